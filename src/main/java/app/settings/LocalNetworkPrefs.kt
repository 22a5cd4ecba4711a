/*
 * Companion extension functions on SettingsFragment wire the local network preferences to their
 * behaviour: a minimum importance list that may prompt for a notification permission association,
 * an enable switch whose repeated toggles switch the server, a port listener that rejects low
 * ports, and a diagnostics flow. The diagnostics run on a background thread and block on each
 * dialog in turn. They start the HTTP servers if needed, send test requests, and collect the
 * replies into a device id to Boolean map for five seconds. A browser test can then push to a
 * chosen device that didn't answer. The toggle history and the toast live in the companion, so
 * every fragment shares them.
 */
package app.settings

import app.picker.PickerItem
import app.rx.reportError
import app.rx.doOnMainThread
import app.rx.runInBackground
import app.rx.subscribeDefault
import app.backend.BackendClient
import app.backend.switchServer
import app.util.sleepMillis
import com.fenvolia.common.App
import com.fenvolia.common.Util
import com.fenvolia.common.getStringRes
import com.fenvolia.common.tryOrNull
import com.fenvolia.common8.NotificationInfo
import com.fenvolia.gcm.messaging.ReceivedLocalNetworkTest
import com.fenvolia.join.NotificationSyncMinImportance
import com.fenvolia.join.AppSettings
import com.fenvolia.join.R
import com.fenvolia.join.device.DeviceApp
import com.fenvolia.join.drive.Push
import com.fenvolia.join.jobs.httpserver.JobSendRequestTestLocalNetwork
import com.fenvolia.join.localnetwork.DeviceLocalNetwork
import com.fenvolia.join.localnetwork.LocalNetworkAddressProvider
import com.fenvolia.join.localnetwork.httprequesthandlers.ReceivedFileSystemRequest
import com.fenvolia.join.util.Join
import com.fenvolia.reactive.rx.event.EventSubscriber
import com.fenvolia.reactive.rx.event.RxEventBus
import com.fenvolia.reactive.rx.util.DialogRx
import dialogs.ProgressHelper
import android.preference.ListPreference
import android.preference.Preference
import android.preference.SwitchPreference
import android.widget.Toast
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import util.function.Action

/**
 * Has no instance members; all state is in the companion, so switchResults and the toast are
 * shared across every SettingsFragment.
 */
