// Stand-in for com.bsoft.core.PackageUtils (the maker's own library, not published and not rebuilt here).
// Written from DialogUtils' call openAppInStore(context, packageName).
package com.bsoft.core;

import android.content.Context;

public class PackageUtils {
    /** Starts the store intent for the package's page. */
    public static void openAppInStore(Context context, String packageName) {
        MarketUtils.openStore(context, packageName);
    }
}
