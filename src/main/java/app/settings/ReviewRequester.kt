/*
 * Asks for an app review from a coroutine on a lazily created main scope, using the fragment's
 * current activity. Any failure is logged through ActivityLogger rather than thrown. cancelScope
 * cancels that scope, which also stops any request still running.
 */
package app.settings

import app.review.ReviewApi
import com.fenvolia.common.runSuspendCatching
import com.fenvolia.join.util.ActivityLogger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ReviewRequester(val fragmentDevices: NearbyDevicesFragment) {
    private val coroutineScope = lazy { MainScope() }
    private val scope get() = coroutineScope.value
    fun requestReview() {
        scope.launch {
            runSuspendCatching({
                reportReviewError(it)
            }) {
                // If the fragment has no activity, the request is skipped.
                val activity = fragmentDevices.activity ?: return@runSuspendCatching null
                ReviewApi.request(activity)
            }
        }
    }

    private fun reportReviewError(it: Throwable) {
        ActivityLogger.logServices("Couldn't ask for review: $it")
    }

    fun cancelScope() {
        scope.cancel()
    }
}
