// Stand-in for com.bsoft.core.PermissionHelper (the maker's own library, not published and not rebuilt here).
// Written from VisualizerFragment's call hasPermission(context, permission).
package com.bsoft.core;

import android.content.Context;

public class PermissionHelper {
    /** True when the runtime permission is granted to this app. */
    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }
}
