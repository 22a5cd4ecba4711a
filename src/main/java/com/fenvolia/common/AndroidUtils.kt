/*
 * Gathers the app's Kotlin helpers for Android system services, permissions, preference screens,
 * input methods, content queries, networking and media, most of them thin wrappers over Util,
 * App.getContext() or platform calls. Two pieces of state link calls together. savedKeyboard is
 * written by getPreviousKeyboard whenever a foreign keyboard is active, and read back when the
 * app's own keyboard must be swapped out. The per-permission flags, keyed by permissionStateKey,
 * are written by clearPermissionState and read by shouldShowPermissionRationale. The
 * preference-screen helpers find a screen's ListView by reflection or through its dialog, then
 * either make its FrameLayout fit system windows or pad the screen with spacer preferences
 * recognised by their fixed title and summary.
 */
@file:JvmName("AndroidUtils")

package com.fenvolia.common

import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceGroup
import android.preference.PreferenceScreen
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.util.Base64
import android.util.TypedValue
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ListView
import com.birbit.android.jobqueue.CancelResult
import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.TagConstraint
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.fenvolia.common.tasker.ActionFireResult
import com.fenvolia.common.tasker.notifyMissingAndroid10OverlayPermission
import com.fenvolia.common.web.ImageManager
import com.fenvolia.common.web.bitmapResizeNonNull
import com.fenvolia.common8.AndroidVersion
import com.fenvolia.file.IFileWrapper
import com.fenvolia.log.ActivityLogTabs
import com.fenvolia.reactive.rx.startactivityforresult.IntentStarter
import com.fenvolia.reactive.rx.startactivityforresult.StartActivityForResult
import com.fenvolia.reactive.rx.startactivityforresult.StartActivityForResultArgs
import com.fenvolia.reactive.rx.util.DialogRx
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.SingleSubject
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.io.readBytes as readFileBytes
import org.json.JSONException
import org.json.JSONObject
import app.rx.fromCallableOnBackground
import app.rx.subscribeWithConsumer

/**
 * Last input method seen that was not this app's own keyboard. It is held only in memory, so it
 * starts as null in every new process.
 */
private var savedKeyboard: String? = null

/**
 * Null s gives null, and a null removeIfNotNull leaves s unchanged. Otherwise every occurrence is
 * removed, e.g. ("a-b-c", "-") gives "abc".
 */
fun removeNullable(s: String?, removeIfNotNull: String?) = s?.removeIfNotNull(removeIfNotNull)

fun getJobManager(): JobManager = App.getJobManager()

/**
 * Resolves the receiver as a drawable resource id against the application context's resources.
 * From API 21 the theme overload is used so themed attributes resolve; on older versions the theme
 * is ignored. The !! turns a null drawable into a NullPointerException.
 */
fun Int.getDrawableX(theme: Resources.Theme? = null): Drawable {
    val resources = App.getContext().resources
    if (AndroidVersion.isAtLeast(21)) {
        return resources.getDrawable(this, theme)!!
    }
    return resources.getDrawable(this)!!
}

/**
 * Hands the receiver to block and returns the receiver unchanged, so the call can sit inside a
 * chain.
 */
fun <T> T.alsoInvoke(block: (T) -> Unit) = also { block(this) }

/**
 * Runs the block with the model as its receiver and returns the model.
 */
fun <T> T.model(block: T.() -> Unit): T = apply(block)
/**
 * Collapses both null and "" to null so the result can feed an elvis chain, as getDeviceName does.
 */
fun String?.nullIfEmpty() = if (isNullOrEmpty()) null else this

/**
 * Compares with ==, so a null receiver matches a null entry. An empty argument list gives false.
 */
fun Any?.isAnyOf(vararg other: Any?): Boolean {
    for (item in other) {
        if (this == item) {
            return true
        }
    }
    return false
}

fun isDebuggable(): Boolean = Util.isDebuggable()

fun showToast(string: String?) = Util.showToast(App.getContext(), string)

fun isValidInput(input: String?): Boolean {
    return Util.isValid(input)
}

fun currentTimeMillis() = Date().time

/**
 * The runnable runs synchronously only when overlay drawing is allowed. Otherwise it does not run:
 * the missing-permission notification is posted and the returned result carries a
 * RuntimeException.
 */
fun Context.runIfOverlayAllowed(runnable: Runnable): ActionFireResult {
    return if (Util.canDrawOverlays()) {
        runnable.run()
        ActionFireResult()
    } else {
        notifyMissingAndroid10OverlayPermission(this)
        ActionFireResult(RuntimeException("Can\u00b4t run action. Check notifications."))
    }
}

/**
 * Like the other service getters here, this casts to a nullable type, so an unavailable service
 * yields null instead of throwing.
 */
fun Context.getClipboardManager(): ClipboardManager? {
    return getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
}

fun Context.getWindowManager(): WindowManager? {
    return getSystemService(Context.WINDOW_SERVICE) as WindowManager?
}

fun Context.getConnectivityManager(): ConnectivityManager? {
    return getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
}

/**
 * Removes every occurrence, not just the first: "aXbX".removeIfNotNull("X") gives "ab". A null
 * argument returns the receiver itself.
 */
fun String.removeIfNotNull(removeIfNotNull: String?): String {
    return removeIfNotNull?.let { replace(it, "") } ?: this
}

fun String.removeAll(toRemove: String) = replace(toRemove, "")

/**
 * isTrue reads null as false, and isFalse holds only for an explicit false, so null makes both
 * return false.
 */
