// Stand-in for com.btbapps.core.utils.PrimaryModeInitializer (the maker's own SDK start-up in its primary
// mode, not published and not rebuilt here): the ad and consent services it would start are not present,
// so it only records that it ran.
package com.btbapps.core.utils

import android.app.Activity
import android.util.Log

object PrimaryModeInitializer {
    @JvmStatic
    fun init(activity: Activity) {
        Log.d("PrimaryModeInitializer", "init: no ad services in this build")
    }
}
