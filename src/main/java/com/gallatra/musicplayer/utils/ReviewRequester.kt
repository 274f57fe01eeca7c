/*
 * Asks Play for the in-app review dialog only while AppUtils reports the app unrated.
 * maybeRequestReview sets the rated flag and then starts the asynchronous request.
 * requestReviewFlow fetches a ReviewInfo, and onReviewFlowComplete launches the dialog only when
 * that fetch succeeded.
 */
package com.gallatra.musicplayer.utils

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewRequester {

    companion object {

        @JvmStatic
        private fun requestReviewFlow(activity: Activity?) {
            activity ?: return
            val manager = ReviewManagerFactory.create(activity)
            manager.requestReviewFlow().addOnCompleteListener { task ->
                onReviewFlowComplete(
                    manager,
                    activity,
                    task
                )
            }
        }

        @JvmStatic
        fun maybeRequestReview(activity: Activity?) {
            if (activity == null) return
            if (!AppUtils.isAppRated(activity)) {
                // The flag is set before the request starts, so it stays set even if the fetch
                // fails or no dialog appears, and later calls skip the request.
                AppUtils.setAppRated(activity, true)
                requestReviewFlow(activity)
            }
        }

        private fun onReviewFlowComplete(
            manager: ReviewManager,
            activity: Activity,
            task: Task<ReviewInfo>
        ) {
            // A failed fetch ends here silently, with no retry.
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // The outcome of the review flow is not used
                flow.addOnCompleteListener { ret ->
                }
            }
        }
    }
}
