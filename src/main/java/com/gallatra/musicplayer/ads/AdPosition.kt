/*
 * Carries no data: each constant only selects how the banner request is built.
 */
package com.gallatra.musicplayer.ads

/**
 * Where a collapsible banner is anchored: NONE asks for a plain banner, BOTTOM and TOP add the
 * matching "collapsible" extra to the request.
 */
enum class AdPosition {
    NONE, BOTTOM, TOP
}
