@file:JvmName("ServerHost")

package app.backend

import android.app.Activity
import com.fenvolia.common.App
import com.fenvolia.common.SharedPrefs
import com.fenvolia.common.Util

/**
 * Which backend server the app talks to. The host prefix picks the regular server or the test server
 * (BackendClient puts it in front of the server's domain); the server URL setting, when it is set,
 * names the whole server address instead (for example a server on the local machine).
 */
const val SETTING_SERVER_HOST = "backendserverhost"
const val SETTING_SERVER_URL = "backendserverurl"
private const val HOST_REGULAR = ""
private const val HOST_TEST = "test-dot-"

fun getHost(): String = SharedPrefs.getString2(App.getContext(), SETTING_SERVER_HOST) ?: HOST_REGULAR

/**
 * The server address from the setting, ending in "/", or null when it is not set.
 */
fun getServerUrl(): String? {
    val url = SharedPrefs.getString2(App.getContext(), SETTING_SERVER_URL)
    if (url.isNullOrEmpty()) return null
    return if (url.endsWith("/")) url else "$url/"
}

fun isTestServer() = getHost() == HOST_TEST

/**
 * True while the app talks to a server other than the regular one: the development server of debug
 * builds or the test server.
 */
fun isTesting() = BackendClient.debug || isTestServer()

/**
 * Moves between the regular server and the test server.
 */
fun Activity.switchServer(onSwitched: () -> Unit) {
    val toTest = !isTestServer()
    setHost(if (toTest) HOST_TEST else HOST_REGULAR)
    Util.showToast(this, if (toTest) "Switched to the test server" else "Switched to the regular server")
    onSwitched()
}

fun Activity.switchToRegular(onSwitched: () -> Unit) {
    setHost(HOST_REGULAR)
    onSwitched()
}

/**
 * The clients are rebuilt on their next use, so they take the new server address.
 */
private fun Activity.setHost(host: String) {
    SharedPrefs.setString(this, SETTING_SERVER_HOST, host)
    BackendClient.reset()
}
