// Stand-in for com.btbapps.core.utils.CoreConfig (the maker's own SDK configuration, not published and not
// rebuilt here): the SDK runs in its primary mode unless secondaryMode is set.
package com.btbapps.core.utils

object CoreConfig {
    @JvmStatic
    var secondaryMode: Boolean = false

    @JvmStatic
    fun isSecondaryMode(): Boolean = secondaryMode
}
