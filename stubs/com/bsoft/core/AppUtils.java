// Stand-in for com.bsoft.core.AppUtils (the maker's own library, not published and not rebuilt here).
// Written from VideoActionDialog's call openPlayStore(context, packageName).
package com.bsoft.core;

import android.content.Context;

public class AppUtils {
    /** Starts the store intent for the package's page. */
    public static void openPlayStore(Context context, String packageName) {
        MarketUtils.openStore(context, packageName);
    }
}
