/*
 * Models an MQTT broker as a device that only accepts direct commands. addDevice blocks on a
 * details dialog and parses the input into ip and port. It stores a tcp URL in both regId and
 * regId2, then publishes a test message to that broker. Only after that does it register the
 * device with the backend. An ExceptionInvalidBroker leads to a yes/no prompt, and a yes reruns
 * everything from the dialog. The progress variable is captured outside the callable and is shared
 * by all attempts.
 */
package com.fenvolia.join.device

import android.app.Activity
import app.backend.BackendClient
import com.fenvolia.common.getStringRes
import com.fenvolia.common.isValidInput
import com.fenvolia.join.CustomCommandPrompts
import com.fenvolia.join.PushTarget
import com.fenvolia.join.R
import com.fenvolia.join.util.Join
import com.fenvolia.reactive.rx.util.DialogRx
import dialogs.ProgressHelper
import app.mqtt.MqttConnector
import io.reactivex.Completable
import io.reactivex.Single
import app.rx.fromCallableOnBackground

class DeviceMqtt : DeviceApp() {
    override fun getDeviceTypeName(): String {
        return Join.getInstance().getString(R.string.title_mqtt)
    }

    override fun canBeFound(): Boolean {
        return false
    }

    override fun canGenerateUrl(): Boolean {
        return false
    }

    override fun canSay(): Boolean = false

    override fun getIconResId(): Int {
        return R.drawable.app_mqtt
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

    /**
     * This is the only capability flag returning true in this class; the others shown return
     * false.
     */
    override fun canReceiveDirectCommand(): Boolean {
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

    // Publishes a dummy message to the broker stored in regId2
    fun test(): Completable {
        // This reads regId2, so regId2 must be set first; addDevice assigns it before calling
        // test.
        val ipEndpoint = PushTarget.parse(regId2)
        return MqttConnector(
            ipEndpoint.ip,
            ipEndpoint.port
        ).sendTestMessage(
            "!SUPERJOINTESTMESSAGEPLEASEDONTTRIGGERANYTHING!",
            "ATOPICTHATSURELYDOESNTEXISTOGHMMMUYYYY"
        )
    }

    /**
     * The detail text follows a blank line only when isValidInput accepts it.
     */
    class ExceptionInvalidBroker(ipAndPort: String, message: String? = null) : RuntimeException(
        "Invalid MQTT broker: $ipAndPort${if (isValidInput(message)) "\n\n$message" else ""}"
    )


    companion object {
        const val MQTT_HELP_PAGE = "https://devsite.example/join/mqtt"
        const val MQTT_DEVICE_NAME = "MQTT"


        fun addDevice(activity: Activity, deviceNameInput: String? = null): Single<DeviceMqtt> {
            var progress: ProgressHelper? = null
            return fromCallableOnBackground {
                // This blocks the background thread until the user closes the details dialog.
                val nameWithIp = CustomCommandPrompts.showDeviceDetailsDialog(activity, deviceNameInput)
                    .blockingGet() as String
                // Any parse failure is rethrown as ExceptionInvalidBroker so that the retry
                // handler offers another attempt; other error types would end the Single.
                val ipWithPort = try{
                    PushTarget.parse(nameWithIp)
                } catch (ex: Throwable) {
                    throw ExceptionInvalidBroker(nameWithIp, ex.message)
                }
                // The retry handler here does not touch the progress, so this line closes the one
                // left by an earlier attempt before showing a new one.
                progress?.dismiss()
                progress = ProgressHelper.showProgressWithTitle(
                    activity,
                    getStringRes(R.string.sanitychecking_mqtt)
                )
                val mqttDevice = DeviceMqtt()
                mqttDevice.regId =
                    "tcp://${ipWithPort.ip}:${ipWithPort.port}"
                mqttDevice.regId2 = "tcp://${ipWithPort.ip}:${ipWithPort.port}"
                mqttDevice.deviceType = 14
                mqttDevice.deviceName = MQTT_DEVICE_NAME
                // The broker is tested before registration, so an unreachable broker is never
                // registered.
                mqttDevice.test().blockingAwait()
                // A registration failure becomes ExceptionInvalidBroker, so the user is offered a
                // retry.
                val response = BackendClient.getRegistration().register(mqttDevice.registrationRecord).execute()
                if (!response.success) {
                    throw ExceptionInvalidBroker(
                        nameWithIp,
                        "Couldn't register on Join's server: ${response.errorMessage}"
                    )
                }
                // The device is emitted only after the user closes this confirmation.
                DialogRx.confirm(
                    activity,
                    getStringRes(R.string.mqtt_device_added),
                    getStringRes(R.string.mqttconnectionsettings)
                ).blockingGet()
                mqttDevice
            }
                .retry { err ->
                    err is ExceptionInvalidBroker && DialogRx.askYesNoCancel(
                        activity,
                        "Error",
                        "${err.message}\n\nWant to try again?"
                    ).blockingGet() as Boolean
                }
                .doFinally {
                    // This closes whatever progress the last attempt left open, whether the flow
                    // succeeded, failed or was disposed.
                    progress?.dismiss()
                }
        }
    }
}
