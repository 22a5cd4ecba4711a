/*
 * Wraps a TextSpeaker run in a Single. Each subscription builds a new TextSpeaker, and its
 * callback decides between success and error.
 */
package app.rx;

import com.fenvolia.common.App;
import com.fenvolia.common.TextSpeaker;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class SpeechSynthesizer {
   public Single synthesize(String text, String utteranceId) {
      return this.synthesizeWithVoice(text, utteranceId, null);
   }

   public Single synthesizeWithVoice(String text, String utteranceId, String voiceId) {
      return Single.create(emitter -> new TextSpeaker(App.getContext(), text, utteranceId, voiceId, speaker -> handleSynthesisResult(emitter, (TextSpeaker)speaker)));
   }

   public static void handleSynthesisResult(SingleEmitter emitter, TextSpeaker speaker) {
      // Succeeds with TRUE only when the speaker reports stopped at callback time; any other state
      // yields a RuntimeException.
      if (speaker.isStopped()) {
         emitter.onSuccess(Boolean.TRUE);
         return;
      }
      emitter.onError(new RuntimeException("Error synthesizing speech"));
   }
}
