package com.fenvolia.common.tasker

import com.fenvolia.autoapps.AutoApps
import com.fenvolia.common.IntPreference
import com.fenvolia.log.ActivityLogTabs
import coroutines.AppCoroutineScope
import kotlinx.coroutines.launch
import review.ReviewHelper

class HelperPreferenceActivitySingle(val preferenceActivitySingle: PreferenceActivitySingle<*>) {
    /**
     * The key is fixed, so every instance adds to one shared total rather than keeping a count per
     * screen.
     */
    private var timesStarted by IntPreference(0, "", "timesStartedConfigActivityTotal")
    private val coroutineScope: AppCoroutineScope by lazy { AppCoroutineScope() }
    fun countTimesStarted() {
        timesStarted++
        askForReviewIfNeeded()
    }

    private fun askForReviewIfNeeded() {
        if (!AutoApps.isProduction(preferenceActivitySingle)) return
        // Every start from the 50th on launches a review request in production builds.
        if (timesStarted < 50) return
        coroutineScope.launch {
            try {
                ReviewHelper.askForReview(preferenceActivitySingle)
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
