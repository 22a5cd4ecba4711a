package permissionrequests

import java.util.concurrent.ConcurrentHashMap

/**
 * The callbacks of the permission requests that PermissionProxyActivity runs, by request id. Each
 * is called once with the outcome and then dropped; an id without a callback is ignored.
 */
object PermissionRequestCallbacks {
    private val callbacks = ConcurrentHashMap<String, (Boolean) -> Unit>()

    fun onResult(requestId: String, granted: Boolean) {
        callbacks.remove(requestId)?.invoke(granted)
    }
}
