/*
 * Runs one selected built-in action on every chosen device and toasts the outcome. execute works
 * out the inputs in a fixed order: stored prompt values, then prefilled values, then, if the
 * action requires input, a voice or action prompt shown through an activity. It blocks its calling
 * thread until that prompt answers. It then starts the action once per device id, zips the results
 * into one list through ActionResultListMapper, and toasts either the first error or a summary
 * with the device names.
 */
package com.fenvolia.join.shortucts.builtincommands

import android.content.Context
import androidx.annotation.Keep
import com.fenvolia.common.Util
import com.fenvolia.common.tasker.ActionFireResultPayload
import com.fenvolia.join.shortucts.GenericActionShortcut
import com.fenvolia.join.util.DeviceUtil
import com.fenvolia.reactive.getWithActivity
import device.action.PushDeviceAction
import io.reactivex.Single
import app.rx.flatMapRunnable
import app.rx.fromCallableOnBackground
import app.rx.subscribeWithConsumer
import app.rx.zip
import voice.VoiceInputRx

@Keep
class GenericActionBuiltInCommand(state: ShortcutBuiltInCommandState) :
    GenericActionShortcut<ShortcutBuiltInCommandState>(state) {
    override fun getCommandDescription(): String =
        state.selectedActionName

    /**
     * Blocks until the prompt single emits. Any thrown error becomes a failed payload that carries
     * the throwable instead of propagating.
     */
    private fun getResult(promptResult: Single<String>) =
        try {
            ActionFireResultPayload(true, promptResult.blockingGet())
        } catch (e: Throwable) {
            ActionFireResultPayload(e)
        }

    override fun execute(context: Context) {
        val action = state?.action ?: return
        // Stored prompt values take priority, and the prefilled values are used only when no
        // stored values exist.
        var inputs =
            if (state.valuePromptsNotEmpty.isEmpty()) emptyList() else state.valuePromptsNotEmpty
        if (inputs.isEmpty())
            inputs = prefilledValuesNotEmpty
                .toMutableList()

        // Prompts only when the action needs input and neither the stored nor the prefilled values
        // supplied any.
        if (action.requiresInput() && inputs.isEmpty()) {
            val query =
                getWithActivity {
                    fromCallableOnBackground {
                        // Voice input first; the action's own prompt is used when that does not succeed
                        if (state.useVoice) {
                            val voiceInput = flatMapRunnable { Single.just(VoiceInputRx(this@getWithActivity)) }
                                .blockingGet()
                                .listen(action.title, null)
                                .map { it.first() }
                            getResult(voiceInput)
                        } else {
                            ActionFireResultPayload<String?>(false)
                        }.let {
                            // The action's own prompt decides the input when voice is off (the
                            // false payload) or when voice input failed.
                            if (!it.success) {
                                @Suppress("UNCHECKED_CAST")
                                getResult(action.prompt(this@getWithActivity, state.deviceIds) as Single<String>)
                            } else {
                                it
                            }
                        }
                    }
                }.blockingGet().payload
            // A null or empty answer leaves inputs empty, and the action still runs on every
            // device without input.
            inputs = if (!query.isNullOrEmpty()) listOf(query) else emptyList()
        }
        // Each device gets the same inputs, and the toast waits for all results together.
        state.deviceIds.map { action.execute(it, inputs) }.zip(
            ActionResultListMapper.instance
        ).subscribeWithConsumer { results ->
            val firstError = results!!.firstOrNull { !it.success }
            // Only the first failure is shown, and errors from the other devices are not reported.
            if (firstError != null) {
                Util.showToast(context, firstError.errorMessage)
            } else {
                val deviceNames = state.deviceIds.map {
                    DeviceUtil.getDeviceNameById(it)
                }.joinToString(", ")
                // Push actions derive the shown content from the inputs through inputGetter. Other
                // actions show the first input, or null when there is none.
                val content = if (action is PushDeviceAction) {
                    action.inputGetter(inputs) as String?
                } else {
                    inputs.firstOrNull()
                }
                Util.showToast(context, "${action.getSummary(content)} $deviceNames")
            }
        }
    }

    /**
     * Reports that input is needed exactly when no stored prompt values exist, the first source
     * execute checks.
     */
    override fun getNeedsInput(): Boolean =
        state.valuePromptsNotEmpty.isEmpty()
}
