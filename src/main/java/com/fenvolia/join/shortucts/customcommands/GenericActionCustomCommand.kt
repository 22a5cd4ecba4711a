/*
 * Sends a user-defined command as a push to each selected device and toasts the outcome. execute
 * first blocks for the prompt answers and resolves the stored device ids against the known
 * devices. It then sends one push per device on a background thread through executeForDevice. The
 * results are zipped through DeviceResultListMapper. Every payload carries its device, so a
 * failure can be attributed to the device that produced it.
 */
package com.fenvolia.join.shortucts.customcommands

import android.content.Context
import androidx.annotation.Keep
import app.backend.BackendClient
import com.fenvolia.common.Util
import com.fenvolia.common.falseOrNull
import com.fenvolia.common.join
import com.fenvolia.common.tasker.ActionFireResultPayload
import com.fenvolia.join.CustomCommandPrompts
import com.fenvolia.join.device.DeviceApp
import com.fenvolia.join.drive.Push
import com.fenvolia.join.shortucts.GenericActionShortcut
import com.fenvolia.join.util.DeviceUtil
import com.fenvolia.reactive.rx.util.DialogRx
import app.rx.fromCallableOnBackground
import app.rx.subscribeWithConsumer
import app.rx.zip

@Keep
class GenericActionCustomCommand(state: ShortcutCustomCommandState) :
    GenericActionShortcut<ShortcutCustomCommandState>(state) {
    override fun getCommandDescription(): String =
        state.command

    private fun executeForDevice(
        state: ShortcutCustomCommandState,
        inputs: List<String>,
        device: DeviceApp
    ) =
        fromCallableOnBackground {
            val deviceId = device.deviceId
            val push = Push()
            push.text = state.command
            // Commas are removed from each input before the inputs are joined into one values
            // string.
            push.values = inputs.map { it.replace(",", "") }.join()
            val values = push.valuesArray

            // Switches to the AutoApps command text only when values exist and the device's
            // supportsIFTTTMessage result passes falseOrNull.
            if (values != null && device.supportsIFTTTMessage().falseOrNull() && values.isNotEmpty())
                push.text = push.getAutoAppsCommand()

            val commandResult = BackendClient.sendPushToDeviceId(push, deviceId)
            commandResult.let {
                if (it.success) {
                    // The device is attached on success and on failure, so the toast can name a
                    // failing device.
                    ActionFireResultPayload<DeviceApp?>(device)
                } else {
                    with(it.errorMessage) {
                        ActionFireResultPayload<DeviceApp?>(false, this, this, device)
                    }
                }
            }
        }


    override fun execute(context: Context) {
        val devices = DeviceUtil.getDevices()
        // Blocks for the prompt answers. A failure goes to DialogRx.handleError, and then no push
        // is sent.
        val inputs = try {
            CustomCommandPrompts.promptForCustomCommand(state, this).blockingGet()
        } catch (e: Exception) {
            DialogRx.handleError(e)
            return
        }

        // Ids with no matching known device are dropped without notice. devices must be non-null
        // here, or this throws.
        val deviceApps = state.deviceIds
            .map { deviceId ->
                devices!!.firstOrNull { it.deviceId == deviceId }
            }
            .filterNotNull()

        deviceApps.map { device ->
            executeForDevice(state, inputs!!, device)
        }.zip(
            DeviceResultListMapper.instance
        ).subscribeWithConsumer { results ->
            val deviceNames = deviceApps.map {
                it.deviceName
            }.joinToString(", ")

            // On success the toast names every device, but on failure it names only the first
            // failing device and that device's error.
            val errorResult = results!!.firstOrNull { !it.success }
            val message = state.commandName +
                    if (errorResult == null)
                        " performed on $deviceNames"
                    else
                        " NOT performed on ${errorResult.payload?.deviceName ?: "unknown device"}: ${errorResult.errorMessage}"
            Util.showToast(context, message)
        }
    }

    /**
     * True when stored prompt values exist, which is the opposite of the built-in command's rule.
     */
    override fun getNeedsInput(): Boolean =
        !state.valuePromptsNotEmpty.isEmpty()
}
