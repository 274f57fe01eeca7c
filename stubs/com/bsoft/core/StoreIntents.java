// Part of the stand-in for the maker's com.bsoft.core library (not published and not rebuilt here): the one
// way its store helpers (PackageUtils, AppUtils) open an app's Play Store page.
package com.bsoft.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class StoreIntents {
    private StoreIntents() {
    }

    /** Opens the Play Store app on the package's page, or the web page when no store app is there. */
    static void openStore(Context context, String packageName) {
        if (context == null || packageName == null) return;
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!(context instanceof Activity)) web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
