// Stands in for neokree MaterialTabs' MaterialTabListener (library not served).
package it.neokree.materialtabs;

/**
 * Hears tab selection changes.
 */
public interface MaterialTabListener {

    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
