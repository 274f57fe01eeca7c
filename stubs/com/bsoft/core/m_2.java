// Stand-in for com.bsoft.core.m_2 (the maker's own package helpers, obfuscated name; not published and not
// rebuilt here). Written from MainActivity's call m_2.h(packageName, context): "is this app installed?".
package com.bsoft.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class m_2 {
    /** True when the package is installed, as the PackageManager reports it. */
    public static boolean h(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
