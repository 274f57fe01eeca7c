// Stand-in for com.btbapps.core.utils.EventTracker (the maker's own analytics wrapper, not published and not
// rebuilt here): no analytics service is present, so events go to the log.
package com.btbapps.core.utils

import android.util.Log

object EventTracker {
    @JvmStatic
    fun logEvent(event: String) {
        Log.d("EventTracker", event)
    }
}
