// Stand-in for com.btbapps.core.utils.CoreConfig (the maker's own SDK configuration, not published and not
// rebuilt here): no remote configuration is present, so the SDK runs in its primary mode.
package com.btbapps.core.utils

object CoreConfig {
    @JvmStatic
    fun isSecondaryMode(): Boolean = false
}
