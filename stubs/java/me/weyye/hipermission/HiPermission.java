// Stand-in for the HiPermission library (names as called): shows nothing and grants every item at once, b(permission, position) each, then b().
package me.weyye.hipermission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    /** The items of the last request. */
    public static List<PermissionItem> lastItems = new ArrayList<PermissionItem>();

    private List<PermissionItem> items = new ArrayList<PermissionItem>();
    public int filterColor;
    public int styleRes;

    public static HiPermission a(Context context) {
        return new HiPermission();
    }

    public HiPermission a(int color) {
        filterColor = color;
        return this;
    }

    public HiPermission c(int style) {
        styleRes = style;
        return this;
    }

    public HiPermission a(List<PermissionItem> permissionItems) {
        items = permissionItems;
        return this;
    }

    public void a(PermissionCallback callback) {
        lastItems = items;
        for (int position = 0; position < items.size(); position++) {
            callback.b(items.get(position).permission, position);
        }
        callback.b();
    }
}