fun isTrue(value: Boolean?) = value ?: false
fun isFalse(value: Boolean?) = value != null && !value

/**
 * Follows cause links from e until one is null and returns them outermost first. A throwable whose
 * cause is itself ends the walk, and a null e gives an empty list.
 */
fun causeChain(e: Throwable?): List<Throwable> =
    generateSequence(e) { it.cause.takeIf { cause -> cause != it } }.toList()

fun String.stringToStream() = ByteArrayInputStream(toByteArray(Charsets.UTF_8))
fun InputStream.readStreamText(): String = Util.readStreamNonNull(this)
fun ByteArray.bytesToStream() = ByteArrayInputStream(this)
fun String.toBytes(): ByteArray = Util.getBytes(this)
fun ByteArray.bytesToString(): String = Util.getString(this)

/**
 * Base64 without line breaks.
 */
fun ByteArray.encodeBytes(): String = Base64.encodeToString(this, Base64.NO_WRAP)

/**
 * A null receiver yields "", and a missing separator returns the whole string. Only the first
 * occurrence counts: "k=a=b" with "=" gives "a=b".
 */
fun String?.substringAfterOrSelf(str: String): String {
    if (this == null) {
        return ""
    }
    if (contains(str)) {
        return substring(indexOf(str) + str.length)
    }
    return this
}

fun ifNotEmpty(string: String?, block: (String) -> Unit) {
    if (string != null && string.isNotEmpty()) {
        block(string)
    }
}

fun openRawResource(resId: Int): InputStream = appContext.resources.openRawResource(resId)

fun String?.csvToList(delimiter: String = ",", ignoreFirst: Boolean = false): ArrayList<String> =
    Util.getArrayListFromCsv(this, delimiter, ignoreFirst)

fun Array<String>.joinStrings(joinString: String): String =
    Util.join(this, joinString)

fun <T> List<T>.joinWithTransform(separator: String = ",", toStringFunc: (T) -> String = { it.toString() }): String =
    Util.getCsvFromArrayListObject(this, separator) { t: T -> toStringFunc(t) }

fun getStringRes(theResId: Int): String = App.getContext().getString(theResId)

/**
 * Scales by the display density. The Int overload truncates toward zero, e.g. 10 dp at density
 * 1.33 is 13.3 px and becomes 13.
 */
