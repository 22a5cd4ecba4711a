package app.review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.tasks.await

/**
 * Google Play's in-app review: asks Play for a review flow and shows it. Where Play can't give one
 * (no Play Store), the request throws and the caller goes on.
 */
object ReviewApi {
    suspend fun request(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        val reviewInfo = manager.requestReviewFlow().await()
        manager.launchReviewFlow(activity, reviewInfo).await()
    }
}
