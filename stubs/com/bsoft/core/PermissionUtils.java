// Stand-in for com.bsoft.core.PermissionUtils (the maker's own library, not published and not rebuilt here).
// Written from AppUtils' calls hasPermission(context, permission).
package com.bsoft.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /** True when the runtime permission is granted to this app. */
    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