fun Context.dpToPixels(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun Context.dpToPixels(dp: Int): Int = dpToPixels(dp.toFloat()).toInt()

/**
 * Only success or failure is carried over; the task's value is discarded. A task that is already
 * successful gives an immediate Single. Any other task completes a SingleSubject from its
 * completion listener. getResult(ApiException::class.java) rethrows a stored failure, and whatever
 * it throws reaches onError.
 */
fun <T> Task<T>.taskToRx(): Single<ActionFireResult> {
    if (isSuccessful) {
        return Single.just(ActionFireResult())
    }
    val subject = SingleSubject.create<ActionFireResult>()
    addOnCompleteListener {
        try {
            it.getResult(ApiException::class.java)
            subject.onSuccess(ActionFireResult())
        } catch (e: Exception) {
            subject.onError(e)
        }
    }
    return subject
}

/**
 * Evaluated on each access, so it always reflects what App.getContext() currently returns.
 */
val appContext: Context get() = App.getContext()

fun Context.getAudioManager() =
    getSystemService(Context.AUDIO_SERVICE) as AudioManager?

fun getInputMethodManager(context: Context?) =
    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

fun Context.getLocationManager() =
    appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

private fun getActivityRecognitionPermissions() =
    if (AndroidVersion.isAtLeast(29)) {
        // From API 29 the platform permission and the Play services variant are both used. Below
        // that no names are returned, for both the check and the request.
        arrayOf(
            "android.permission.ACTIVITY_RECOGNITION",
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        )
    } else emptyArray<String>()

/**
 * Does nothing on a null manager. Otherwise cancels the jobs carrying tag; with a single tag,
 * TagConstraint.ALL simply means that tag must be present. The cancel result is passed to
 * ignoreCancelResult.
 */
fun JobManager?.cancelJobsInBackground(tag: String) =
    this?.cancelJobsInBackground({ result -> ignoreCancelResult(result) }, TagConstraint.ALL, tag)

/**
 * Returns null without adding anything when the manager is null.
 */
fun JobManager?.addJobInBackground(job: Job) = this?.addJobInBackground(job)

private fun ignoreCancelResult(cancelResult: CancelResult?) {

}

fun runOnce(controlPref: String, func: () -> Unit) {
    Util.runOnce(App.getContext(), controlPref) { func() }
}

/**
 * Tries the private mListView field first and falls back to the screen's dialog. It is null when
 * neither yields a list.
 */
val PreferenceScreen.listView: ListView?
    get() = findListViewByField() ?: findListViewInDialog()

/**
 * Looks the field up by name and makes it accessible so a private field can be read. The inner
 * return leaves the function with the read value and logs only when it is non-null. A missing
 * field gives null.
 */
private fun PreferenceScreen.findListViewByField(): ListView? {
    return PreferenceScreen::class.java.getAllDeclaredFields().find { it.name == "mListView" }?.run {
        isAccessible = true
        return (get(this@findListViewByField) as ListView?)?.also {
            logSettings("Via Field for ${title}: $it")
        }
    }
}

/**
 * Finds a list only while the screen's dialog exists. With no dialog the result is null.
 */
private fun PreferenceScreen.findListViewInDialog(): ListView? {
    return dialog?.findViewById<ListView>(android.R.id.list)?.also {
        logSettings("Via Dialog for ${title}: $it")
    }
}

/**
 * Writes to the "SettingsList" log tab at the detailed logging level.
 */
private fun logSettings(message: String) {
    ActivityLogTabs.logMessage(App.getContext(), message, true, LogLevels.detailedLogging, "SettingsList")
}

/**
 * Non-null only when the list exists and its direct parent is a FrameLayout.
 */
val PreferenceScreen.listViewParent
    get() = listView?.run {
        parent as? FrameLayout
    }

/**
 * Returns the direct children only, with no recursion, and skips null entries. A null group gives
 * null.
 */
fun getPreferenceList(preferenceGroup: PreferenceGroup?): List<Preference>? =
    preferenceGroup?.let {
        mutableListOf<Preference>().apply {
            (0 until it.preferenceCount).forEach { index ->
                it.getPreference(index)?.let {
                    add(it)
                }
            }
        }
    }

/**
 * Does nothing when the activity has no preference screen.
 */
fun PreferenceActivity.fitAllPreferenceScreens() = preferenceScreen?.applyFitsSystemWindows()

/**
 * Handles this group first; that step does nothing unless the group is a PreferenceScreen. It then
 * applies the same step to every PreferenceScreen that allPreferences reports for the tree built
 * from this group.
 */
fun PreferenceGroup.applyFitsSystemWindows() {
    applyFitsSystemWindows(true)
    buildPreferenceTree(this)?.allPreferences?.filterIsInstance<PreferenceScreen>()?.forEach {
        it.applyFitsSystemWindows(true)
    }
}

/**
 * Ignores anything that is not a PreferenceScreen. When the list's FrameLayout parent is
 * reachable, that layout is set to fit system windows and earlier spacers are removed. Otherwise,
 * if fitWindow is set, two spacers are added. In both cases mDialogFitsSystemWindows is then set
 * to true.
 */
fun Preference.applyFitsSystemWindows(fitWindow: Boolean) {
    if (this !is PreferenceScreen) {
        return
    }
    val root = listViewParent
    if (root != null) {
        logSettings("Root: $root")
        root.fitsSystemWindows = true
        getSpacerPreferences()?.forEach { pref ->
            removePreference(pref)
        }
    } else if (fitWindow) {
        // Order 0 lets this spacer sort ahead of preferences with higher orders. The second spacer
        // keeps its default order.
        addPreference(createSpacerPreference(0))
        addPreference(createSpacerPreference())
    }

    // Also check for the dialog field that fits the window
    val existsField = PreferenceScreen::class.java.getAllDeclaredFields()
        .find { it.name == "mDialogFitsSystemWindows" }

    // The lookup only feeds the log; the assignment below runs whether or not the field was found.
    if (existsField != null) {
        logSettings("${existsField.name} exists for ${title}")
    }

    // Assigning to this delegated property passes true to FieldDelegate for the
    // mDialogFitsSystemWindows field of this screen.
    var fieldFitsSystemWindows by FieldDelegate<Boolean>(this, "mDialogFitsSystemWindows")
    fieldFitsSystemWindows = true
}

/**
 * The four-space title and three-newline summary make an empty, tall row. getSpacerPreferences
 * recognises spacers by exactly these two values, so a change here must be mirrored there.
 */
private fun createSpacerPreference(order: Int? = null) =
    Preference(appContext).apply {
        title = "    "
        summary = "\n\n\n"
        order?.let {
            this.order = it
        }
    }

private fun PreferenceGroup.getSpacerPreferences() = getPreferenceList(this)?.filter {
    it.title == "    " && it.summary == "\n\n\n"
}

/**
 * Tries the global device_name setting, then the Bluetooth adapter name, then userSet, then
 * Build.MODEL. Empty strings are skipped at each step, and a throwing Bluetooth lookup counts as
 * absent through tryOrNull.
 */
fun Context.getDeviceName(userSet: String?): String {
    return Settings.Global.getString(
        contentResolver,
        "device_name"
    ).nullIfEmpty() ?: tryOrNull { getBluetoothName() } ?: userSet.nullIfEmpty() ?: Build.MODEL
}

private fun getBluetoothName() = BluetoothAdapter.getDefaultAdapter()?.name.nullIfEmpty()

/**
 * Resolves a plain https VIEW intent with MATCH_DEFAULT_ONLY and returns the first match in the
 * order the package manager reports. It returns null when nothing handles it.
 */
fun Context.getBrowserComponent(): ComponentName? {
    val browserIntent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://apps.example")
    )

    val resolveInfos = packageManager.queryIntentActivities(
        browserIntent,
        PackageManager.MATCH_DEFAULT_ONLY
    )

    if (resolveInfos.size == 0)
        return null

    val browserInfo = resolveInfos[0].activityInfo

    return ComponentName(browserInfo.packageName, browserInfo.name)
}

/**
 * Any exception, or a null result from the reflective call, reads as false.
 */
fun isHotspotEnabled(wifiManager: WifiManager?): Boolean =
    tryOrNull { isWifiApEnabled(wifiManager) } ?: false

/**
 * Calls the isWifiApEnabled method that findMethod locates by name on the given manager, then
 * casts the result to a nullable Boolean.
 */
private fun isWifiApEnabled(wifiManager: WifiManager?): Boolean? =
    findMethod(wifiManager, "isWifiApEnabled").invoke() as Boolean?

private fun isProviderEnabledSafe(manager: LocationManager, provider: String): Boolean =
    tryOrNull { manager.isProviderEnabled(provider) } ?: false

