// Stand-in for the HiPermission library: shows nothing and grants every item at once, onGuarantee(permission, position) each, then onFinish().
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

    public static HiPermission create(Context context) {
        return new HiPermission();
    }

    public HiPermission filterColor(int color) {
        filterColor = color;
        return this;
    }

    public HiPermission style(int style) {
        styleRes = style;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        items = permissionItems;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        lastItems = items;
        for (int position = 0; position < items.size(); position++) {
            callback.onGuarantee(items.get(position).permission, position);
        }
        callback.onFinish();
    }
}
