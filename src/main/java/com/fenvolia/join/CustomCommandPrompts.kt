/*
 * Collects the values a custom command needs before it runs, using values already filled in, a
 * pick list, a single prompt dialog, or a form of up to three fields. promptForCustomCommand
 * obtains an activity and passes it to promptValues, which chooses the route from how many prompts
 * and filled-in values there are. The form is driven by CustomCommandDialog, which labels and
 * fills fields in onBind and can then walk the fields by voice on a background thread, posting
 * focus and text changes to the main thread. The same object also builds a dialog for entering a
 * device IP and port.
 */
package com.fenvolia.join

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import app.databinding.LoginFormBinding
import app.databinding.NoteEditBinding
import app.picker.PickerItem
import app.prompt.ValuePromptDialog
import app.rx.BindingDialog
import app.rx.doOnMainThread
import app.rx.flatMapRunnable
import app.rx.runInBackgroundThenMain
import app.rx.runInBackground
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenvolia.common.App
import com.fenvolia.common.Util
import com.fenvolia.common.VoiceRecognizer
import com.fenvolia.join.shortucts.customcommands.GenericActionCustomCommand
import com.fenvolia.join.shortucts.customcommands.ShortcutCustomCommandState
import com.fenvolia.reactive.ActivityBlankRx
import com.fenvolia.reactive.getWithActivity
import com.fenvolia.reactive.rx.util.DialogRx
import java.util.concurrent.TimeUnit
import io.reactivex.Single

object CustomCommandPrompts {
    /**
     * Runs promptValues with the activity supplied by getWithActivity and returns its Single.
     */
    @JvmStatic
    fun promptForCustomCommand(state: ShortcutCustomCommandState, genericAction: GenericActionCustomCommand): Single<List<String>> {
        return getWithActivity {
            promptValues(state, genericAction, this)
        }
    }

    private fun promptValues(state: ShortcutCustomCommandState, command: GenericActionCustomCommand, rx: ActivityBlankRx): Single<List<String>> {
        val prompts = state.valuePromptsNotEmpty
        // With no non-empty prompts the command needs no input, so an empty list is returned
        // without showing anything.
        if (prompts.isEmpty()) {
            return Single.just(emptyList())
        }

        // For one prompt with voice enabled, a filled-in first value is used as is; otherwise a
        // prompt dialog is shown and only the first entry of its result is kept.
        if (prompts.size == 1 && state.useVoice) {
            return command.getPrefilledValue(0)?.let { prefilled ->
                Single.just(listOf(prefilled))
            } ?: showPromptDialog(rx, prompts[0]).map { list ->
                listOf(list.first())
            }
        }

        // Example: two prompts with two filled-in values return those values directly, three
        // filled-in values for one prompt become a pick list whose choice is returned as a
        // one-element list, and fewer filled-in values than prompts open the form.
        val prefilled = command.prefilledValuesNotEmpty
        return when {
            prefilled.size == prompts.size -> Single.just(listOf(*prefilled))
            prefilled.size > prompts.size -> DialogRx.showChoices(
                rx,
                "Value For ${state.commandName}",
                true,
                arrayListOf(*prefilled)
            ) { item -> PickerItem(item as String, item, null) }.map { singletonList(it as String) } as Single<List<String>>
            else -> BindingDialog.showBindingDialog(
                BindingDialog.DialogConfig(
                    rx,
                    R.layout.control_custom_command_prompt,
                    state.commandName,
                    CustomCommandDialog(state, command)
                )
            ) as Single<List<String>>
        }
    }

    private fun wrapRx(rx: ActivityBlankRx) = Single.just(ValuePromptDialog(rx))

    /**
     * Builds the prompt dialog through flatMapRunnable and waits for it with blockingGet before
     * calling showPrompt with no default.
     */
    private fun showPromptDialog(rx: ActivityBlankRx, prompt: String) =
        flatMapRunnable { wrapRx(rx) }
            .blockingGet()
            .showPrompt(prompt, null)

    private fun singletonList(selection: String) = listOf(selection)

    @JvmStatic
    fun showDialog(context: Activity, args: DialogRx.ItemsDialog): Single<*> {
        args.selectedIndex = R.layout.picker_layout
        return DialogRx.showItemsDialog(context, args)
    }

    /**
     * Shows a dialog for an IP and port, parsing a given endpoint string to prefill both fields.
     */
    @JvmStatic
    fun showDeviceDetailsDialog(activity: Activity, endpoint: String?) = BindingDialog.showBindingDialog(
        BindingDialog.DialogConfig(
            activity,
            R.layout.dialog_new_direct_command_device,
            "Enter Device Details",
            object : BindingDialog.DialogConfig.DialogBinder<NoteEditBinding>() {
                override fun onBind(binding: NoteEditBinding) {
                    super.onBind(binding)
                    // A parse failure is logged and leaves the port null, so the IP field stays
                    // empty and the default port is used.
                    val port = endpoint?.let {
                        try {
                            val parsed = PushTarget.parse(it)
                            binding.titleEdit.setText(parsed.ip)
                            parsed.port.toString()
                        } catch (e: Throwable) {
                            Util.logException(e)
                            null
                        }
                    }
                    // The port falls back to 1883 when there is no endpoint, parsing failed, or
                    // the parsed port is empty.
                    binding.bodyEdit.setText(port?.takeUnless { it.isEmpty() } ?: "1883")
                }

                override fun buildResult(binding: NoteEditBinding) = readDeviceDetails(binding)
            }
        )
    )

