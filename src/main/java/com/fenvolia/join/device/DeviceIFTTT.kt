/*
 * Models an IFTTT webhook target as a device that only takes IFTTT commands, with almost every
 * other capability switched off. addDevice runs on a background thread. It blocks on a key dialog,
 * normalizes the key through setRegId and fixToken, and sends a test push with test(). Only after
 * that does it register the device with the backend. Failures that are ExceptionInvalidKey or
 * ExceptionJoinServer lead to a yes/no prompt, and a yes reruns the whole flow. The progress
 * variable is shared across attempts, so the retry and doFinally handlers can dismiss it.
 */
package com.fenvolia.join.device

import android.app.Activity
import app.backend.BackendClient
import com.fenvolia.common.getStringRes
import com.fenvolia.common.isValidInput
import com.fenvolia.common.Util
import com.fenvolia.gcm.messaging.GCMPushDevice
import com.fenvolia.join.R
import com.fenvolia.join.drive.Push
import com.fenvolia.join.push.PushSenderRegistry
import com.fenvolia.join.push.PushTarget
import com.fenvolia.join.util.DeviceUtil
import com.fenvolia.join.util.Join
import com.fenvolia.reactive.rx.util.DialogRx
import dialogs.ProgressHelper
import io.reactivex.Single
import app.rx.completableFromRunnable
import app.rx.fromCallableOnBackground

class DeviceIFTTT : DeviceApp() {
    override fun getDeviceTypeName(): String {
        return Join.getInstance().getString(R.string.title_ifttt)
    }

    override fun canBeFound(): Boolean {
        return false
    }

    override fun canGenerateUrl(): Boolean {
        return false
    }

    override fun getDirectCommandPrompt(): Int {
        return R.string.hint_ifttt_direct_command
    }

    override fun canReceiveNotification(): Boolean {
        return false
    }

    override fun canReceiveNote(): Boolean {
        return false
    }

    override fun canReceiveFiles(): Boolean {
        return false
    }

    override fun canReceiveAutoClipboard(): Boolean {
        return false
    }

    override fun getIconResId(): Int {
        return R.drawable.app_ifttt
    }

    /**
     * This is the only capability flag turned on in this class; every other can* override here
     * returns false.
     */
    override fun canReceiveIFTTTCommand(): Boolean {
        return true
    }

    override fun canBeShared(): Boolean {
        return false
    }

    override fun canSendLocation(): Boolean {
        return false
    }

    override fun canReceiveSms(): Boolean {
        return false
    }

    override fun canSendSms(): Boolean {
        return false
    }

    /**
     * Every regId assignment goes through fixToken, so addDevice's check at regId sees the
     * normalized key; addDevice gives regId2 the same key.
     */
    override fun setRegId(regId: String?) {
        super.setRegId(fixToken(regId))
    }

    // A pasted URL is reduced to the key after its last slash
    private fun fixToken(regId: String?): String? {
        if (regId == null) return null
        // An empty key is returned unchanged. A blank key such as "  " passes through and trims to
        // "", and addDevice's empty check then rejects it.
        if (regId.isEmpty()) return regId
        var toReturn = regId
        if (toReturn.contains("http")) toReturn =
            toReturn.substring(toReturn.lastIndexOf("/") + 1)
        return toReturn.trim()
    }

    // Sends a test push; anything other than exactly one success means the key was rejected
    private fun test() = completableFromRunnable {
        // The push is addressed to regId, so this must run only after regId holds the normalized
        // key.
        val pushSender = PushSenderRegistry.getSender(this)

        val push = Push()
        push.text = "SUPERTESTACTIONJOIN____IFTTTYEAH"
        push.setValues("one,two,three")

        val result = pushSender.sendGcm(
            GCMPushDevice(push),
            PushTarget(regId)
        )
        if (result.failure == 0 && result.success == 1) {
            return@completableFromRunnable
        }
        // Any error code name from the sender is appended to the message shown in the retry
        // prompt.
        throw ExceptionInvalidKey(regId, result.errorCodeName)
    }

    /**
     * The detail text is added after a blank line only when isValidInput accepts it, so a null
     * message gives just the key line.
     */
    class ExceptionInvalidKey(key: String, message: String? = null) : RuntimeException(
        "Invalid IFTTT key: $key${if (isValidInput(message)) "\n\n$message" else ""}"
    )

    class ExceptionJoinServer(message: String) : RuntimeException(message)

    companion object {
        const val IFTTT_HELP_PAGE = "https://devsite.example/join/ifttt"
        const val IFTTT_DEVICE_NAME = "IFTTT"
        /**
         * A cached device with the fixed IFTTT name counts as added; a null cache gives false.
         */
        val isAdded: Boolean
            get() {
                val devices = DeviceUtil.getCachedDevices(false, false)
                return devices?.getByName(IFTTT_DEVICE_NAME) != null
            }

        fun addDevice(
            activity: Activity,
            iftttKeyInput: String? = null
        ): Single<DeviceIFTTT> {
            var progress: ProgressHelper? = null
            return fromCallableOnBackground {
                // This blocks the background thread until the user closes the dialog, and the
                // result is cast to String.
                val iftttKey = DialogRx.showEditDialog(
                    activity,
                    getStringRes(R.string.title_ifttt),
                    getStringRes(R.string.ifttt_key_hint),
                    iftttKeyInput
                )
                    .blockingGet() as String
                // The progress indicator appears only after the key dialog has closed.
                progress = ProgressHelper.showProgressWithTitle(
                    activity,
                    getStringRes(R.string.sanitychecking)
                )
                val iftttDevice = DeviceIFTTT()
                iftttDevice.regId = iftttKey
                iftttDevice.regId2 = iftttDevice.regId
                iftttDevice.deviceType = 12
                iftttDevice.deviceName = IFTTT_DEVICE_NAME
                // This check sees the key after fixToken, so a URL with nothing after its last
                // slash is rejected here.
                if (iftttDevice.regId.isNullOrEmpty()
                ) throw ExceptionInvalidKey(iftttKey)
                // Testing before registering keeps a rejected key from ever reaching the backend.
                iftttDevice.test().blockingAwait()
                val response = BackendClient.getRegistration().register(iftttDevice.registrationRecord).execute()
                if (!response.success) {
                    // A registration failure is wrapped in ExceptionInvalidKey so that the retry
                    // handler offers another attempt.
                    throw ExceptionInvalidKey(
                        iftttKey,
                        "Couldn't register on Join's server: ${response.errorMessage}"
                    )
                }
                Util.showToast(
                    activity,
                    getStringRes(R.string.devices_activity_added_device)
                )
                iftttDevice
            }
                .retry { err ->
                    progress?.dismiss()
                    // The progress is dismissed and cleared before the prompt, so the next attempt
                    // can show a fresh one. A retry reruns the whole callable, and the key dialog
                    // is prefilled again with the original iftttKeyInput rather than the key typed
                    // last. Other error types end the Single without a prompt.
                    progress = null
                    (err is ExceptionInvalidKey || err is ExceptionJoinServer) &&
                            DialogRx.askYesNoCancel(
                                activity,
                                "Error",
                                "${err.message}\n\nWant to try again?"
                            ).blockingGet() as Boolean
                }
                .doFinally {
                    // This runs on success, error or disposal, so a progress left open by the last
                    // attempt is closed.
                    progress?.dismiss()
                }
        }
    }
}
