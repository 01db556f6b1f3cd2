// Stand-in for the HiPermission library's permission entry.
package me.weyye.hipermission;

/**
 * A permission, name and icon resource.
 */
public class PermissionItem {

    public final String permission;
    public final String name;
    public final int iconRes;

    public PermissionItem(String permission, String name, int iconRes) {
        this.permission = permission;
        this.name = name;
        this.iconRes = iconRes;
    }
}
