// Stand-in for com.bsoft.core.PurchaseHelper (the maker's own licence check for a legacy pro SKU, not
// published and not rebuilt here). Written from PlaybackFragment's call isPurchased(sku, context).
// There is no real billing behind it in this build, so it answers "not purchased": it never grants.
package com.bsoft.core;

import android.content.Context;

public class PurchaseHelper {
    public static boolean isPurchased(String sku, Context context) {
        return false;
    }
}
