/*
 * Holds one subscription plan's display data: its type, a changeable price string, a discount and
 * an optional sale price.
 */
package com.gallatra.musicplayer.model

import com.recorder.music.bstech.videoplayer.R

class VipPlanItem(
    val planType: PlanType,
    var price: String,
    val discountPercent: Int = 0,
    val hasSale: Boolean = false,
    val salePrice: String = "NaN"
) {
    /**
     * Each plan type carries a string resource id for its display name.
     */
    enum class PlanType(val nameResId: Int) {
        MONTHLY(R.string.monthly),
        YEARLY(R.string.yearly),
        LIFETIME(R.string.lifetime)
    }
}