abstract class LocalNetworkPrefs {
    companion object {
        @JvmStatic
        fun SettingsFragment.bindListPreference() {
            // The cast below throws ClassCastException if this key belongs to a preference that
            // isn't a ListPreference.
            val listPreference = findPreference(getStringRes(R.string.pref_key_local_network_incoming_notification_min_importance))
            (listPreference as ListPreference).setOnPreferenceChangeListener { pref, value ->
                handleOnPreferenceChange(pref, value)
            }
        }

        /**
         * Always returns true, so the chosen value is always stored; the only side effect is the
         * possible permission prompt.
         */
        private fun SettingsFragment.handleOnPreferenceChange(pref: Preference, value: Any?): Boolean {
            val context = activity ?: return true
            val existsDeviceAssociations = NotificationInfo.hasDeviceAssociations(context)
            // Once associations exist, the prompt is never shown again.
            if (existsDeviceAssociations) return true
            // A value that yields null here is accepted without prompting.
            val importance = tryOrNull { Util.parseEnum(value as String, NotificationSyncMinImportance::class.java) } ?: return true
            if (importance != NotificationSyncMinImportance.NotSet) {
                // confirm is waited on with blockingGet, so this must stay off the main thread;
                // the association is requested only after the dialog completes.
                runInBackground {
                    DialogRx.confirm(context, "Importance", "To check other apps' notification importances you need a special permission.\n\nIf you don't grant it this feature will not work.").blockingGet()
                    NotificationInfo.associateDeviceForChannels(context)
                }
            }
            return true
        }

        @JvmStatic
        fun SettingsFragment.bindSwitchPreference() {
            // Clearing the history on each bind keeps a count started on an earlier screen from
            // carrying over.
            switchResults.clear()
            val pref = findPreference(Join.instance.getString(R.string.pref_key_local_network_enabled))
            (pref as SwitchPreference).setOnPreferenceChangeListener { pref, newValue ->
                handleOnSwitchPreferenceChange(pref, newValue as Boolean)
            }
        }

        private fun SettingsFragment.handleOnSwitchPreferenceChange(
            pref: Preference,
            newValue: Boolean
        ): Boolean {
            // Returning true lets the switch actually flip, so every toggle both changes the
            // setting and counts.
            recordSwitchChange(newValue)
            return true
        }

        // Toggling the switch 8 times in a row switches the server
        private fun SettingsFragment.recordSwitchChange(newValue: Boolean) {
            // Both on and off are recorded, because only the number of changes matters. For
            // example, changes 1 to 3 are silent, the 4th shows "4 away", the 7th shows "1 away",
            // and the 8th clears the list and switches.
            switchResults.add(newValue)
            val size = switchResults.size
            if (size < 4) return
            if (size < 8) {
                showToast("${8 - size} away from switching server")
                return
            }
            switchResults.clear()
            // The list is cleared even when the activity is gone, in which case no switch happens
            // and the count restarts.
            activity?.switchServer(::doNothing)
        }

        private fun doNothing() {
        }

        /**
         * One toast is created lazily and reused, so each countdown message replaces the previous
         * text instead of stacking new toasts; it uses the application context rather than an
         * activity.
         */
        private val toastLazy = lazy { createToast() }
        private fun showToast(text: String) =
            doOnMainThread { showToastNow(text) }

        /**
         * Toast calls need the main thread, which is why callers go through showToast.
         */
        private fun showToastNow(text: String) {
            toast.setText(text)
            toast.show()
        }

        private fun createToast() = Toast.makeText(App.applicationContext(), "", Toast.LENGTH_SHORT)
        private val toast: Toast get() = toastLazy.value

        private val switchResults = ArrayList<Boolean>()

        @JvmStatic
        fun SettingsFragment.diagnoseLocalNetwork() {
            // runDiagnostics waits on every dialog with blockingGet, so it runs through
            // runInBackground.
            runInBackground { runDiagnostics() }
        }

        /**
         * Any Throwable from the whole flow, including the cleanup in the inner finally, is caught
         * and passed to reportError, so the background thread isn't crashed.
         */
        private fun SettingsFragment.runDiagnostics() {
            try {
                val localNetworkIp = LocalNetworkAddressProvider.instance.fetchAddress()
                if (localNetworkIp == null) {
                    DialogRx.confirm(
                        activity,
                        "Error",
                        "Seems like I can't get your local IP address. Are you connected to a Wifi network?"
                    ).blockingGet()
                    // Nothing has been started yet at this point, so there is nothing to clean up.
                    return
                }
                // Remembered so the finally block only stops servers this run started itself.
                val wasServerRunningBeforehand = DeviceLocalNetwork.isHttpServerRunning()
                if (!wasServerRunningBeforehand) {
                    DeviceLocalNetwork.startServers()
                }
                DialogRx.confirm(
                    activity,
                    "Diagnose Local Network",
                    "Make sure the other devices on your local network and on and connected.\n\nTurn on the screen and unlock Android devices you want to test."
                ).blockingGet()
                // Shown before the inner try so that the finally block always dismisses it.
                val progressDialog =
                    ProgressHelper.showProgressWithTitle(activity, "Sending local network test requests...")
                // Kept nullable outside the try so the finally block can dispose it if an
                // exception happens while the subscription is live.
                var disposable: Disposable? = null
                try {
                    val subscriber = EventSubscriber.get(LocalNetworkTestSubscriber())
                    val devices = AppSettings.getLocalNetworkDevices() ?: listOf()
                    // Every known device starts as not answered, so a device that never replies
                    // stays false and is shown as failed.
                    val deviceResults = HashMap<String, Boolean>()
                    devices.forEach {
                        deviceResults[it.deviceId] = false
                    }
                    val requests = JobSendRequestTestLocalNetwork.sendTestRequests().blockingGet()
                    if (!requests.success) {
                        DialogRx.confirm(
                            activity,
                            "Error",
                            requests.errorMessage
                        ).blockingGet()
                        // This return still runs the finally block, which dismisses the progress
                        // dialog and restores the server state.
                        return
                    }
                    // All entries are still false here, so every device shows the pending symbol.
                    progressDialog.setMessageText(deviceResults.format(devices, "🔃"))
                    disposable = subscriber.subscribe {
                        recordTestResponse(deviceResults, progressDialog, devices, it)
                    }
                    // Give the other devices time to answer the test requests
                    sleepMillis(5000)
                    // After disposal, late replies no longer change the map, and the devices still
                    // false are rendered with the failure symbol.
                    disposable.dispose()
                    val resultsText = deviceResults.format(devices, "❌")
                    val resultsOk = DialogRx.askYesNoCancel(
                        activity,
                        "Results",
                        "$resultsText\n\nAre these results OK?"
                    ).blockingGet() as Boolean
                    // Yes ends the run here; any other answer goes on to the browser test.
                    if (resultsOk) return
                    DialogRx.confirm(
                        activity,
                        "Testing Browser",
                        "Ok, please select a device that you expected to be on the same local network but didn't work in the previous step"
                    )
                        .blockingGet()
                    // Only devices that didn't answer are offered as choices.
                    val device = DialogRx.showChoices(
                        activity,
                        "Results",
                        false,
                        devices.filter { deviceResults[it.deviceId] == false },
                        { (it as DeviceApp).toDeviceItem() }).blockingGet() as DeviceApp
                    DialogRx.confirm(
                        activity,
                        "Testing Browser",
                        "Ok, will send a push to ${device.deviceName} so that it opens this device's file browser."
                    )
                        .blockingGet()
                    progressDialog.setMessageText("Sending file browser...")
                    val push = Push()
                    // The push carries this device's local address as its url.
                    push.url = localNetworkIp
                    val result = BackendClient.sendPush2(push, device)
                    when {
                        !result.success -> {
                            DialogRx.confirm(
                                activity,
                                "Error",
                                "Couldn't send push: ${result.errorMessage}"
                            ).blockingGet()
                        }

                        // awaitFileSystemRequest waits up to three seconds; a timeout or a null
                        // result falls through to the failure branch.
                        tryOrNull { awaitFileSystemRequest() } != null -> DialogRx.confirm(
                            activity,
                            "Success",
                            "${device.deviceName} can communicate with this device via local network!\n\nMake sure you have the latest version of Join installed on it so that the local network features work correctly."
                        ).blockingGet()
                        else -> {
                            val options = DialogRx.confirm(
                                activity,
                                "Error",
                                "Didn't receive request. Seems like ${device.deviceName} can't communicate with this device via the local network.\n\nTry accessing the following URL in a web browser on it:\n\n${localNetworkIp}.\n\nIf that works it seems that the problem is that the device can't receive pushes from Join. If that's the case run the diagnostics tool on it to find potential issues.\n\nIf you can't manually access that URL on your ${device.deviceName} that means that it can't access this device via the local network."
                            ).blockingGet() as Boolean

                        }
                    }
                } finally {
                    // Runs on every exit path; it repeats the earlier dispose on the normal path.
                    disposable?.dispose()
                    progressDialog.dismiss()
                    // Only when this run started the servers: it waits for startAllAsync to
                    // complete, then stops the servers under the "Diagnose Local Network" label.
                    if (!wasServerRunningBeforehand) {
                        DeviceLocalNetwork.startAllAsync().blockingAwait()
                        DeviceLocalNetwork.stopServers("Diagnose Local Network")
                    }
                }
            } catch (e: Throwable) {
                reportError(e)
            }
        }

        // Devices that answered come first
        private fun HashMap<String, Boolean>.format(
            devices: List<DeviceApp>,
            symbolNonOk: String
        ) = devices.sortedWith(Comparator { left, right -> (this[right.deviceId] ?: false) compareTo (this[left.deviceId] ?: false) })
            .joinToString("\n") {
                "${it.deviceName}: ${if (this[it.deviceId] == true) "✔" else symbolNonOk}"
            }

        /**
         * Builds the entry that showChoices displays for each device, keyed by deviceId.
         */
        private fun DeviceApp.toDeviceItem() = PickerItem(
            deviceId,
            deviceName,
            iconResId,
            48
        )

        /**
         * Receives ReceivedFileSystemRequest on a greenrobot EventBus background thread and
         * forwards it to the RxEventBus base.
         */
        class FileSystemRequestSubscriber : RxEventBus<ReceivedFileSystemRequest>() {
            @Subscribe(threadMode = ThreadMode.BACKGROUND)
            override fun onReceiveEvent(event: ReceivedFileSystemRequest) {
                super.onReceiveEvent(event)
            }
        }

        /**
         * A new subscriber is created on each call, and the calling thread is blocked for at most
         * three seconds.
         */
        private fun awaitFileSystemRequest(): ReceivedFileSystemRequest? = RxEventBus
            .get(FileSystemRequestSubscriber())
            .timeout(3, TimeUnit.SECONDS)
            .blockingGet() as ReceivedFileSystemRequest?

        private fun recordTestResponse(
            results: HashMap<String, Boolean>,
            progressDialog: ProgressHelper,
            devices: List<DeviceApp>,
            it: ReceivedLocalNetworkTest,
        ) {
            // Replies without a sender id are ignored. Any sender id is marked true, even one not
            // in devices, but format only lists devices.
            val senderId = it.senderId ?: return
            results[senderId] = true
            // The whole list is re-rendered on each reply, so answering devices move to the top.
            progressDialog.setMessageText(results.format(devices, "🔃"))
        }

        /**
         * Delivers ReceivedLocalNetworkTest events on a background thread to the EventSubscriber
         * base used for the test replies.
         */
        class LocalNetworkTestSubscriber : EventSubscriber<ReceivedLocalNetworkTest>() {
            @Subscribe(threadMode = ThreadMode.BACKGROUND)
            override fun onReceiveEvent(event: ReceivedLocalNetworkTest) {
                super.onReceiveEvent(event)
            }
        }

        @JvmStatic
        fun SettingsFragment.createPortChangeListener(
            prefSetter: Action<Int>,
            valueSetter: Action<Int>
        ): Preference.OnPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            val portValue = Util.parseInt((if (Util.isEmpty(newValue.toString())) 0 else newValue).toString(), 0) ?: 0
            when {
                // The range includes 1024 itself and any negative number, while 0 is let through.
                portValue != 0 && portValue <= 1024 -> {
                    // The dialog isn't waited on, so the listener returns false at once and the
                    // old value stays.
                    DialogRx.confirm(activity, "Error", "Port number needs to be higher than 1024")
                        .subscribeDefault()
                    return@OnPreferenceChangeListener false
                }
                // Zero and an accepted port are both written through both setters.
                else -> {
                    prefSetter.run(portValue)
                    valueSetter.run(portValue)
                }
            }
            true
        }
    }
}
