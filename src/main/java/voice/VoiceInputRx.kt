package voice

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import com.fenvolia.reactive.ActivityBlankRx
import io.reactivex.Single

/**
 * Asks the system speech recognizer for input from the given blank activity and emits the
 * recognized texts, best match first. A cancelled recognition or one without results fails.
 */
class VoiceInputRx(private val activity: ActivityBlankRx) {
    fun listen(prompt: String?, language: String?): Single<List<String>> {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        if (prompt != null) intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
        if (language != null) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
        return activity.startForResult(intent, REQUEST_CODE, null).map { result ->
            val texts = if (result.resultCode == Activity.RESULT_OK) {
                result.resultData?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            } else {
                null
            }
            if (texts.isNullOrEmpty()) throw RuntimeException("No voice input")
            texts.toList()
        }
    }

    companion object {
        private const val REQUEST_CODE = 5483
    }
}
