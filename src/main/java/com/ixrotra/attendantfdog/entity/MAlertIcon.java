/*
 * Pairs an int icon value with a selected flag for choosing an alert icon.
 */
package com.ixrotra.attendantfdog.entity;

public class MAlertIcon {

    private int alerIcon;
    private boolean selected;

    public int getAlerIcon() {
        return alerIcon;
    }

    public void setAlerIcon(int alerIcon) {
        this.alerIcon = alerIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MAlertIcon(int alerIcon, boolean selected) {
        this.alerIcon = alerIcon;
        this.selected = selected;
    }

    /**
     * Shortcut constructor that starts the icon unselected.
     */
    public MAlertIcon(int alerIcon) {
        this.alerIcon = alerIcon;
        selected = false;
    }
}