    /**
     * Returns the formatted target, and if building it fails (for example a port of abc makes
     * toInt throw), PushTarget.format builds the string from the raw texts instead.
     */
    private fun readDeviceDetails(binding: NoteEditBinding): String {
        val ip = binding.titleEdit.text.toString()
        val port = binding.bodyEdit.text.toString()
        return try {
            PushTarget(ip, port.toInt(), null, null).toString()
        } catch (e: Throwable) {
            PushTarget.format(ip, port)
        }
    }

    /**
     * Binder for the three-field form, which labels fields from the state's prompts, prefills them
     * from the command, and reads them back in buildResult.
     */
    private class CustomCommandDialog(
        private val state: ShortcutCustomCommandState,
        private val command: GenericActionCustomCommand
    ) : BindingDialog.DialogConfig.DialogBinder<LoginFormBinding>() {
        override fun onBind(binding: LoginFormBinding) {
            prefillFields(binding)
        }

        override fun onDialogShown(binding: LoginFormBinding, dialog: AlertDialog) {
            // Sleeps about one second in the background before showing the keyboard on the main
            // thread.
            runInBackgroundThenMain(
                { delayShort() },
                { showKeyboard() }
            )
            // Voice prompting goes through the fields one after another, so it runs off the main
            // thread. Focus changes are posted back with doOnMainThread.
            if (state.useVoice) {
                runInBackground { promptWithVoice(binding) }
            }
        }

        override fun buildResult(binding: LoginFormBinding) = buildValues(binding)

        /**
         * Hides the keyboard, then returns the texts of all three fields.
         */
        private fun buildValues(binding: LoginFormBinding): List<String> {
            hideKeyboard(binding)
            return binding.getTextValues()
        }

        private fun LoginFormBinding.getTextValues(): ArrayList<String> {
            // The result always has three values in field order, with an empty string for a
            // missing field or text, so its size does not depend on how many prompts exist.
            return arrayListOf(getTextOrEmpty(userInput), getTextOrEmpty(passInput), getTextOrEmpty(confirmInput))
        }

        private fun getTextOrEmpty(text: TextInputEditText?): String {
            return text?.text?.toString() ?: ""
        }

        private fun LoginFormBinding.getLayouts(): Array<TextInputLayout> {
            return arrayOf(userLayout, passLayout, confirmLayout)
        }

        private fun prefillFields(binding: LoginFormBinding) {
            state.valuePrompts.forEachAvailable(binding) { field, prompt, index ->
                setupField(command, field, prompt, index)
            }
        }

        /**
         * Calls block only for prompts whose layout is found, skipping empty prompts and indices
         * with no tagged layout; for example, prompts Name, empty, Age visit indices 0 and 2.
         */
        fun ArrayList<String>.forEachAvailable(binding: LoginFormBinding, block: (TextInputLayout, String, Int) -> Unit) {
            val layouts = binding.getLayouts()
            forEachIndexed { index, prompt ->
                block(
                    layouts.findLayoutByTag(index, prompt) ?: return@forEachIndexed,
                    prompt,
                    index
                )
            }
        }

        // Each layout's tag holds the index of the prompt it shows
        fun Array<TextInputLayout>.findLayoutByTag(index: Int, prompt: String?) =
            prompt.takeIf { !it.isNullOrEmpty() }?.let {
                // Each tag is cast to String and parsed as an integer on every lookup, so every
                // layout needs a numeric string tag.
                firstOrNull { (it.tag as String).toInt() == index }
            }

        /**
         * Runs on a background thread, and each field blocks until voice input arrives; any error,
         * a timeout included, goes to DialogRx.handleError and the dialog is not accepted.
         */
        private fun promptWithVoice(binding: LoginFormBinding) {
            try {
                state.valuePrompts.forEachAvailable(binding) { field, prompt, index ->
                    promptInputField(field, prompt, index, command)
                }
                // Without confirmation the dialog is accepted as soon as the last field has been
                // filled.
                if (!state.confirmAfterVoice)
                    performOk()
            } catch (e: Throwable) {
                DialogRx.handleError(e)
            }
        }
    }

}

/**
 * Fields with a filled-in value are skipped; otherwise the field is focused on the main thread and
 * the caller blocks for the first final, non-empty result, failing after 30 seconds without one.
 */
private fun promptInputField(field: TextInputLayout, value: String, index: Int, command: GenericActionCustomCommand) {
    if (command.getPrefilledValue(index) != null) return
    doOnMainThread { field.focus() }
    VoiceRecognizer.createResultStream(App.getContext(), true, false)
        .filter { (it as VoiceRecognizer.VoiceResult).isValid() }
        .timeout(30L, TimeUnit.SECONDS)
        .blockingFirst()
        .let { field.setVoiceResult(it as VoiceRecognizer.VoiceResult) }
}

/**
 * Sets the text through flatMapRunnable and blocks on blockingGet, so the next field is not
 * prompted until this call returns.
 */
private fun TextInputLayout.setVoiceResult(voiceResult: VoiceRecognizer.VoiceResult) =
    flatMapRunnable { Single.just(editText?.setText(voiceResult.text)) }.blockingGet()

/**
 * Partial results and results without text are rejected.
 */
private fun VoiceRecognizer.VoiceResult.isValid() = !isPartial && hasText()

private fun TextInputLayout.focus() {
    editText?.requestFocus()
}

private fun delayShort() {
    Util.sleep(1000L)
}

/**
 * Makes the field visible with the prompt as its hint and, when the command has a value for this
 * index, puts that value in it.
 */
private fun setupField(command: GenericActionCustomCommand, field: TextInputLayout, prompt: String, index: Int) {
    field.hint = prompt
    field.editText?.visibility = View.VISIBLE
    command.getPrefilledValue(index)?.let {
        field.editText?.setText(it)
    }
}
