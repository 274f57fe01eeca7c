/*
 * Empty default bodies let implementers override only the load events they need.
 */
package com.gallatra.musicplayer.ads.bads

interface BAdListener<T, V> {
    fun onClosed() {
    }

    fun onLoaded(item: T, value: V) {
    }

    fun onFailed(item: T, placementId: String) {
    }
}
