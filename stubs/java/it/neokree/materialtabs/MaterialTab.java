// Stands in for neokree MaterialTabs' MaterialTab (library not served).
package it.neokree.materialtabs;

/**
 * A tab, known by its position.
 */
public class MaterialTab {
    private final int position;

    public MaterialTab(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
