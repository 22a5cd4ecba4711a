package app.prompt

import com.fenvolia.reactive.ActivityBlankRx
import io.reactivex.Single
import voice.VoiceInputRx

/**
 * Asks for the value of one prompt by voice, showing the prompt in the recognizer. Emits the
 * recognized texts, best match first.
 */
class ValuePromptDialog(private val activity: ActivityBlankRx) {
    fun showPrompt(prompt: String, language: String?): Single<List<String>> =
        VoiceInputRx(activity).listen(prompt, language)
}
