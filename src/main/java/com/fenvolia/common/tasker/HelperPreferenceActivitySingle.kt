/*
 * Counts starts of a preference activity in a persisted int preference and, on production builds,
 * launches a review request on the app coroutine scope; a failing request is logged rather than
 * rethrown.
 */
package com.fenvolia.common.tasker

import com.fenvolia.autoapps.AutoApps
import com.fenvolia.common.IntPreference
import com.fenvolia.log.ActivityLogTabs
import app.review.ReviewApi
import com.fenvolia.common.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HelperPreferenceActivitySingle(val preferenceActivitySingle: PreferenceActivitySingle<*>) {
    private var timesStarted by IntPreference(0, "", "timesStartedConfigActivityTotal")
    private val coroutineScope: CoroutineScope by lazy { App.getCoroutineScope() }
    fun countTimesStarted() {
        timesStarted++
        askForReviewIfNeeded()
    }

    private fun askForReviewIfNeeded() {
        if (!AutoApps.isProduction(preferenceActivitySingle)) return
        // The counter starts at 0 and is incremented first, so the request is made on the 50th
        // start and on every start after it.
        if (timesStarted < 50) return
        coroutineScope.launch {
            try {
                ReviewApi.request(preferenceActivitySingle)
            } catch (e: Throwable) {
                ActivityLogTabs.logToCurrentContext(
                    "Couldn't ask to leave review",
                    true,
                    "Reviews"
                )
            }
        }
    }
}
