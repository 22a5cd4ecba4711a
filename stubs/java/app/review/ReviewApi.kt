package app.review

import android.app.Activity
import android.util.Log

/**
 * Stand-in for the app's wrapper of Google Play's in-app review flow, which can't be had here:
 * a request shows no review and completes at once.
 */
object ReviewApi {
    suspend fun request(activity: Activity) {
        Log.v("ReviewApi", "No in-app review on this machine (${activity.javaClass.simpleName})")
    }
}
