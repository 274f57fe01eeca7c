/*
 * Shared state for ad loaders that race a load against a main-thread timeout. The subclass resets
 * reported and attempts before each load. Whichever of success, load failure or timeout claims
 * reported first is the outcome the callback hears about.
 */
package com.gallatra.musicplayer.ads.bads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseAdManager(
    private val adType: AdType,
    protected val useTimeout:Boolean
) {
    private val tag: String = "BaseAdManager"
    protected val timeoutMillis = 8_000L
    protected val retryDelayMillis = 300L
    protected val maxAttempts = 1

    protected val reported = AtomicBoolean(false)
    protected val attempts = AtomicInteger(0)

    protected val handler = Handler(Looper.getMainLooper())
    protected val timeoutTask = Runnable {
        onTimeout()
    }

    protected var callback: BAdListener<*, *>? = null

    /* ---------- SHARED LOGIC ---------- */

    private fun onTimeout() {
        // With maxAttempts at 1, attempts already equals it once a load failure has closed the
        // callback, so the timeout stays silent.
        if (attempts.get() == maxAttempts) return
        if (reported.compareAndSet(false, true)) {
            // Pinning attempts at maxAttempts makes a later failure push the count to 2, so
            // onLoadFailed will not close the callback a second time.
            attempts.set(maxAttempts)
            callback?.onClosed()
        }
    }

    open fun clearCallback() {
        callback = null
    }

    protected fun onLoadFailed() {
        val n = attempts.incrementAndGet()
        // The first failure reaches maxAttempts and is the only one that closes the callback,
        // cancelling the pending timeout first.
        if (n == maxAttempts) {
            if(useTimeout)
            handler.removeCallbacks(timeoutTask)
            callback?.onClosed()
        }
    }

    var rewardEarned = false
}