/**
 * Returns true when either the gps or the network provider is on. Each check turns an exception
 * into false, and a missing LocationManager gives false.
 */
fun Context.isLocationEnabled(): Boolean {
    val manager = getLocationManager() ?: return false
    return isProviderEnabledSafe(manager, "gps") || isProviderEnabledSafe(manager, "network")
}

/**
 * Matches by substring on the notification's template name. Missing extras, a non-string template
 * or any exception give false.
 */
val StatusBarNotification.isMediaNotification: Boolean
    get() = tryOrNull { isMediaStyle(this) } ?: false

private fun isMediaStyle(notification: StatusBarNotification): Boolean? =
    (notification.notification?.extras?.get(Notification.EXTRA_TEMPLATE) as? String)?.contains("MediaStyle")

/**
 * Returns false when the notification or its extras are null.
 */
fun StatusBarNotification.hasExtraKey(key: String): Boolean = notification?.extras?.containsKey(
    key
) ?: false

/**
 * JvmOverloads adds an overload without type for Java callers. Below API 34 the type argument is
 * ignored.
 */
@JvmOverloads
fun Service.startForegroundCompat(id: Int, notification: Notification, type: Int? = null) {
    if (AndroidVersion.isBefore(34)) {
        startForeground(id, notification)
        return
    }
    // From API 34 a foreground service type is passed: the given type, or else the special-use type.
    startForeground(id, notification, type ?: ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
}

/**
 * Prefixes the message to the full printed trace. The trace itself begins with the class and
 * message, so the message shows twice, and a null message prints as "null: ".
 */
fun Throwable.stackTraceToString(): String {
    val errors = StringWriter()
    printStackTrace(PrintWriter(errors))
    return "${message}: $errors"
}

/**
 * Starts from Util.getIntent. When a class is given, the intent becomes explicit, targeting that
 * class in this app's package.
 */
fun createIntentFor(intentR: Any?, component: Class<*>?): Intent {
    val intent = Util.getIntent(intentR)
    component?.let {
        intent.component = ComponentName(App.getContext(), it)
    }
    return intent
}

/**
 * Below API 30 this is true without any check.
 */
fun hasAllFilesAccess(): Boolean = AndroidVersion.isBefore(30) || Environment.isExternalStorageManager()

/**
 * Needs coarse location, plus background location from API 30. This differs from
 * getLocationPermissions, which also needs fine location and adds background from API 29.
 */
fun Context.hasLocationPermission() =
    Util.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION") &&
            (AndroidVersion.isBefore(30) || Util.hasPermissions(
                this,
                "android.permission.ACCESS_BACKGROUND_LOCATION"
            ))

/**
 * Requires every name that getLocationPermissions returns for the running version.
 */
fun Context.hasLocationPermissions() =
    Util.hasPermissions(this, *getLocationPermissions())

fun Context.hasActivityRecognitionPermission() =
    Util.hasPermissions(this, *getActivityRecognitionPermissions())

/**
 * A null activity gives an error and an existing grant gives true at once. Otherwise a
 * confirmation dialog is shown, and the permission request fires when it emits. The emitted
 * Boolean is the dialog's value, not the grant result.
 */
@JvmOverloads
fun Activity?.requestActivityRecognition(
    reasons: String,
    fullSentence: String = "$appName checks your physical activity to enable certain features like the ability to $reasons, even when the app is closed or not in use so that it can automate whatever you need.\n\n$appName will never get your phsyical activity data unless you explicitly set it up to do so in your profiles/tasks."
): Single<Boolean> {
    if (this == null) {
        return Single.error(RuntimeException("No activity"))
    }
    if (hasActivityRecognitionPermission()) {
        return Single.just(true)
    }
    return DialogRx.confirmWithContext(
        this,
        "Activity Recognition Permission",
        fullSentence
    ).doOnSuccess {
        Util.requestPermissions(this, *getActivityRecognitionPermissions())
    }
}

/**
 * On API 28 this is two names (fine and coarse); on API 29 and later background location is
 * appended, making three.
 */
fun Context.getLocationPermissions(): Array<String> {
    val permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
    return if (AndroidVersion.isAtLeast(29)) permissions + "android.permission.ACCESS_BACKGROUND_LOCATION" else permissions
}

/**
 * Follows the same flow as requestActivityRecognition: an error without an activity, true when
 * already granted, otherwise a dialog followed by the location permission request.
 */
fun Activity?.requestBackgroundLocation(
    reasons: String,
    fullSentence: String
): Single<Boolean> {
    if (this == null) {
        return Single.error(RuntimeException("No activity"))
    }
    if (hasLocationPermissions()) {
        return Single.just(true)
    }
    return DialogRx.confirmWithContext(
        this,
        "Background Location Permission",
        fullSentence
    ).doOnSuccess {
        Util.requestPermissions(this, *getLocationPermissions())
    }
}

/**
 * A suspend twin of tryOrNull. Every Throwable, cancellation included, goes to onError, or gives
 * null when onError is absent.
 */
suspend fun <T> runSuspendCatching(onError: ((Throwable) -> T?)? = null, l: suspend () -> T?) =
    try {
        l()
    } catch (e: Throwable) {
        onError?.invoke(e)
    }

/**
 * Returns T? rather than a Result. Any Throwable, including Errors, ends in onError, or in null
 * when onError is absent.
 */
fun <T> tryOrNull(onError: ((Throwable) -> T?)? = null, block: () -> T?) =
    try {
        block()
    } catch (e: Throwable) {
        onError?.invoke(e)
    }

/**
 * Subscribes at once and ignores the emitted value. tryOrNull only covers exceptions thrown while
 * subscribing; in that case the result is null instead of a Disposable.
 */
fun Activity?.requestBackgroundLocationRx(
    reasons: String,
    fullSentence: String
): Disposable? =
    tryOrNull {
        requestBackgroundLocation(reasons, fullSentence).subscribeWithConsumer { _: Boolean -> }
    }

/**
 * Wraps findApkFile in fromCallableOnBackground, so the shell call runs only when the returned
 * source is subscribed.
 */
fun Context.findApkFileAsync(otherAppPackageName: String) =
    fromCallableOnBackground {
        findApkFile(
            otherAppPackageName
        )
    }

/**
 * Blocks on the shell result and casts it to BufferedReader. It then strips every "package:"
 * prefix and newline, so "package:/data/app/x/base.apk\n" becomes "/data/app/x/base.apk".
 */
private fun findApkFile(packageName: String): File {
    val reader = ShellCommands.shared.runCommand("pm path ${packageName.shellQuote()}").blockingGet() as BufferedReader
    val whatRemoved = reader.readText().removeAll("package:").removeAll("\n")
    return File(whatRemoved)
}

/**
 * Wraps the string in single quotes and turns each inner quote into '\'' (close, escaped quote,
 * reopen), so the shell sees one literal argument: a'b becomes 'a'\''b'.
 */
private fun String.shellQuote(): String = "'" + replace("'", "'\\''") + "'"

/**
 * Walks up the parents, collecting names, until it reaches the external storage root, then
 * reverses the list. With root /storage/emulated/0, the file /storage/emulated/0/Music/a.mp3 gives
 * [Music, a.mp3]. A file outside the root is walked up to the filesystem root.
 */
fun File.getPathSegments() = with(mutableListOf<String>()) {
    val rootPath = Environment.getExternalStorageDirectory().absolutePath
    var curFile: File? = this@getPathSegments
    while (curFile != null && curFile.absolutePath != rootPath) {
        add(curFile.name)
        curFile = curFile.parentFile
    }
    reversed()
}

/**
 * Throws a RuntimeException when the package has no launch intent or that intent has no component.
 */
fun PackageManager.getLaunchActivityName(packageName: String) =
    (getLaunchIntentForPackage(packageName)?.component?.className)
        ?: throw RuntimeException("Can't get $packageName launch intent: no launch intent")

/**
 * Each permission's flag key is this prefix followed by the permission name.
 */
private const val permissionStatesKeys = "peramsmds:"
private fun permissionStateKey(forPermission: String) = "$permissionStatesKeys$forPermission"
/**
 * Each permission gets its own BooleanPrefDelegate, keyed by permissionStateKey.
 */
fun permissionStateFor(forPermission: String) =
    BooleanPrefDelegate(false, "", permissionStateKey(forPermission), null)

fun clearPermissionStates(vararg forPermission: String) = forPermission.forEach {
    clearPermissionState(it)
}

/**
 * Writing true here stores the flag that shouldShowPermissionRationale reads as
 * wasUserAskedPermission.
 */
fun clearPermissionState(forPermission: String) {
    var pref by permissionStateFor(forPermission)
    pref = true
}

/**
 * Returns false before API 23, when the permission is granted, or when its stored flag is not set.
 * Only then is the system rationale consulted.
 */
fun Activity.shouldShowPermissionRationale(permission: String): Boolean {
    if (AndroidVersion.isBefore(23)) {
        return false
    }
    if (Util.hasPermissions(this, permission)) {
        return false
    }
    val wasUserAskedPermission by permissionStateFor(permission)
    if (!wasUserAskedPermission) {
        return false
    }
    // At this point the flag is true, so the result is the opposite of the system answer. If the
    // system returns false, then false != true gives true.
    return shouldShowRequestPermissionRationale(permission) != wasUserAskedPermission
}

fun URLConnection.getContentDisposition(): String? = getHeaderField("Content-Disposition")

fun URLConnection.getContentDispositionFileName2(fileName: String?) =
    FileUtil.getFileName(fileName, getContentDisposition())

/**
 * Below API 24 the int length is widened. It is -1 when the length is unknown or larger than
 * Int.MAX_VALUE.
 */
fun URLConnection.getContentLengthCompat(): Long =
    if (AndroidVersion.isAtLeast(24)) contentLengthLong else contentLength.toLong()

/**
 * A null token sets no header and returns null.
 */
fun URLConnection.setBearerToken(token: String?): Unit? =
    token?.let { setRequestProperty("Authorization", "Bearer $it") }

/**
 * Opens the file through IFileWrapper and throws when no stream comes back.
 */
fun File.openFileStream(): InputStream =
    IFileWrapper.fromFile(appContext, this).openInputStream()
        ?: throw RuntimeException("Can't open file for reading: $absolutePath")

/**
 * Only builds the path; neither the file nor the folder is created. getCacheFile("a.png", "img")
 * gives <cacheDir>/img/a.png.
 */
fun Context.getCacheFile(fileName: String, folder: String? = null): File =
    if (folder == null) File(cacheDir, fileName) else File("$cacheDir/$folder", fileName)

/**
 * Joins the non-null messages of the cause chain, e.g. "load failed - timeout" for a
 * RuntimeException caused by an IOException("timeout").
 */
fun Throwable?.getCauses() = causeChain(this).mapNotNull { it.message }.joinToString(" - ")
/**
 * The import alias readFileBytes reaches the stdlib function, so this same-named extension calls
 * it and not itself.
 */
fun File.readBytes(): ByteArray {
    return readFileBytes()
}

/**
 * readText decodes as UTF-8 by default.
 */
fun File.readFileText(): String {
    return readText()
}

/**
 * A null cursor gives an empty list. Each row maps column names to typed values: integers as Long,
 * floats as Float, blobs as ByteArray and nulls as null. The cursor is closed in finally, even
 * when iteration throws.
 */
fun Context.getRowsAsMaps(
    uri: Uri,
    where: String? = null,
    whereArgs: Array<String>? = null,
    columnNamesIn: Array<String>? = null,
    maxResults: Int = Int.MAX_VALUE
): ArrayList<Map<String, Any?>> {
    val all = ArrayList<Map<String, Any?>>()
    val cursor = contentResolver.query(uri, columnNamesIn, where, whereArgs, null) ?: return all
    try {
        var count = 0
        while (cursor.moveToNext() && count < maxResults) {
            val row = HashMap<String, Any?>()
            try {
                (0 until cursor.columnCount).forEach {
                    val columnName = cursor.getColumnName(it)
                    val columnType = cursor.getType(it)
                    row[columnName] = when (columnType) {
                        Cursor.FIELD_TYPE_NULL -> null

                        Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(it)

                        Cursor.FIELD_TYPE_FLOAT -> cursor.getFloat(it)

                        Cursor.FIELD_TYPE_STRING -> cursor.getString(it)

                        Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(it)

                        else -> cursor.getString(it)
                    }
                }
                // Reached only when every column of the row was read. A row that throws is still
                // added but does not count toward maxResults.
                count++
            } catch (e: Exception) {
                // A row that fails to read is still added with the columns read so far
            }
            all.add(row)
        }
    } finally {
        cursor.close()
    }
    return all
}

/**
 * Turns underscores into spaces, uppercases the first letter, then splits at
 * lowercase-to-uppercase boundaries. "my_valueName" becomes "My valueName" and then ["My value",
 * "Name"].
 */
fun String.splitCamelCase(): Array<String> {
    return Regex("(?<=[a-z])(?=[A-Z])").split(replace("_", " ").capitalizeFirstLetter(), 0).toTypedArray()
}

/**
 * Joins the camel-case pieces with spaces, so "my_valueName" gives "My value Name".
 */
fun String.toTitleCase() = splitCamelCase().joinToString(separator = " ")

/**
 * An empty string is returned as is. With lowercaseRest set, "hELLO" gives "Hello"; without it,
 * "HELLO".
 */
fun String.capitalizeFirstLetter(locale: Locale, lowercaseRest: Boolean): String {
    if (isEmpty()) {
        return this
    }
    val first = substring(0, 1).uppercase(locale)
    var rest = substring(1)
    if (lowercaseRest) {
        rest = rest.lowercase(locale)
    }
    return first + rest
}

fun String.capitalizeFirstLetter() = capitalizeFirstLetter(Locale.getDefault(), false)

/**
 * PNG is lossless, so quality has no effect with the default format.
 */
fun Bitmap.toBytes(format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): ByteArray {
    val stream = ByteArrayOutputStream()
    compress(format, quality, stream)
    return stream.toByteArray()
}

fun Bitmap.toPngBytes() = toBytes()

/**
 * From API 26 the flags overload is used with RECEIVER_EXPORTED, and a null handler delivers on
 * the main thread. Before that the handler is ignored.
 */
@JvmOverloads
fun Context.registerReceiverX(receiver: BroadcastReceiver?, intentFilter: IntentFilter, handler: Handler? = null): Intent? =
    if (AndroidVersion.isBefore(26)) {
        registerReceiver(receiver, intentFilter)
    } else
        registerReceiver(receiver, intentFilter, null, handler, Context.RECEIVER_EXPORTED)

/**
 * Swallows the exception thrown for a receiver that is not registered, so a second call does
 * nothing.
 */
fun Context.unregisterReceiverSafely(receiver: BroadcastReceiver) {
    try {
        unregisterReceiver(receiver)
    } catch (e: Exception) {

    }
}

/**
 * Splits on underscores and spaces and capitalizes each piece in the default locale, leaving the
 * rest as is: "hello_world foo" gives "Hello World Foo".
 */
fun String.toTitleWords() = Regex("[_ ]").split(this, 0)
    .joinToString(separator = " ") { it.capitalize(Locale.getDefault()) }

/**
 * Reads the secure default_input_method setting, which holds a flattened component name.
 */
fun Context.getImeId(): String? = Settings.Secure.getString(this.contentResolver, "default_input_method")

/**
 * When another keyboard is active, it is remembered and returned. While the own keyboard is
 * active, the result is the remembered one, else the first enabled input method that is not the
 * own keyboard, else currentKeyboard itself.
 */
fun Context.getPreviousKeyboard(currentKeyboard: String?, ownAppKeyboardComponentName: ComponentName): String? {
    val ownKeyboard = ownAppKeyboardComponentName.flattenToString()
    if (currentKeyboard != ownKeyboard) {
        savedKeyboard = currentKeyboard
        return currentKeyboard
    }
    return savedKeyboard
        ?: getInputMethodManager(this)?.enabledInputMethodList
            ?.firstOrNull { it.component != ownAppKeyboardComponentName }
            ?.component?.flattenToString()
        ?: currentKeyboard
}

/**
 * Returns the chosen keyboard even when setKeyboard skips the write for lack of permission.
 */
fun Context.restorePreviousKeyboard(currentKeyboard: String?, ownAppKeyboardComponentName: ComponentName): String? {
    val keyboard = getPreviousKeyboard(currentKeyboard, ownAppKeyboardComponentName)
    setKeyboard(keyboard)
    return keyboard
}

fun Context.restorePreviousKeyboard(currentKeyboard: String?, ownAppKeyboardClass: Class<*>) =
    restorePreviousKeyboard(currentKeyboard, ComponentName(this, ownAppKeyboardClass))

/**
 * Does nothing for a null keyboard or without permission to write secure settings. Otherwise it
 * logs, then writes the setting.
 */
fun Context.setKeyboard(keyboard: String?) {
    if (keyboard == null || !Util.canWriteSecureSettings(this)) {
        return
    }
    ActivityLogTabs.logToCurrentContext("Setting keyboard property to $keyboard", false, "APPMAKER Keyboard")
    Settings.Secure.putString(contentResolver, "default_input_method", keyboard)
}

fun Context.canWriteSecureSettings() = Util.canWriteSecureSettings(this)

/**
 * Compares only the night bits of uiMode; null resources give false.
 */
fun Context.isDarkMode(): Boolean {
    return resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

fun Context.getActivityIconBitmap(args: PackageArgs): Bitmap? {
    val info = AppInfoResolver(packageManager, args)
    return loadActivityIcon(this, info)
}

/**
 * A missing component or an OutOfMemoryError gives null. The drawable is drawn into an ARGB_8888
 * bitmap of its intrinsic size, then resized when both a width and a height are set.
 */
private fun loadActivityIcon(context: Context, n: AppInfoResolver): Bitmap? {
    val icon = try {
        context.packageManager.getActivityIcon(ComponentName(n.packageName, n.className))
    } catch (e: PackageManager.NameNotFoundException) {
        return null
    } catch (e: OutOfMemoryError) {
        return null
    }
    var bitmap = Bitmap.createBitmap(
        icon.intrinsicWidth.sizeOrDefault(context),
        icon.intrinsicHeight.sizeOrDefault(context),
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    icon.setBounds(0, 0, canvas.width, canvas.height)
    icon.draw(canvas)
    bitmap = if (n.width != null && n.height != null) {
        bitmap.bitmapResizeNonNull(n.width, n.height)
    } else bitmap
    return bitmap
}

/**
 * A missing or non-positive size falls back to 48 dp, e.g. an intrinsic size of -1 at density 2.0
 * becomes 96 px.
 */
private fun Int?.sizeOrDefault(context: Context): Int =
    if (this != null && this > 0) this else context.dpToPixels(48)

/**
 * Only the component counts, so an intent limited by package alone is still implicit.
 */
fun Intent.isImplicit() = component == null

// Implicit intents get immutable pending intents, explicit ones mutable
fun addPendingIntentMutability(flags: Int, intent: Intent): Int {
    // Below API 31 the flags come back unchanged. On API 31, FLAG_UPDATE_CURRENT with an explicit
    // intent becomes FLAG_UPDATE_CURRENT or FLAG_MUTABLE.
    if (AndroidVersion.isBefore(31)) {
        return flags
    }
    return flags or (if (intent.isImplicit()) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_MUTABLE)
}

/**
 * Wraps the KeyEvent in an ACTION_MEDIA_BUTTON intent, restricted to packageName when it is given.
 * The broadcast is ordered, so a receiver can abort it.
 */
fun Context.sendMediaButtonEvent(packageName: String?, downTime: Long, eventTime: Long, action: Int, code: Int, repeat: Int) {
    val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
    intent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(downTime, eventTime, action, code, repeat))
    if (packageName != null) {
        intent.setPackage(packageName)
    }
    sendOrderedBroadcast(intent, null)
}

/**
 * Sends a down event and then an up event that share a downTime one millisecond in the past. At
 * uptime 5000 these are down(4999, 4999) and up(4999, 5000).
 */
fun Context.sendMediaButton(keyCode: Int, packageName: String?) {
    val uptimeMillis = SystemClock.uptimeMillis()
    val downTime = uptimeMillis - 1L
    sendMediaButtonEvent(packageName, downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0)
    sendMediaButtonEvent(packageName, downTime, uptimeMillis, KeyEvent.ACTION_UP, keyCode, 0)
}

/**
 * Returns false before API 25 or without a ShortcutManager. Null entries are dropped, and each
 * remaining one is built with an action, a short label and a rank, plus an optional long label and
 * a 128 by 128 icon fetched through ImageManager. The call replaces all earlier dynamic shortcuts.
 */
fun setDynamicShortcuts(shortcuts: List<ShortcutData?>): Boolean {
    if (AndroidVersion.isBefore(25)) {
        return false
    }
    val validShortcuts = shortcuts.filterNotNull()
    val context = App.getContext()
    val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return false
    val shortcutInfos = validShortcuts.map { shortcut ->
        val builder = ShortcutInfo.Builder(context, shortcut.id)
        val intent = shortcut.intent
        // Shortcut intents need an action
        if (intent.action == null) {
            intent.action = "com.appmaker.ACTION"
        }
        val rankedBuilder = builder.setIntent(intent).setShortLabel(shortcut.shortLabel).setRank(shortcut.rank)
        shortcut.longLabel?.let {
            rankedBuilder.setLongLabel(it)
        }
        shortcut.iconUrl?.let {
            rankedBuilder.setIcon(Icon.createWithBitmap(ImageManager.getImage(context, it, 128, 128)))
        }
        rankedBuilder.build()
    }
    // Keeps the first entries in list order: seven shortcuts with a limit of five keep the first
    // five. The return value is the manager's own success flag.
    return shortcutManager.setDynamicShortcuts(shortcutInfos.take(shortcutManager.maxShortcutCountPerActivity))
}

/**
 * Returns the receiver so calls can be chained.
 */
fun CompositeDisposable.addIfNotNull(disposable: Disposable?): CompositeDisposable {
    if (disposable != null) {
        add(disposable)
    }
    return this
}

/**
 * A player that is not playing, including a paused one, completes at once. Otherwise this replaces
 * any existing completion listener.
 */
fun MediaPlayer.awaitCompletion(): Completable {
    if (!isPlaying) {
        return Completable.complete()
    }
    val subject = CompletableSubject.create()
    setOnCompletionListener { subject.onComplete() }
    return subject
}

/**
 * prepare() is synchronous, so decoding blocks the calling thread. setDataSource requires the
 * player to be in the idle state.
 */
fun MediaPlayer.playBase64Mp3(base64EncodedString: String) {
    setDataSource("data:audio/mp3;base64,$base64EncodedString")
    prepare()
    start()
}

fun Activity.finishWithResult(intent: Intent) {
    setResult(Activity.RESULT_OK, intent)
    finish()
}

/**
 * Falls back to "Unknown App" for a null context or a null name from Util.
 */
val Context?.appName: String
    get() = this?.let { Util.getAppName(it, it.packageName, null) } ?: "Unknown App"

/**
 * Unless a code is given, each call picks a random request code from 0 to 254.
 */
fun <T> Intent.startActivityForResultRx(
    requestCode: Int = Random().nextInt(255),
    transformer: (Intent?) -> T
) = StartActivityForResult.start(StartActivityForResultArgs(requestCode, IntentStarter(this), transformer))

fun PreferenceGroup?.toPreferenceNode() = buildPreferenceTree(this)

/**
 * Builds the tree recursively: non-groups become leaves and null children are dropped.
 */
fun buildPreferenceTree(preference: Preference?): PreferenceNode? = when {
    preference == null -> null
    preference !is PreferenceGroup -> PreferenceNode(preference)
    else -> PreferenceNode(
        preference,
        (0 until preference.preferenceCount).mapNotNull { buildPreferenceTree(preference.getPreference(it)) }
    )
}

fun getContentResolver2(): ContentResolver = appContext.contentResolver

/**
 * Always asks the application context for the service, even when called on an activity.
 */
fun Context.wifiManager(): WifiManager? =
    applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

fun Context.getWifiInfo(): WifiInfo? = wifiManager()?.connectionInfo

/**
 * The int stores the first octet in its low byte, so 0x0100A8C0 formats as 192.168.0.1. A value of
 * 0 means no address, and the interfaces are consulted instead.
 */
fun WifiInfo.formatIpAddress(): String? {
    val ipAddress = this.ipAddress
    if (ipAddress == 0) return localIpAddress()
    return "${ipAddress and 0xff}.${ipAddress shr 8 and 0xff}.${ipAddress shr 16 and 0xff}.${ipAddress shr 24 and 0xff}"
}

/**
 * Takes the first IPv4 address of each interface and skips interfaces that have none. A null
 * interface enumeration gives null.
 */
private fun localIpAddress(): String? {
    val networkInterfaces = NetworkInterface.getNetworkInterfaces() ?: return null
    val hostNames = networkInterfaces.toList()
        .mapNotNull { networkInterface -> networkInterface.inetAddresses.toList().filterIsInstance<Inet4Address>().firstOrNull() }
        .map { it.hostAddress }
    // An address starting with "192" is preferred. Otherwise the first one that is not a
    // loopback address is used, or null if there is none.
    return hostNames.firstOrNull { it.startsWith("192") } ?: hostNames.firstOrNull { !it.startsWith("127.") }
}

/**
 * URLEncoder uses form encoding and turns spaces into "+". A literal plus is already encoded as
 * %2B, so "a b+c" becomes "a%20b%2Bc".
 */
fun String.urlEncode(): String = URLEncoder.encode(this, "UTF-8").replace("+", "%20")
/**
 * Form decoding also turns "+" into a space.
 */
fun String.urlDecode(): String = URLDecoder.decode(this, "UTF-8")

/**
 * A null receiver gives null, and any Throwable from parsing is swallowed to null. parseUri below
 * has no such catch.
 */
fun String?.toUriOrNull(): Uri? {
    var uri: Uri? = null
    if (this != null) {
        try {
            uri = Uri.parse(this)
        } catch (e: Throwable) {
        }
    }
    return uri
}

fun String?.parseUri(): Uri? = this?.let { Uri.parse(it) }

/**
 * The pattern needs at least one group. Regex("id=(\\d+)") on "x id=42" gives "42", and no match
 * gives null.
 */
fun Regex.getFirstGroup(inString: String): String? {
    return find(inString)?.groupValues?.get(1)
}

/**
 * A missing key, or any other JSONException from getString, gives null.
 */
fun JSONObject.optStringOrNull(name: String): String? {
    return try {
        getString(name)
    } catch (e: JSONException) {
        null
    }
}

/**
 * The receiver is the package name that the permission check applies to.
 */
fun String.hasPermissionForPackage(permission: String?) = Util.hasPermission(appContext, this, permission)
