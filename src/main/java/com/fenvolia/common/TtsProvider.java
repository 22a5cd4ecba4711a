package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Builds a new TextToSpeech engine each time subscribe is called. The engine reaches the emitter only
 * through TtsInitListener.
 */
class TtsProvider implements SingleOnSubscribe {

	final Context context;

	private TextToSpeech engine;

	TtsProvider(Context context) {
		this.context = context;
	}

	/**
	 * Lets TtsInitListener read the engine once init reports back.
	 */
	static TextToSpeech getEngine(TtsProvider provider) {
		return provider.engine;
	}

	@Override
	public void subscribe(SingleEmitter emitter) {
		this.engine = new TextToSpeech(this.context, new TtsInitListener(this, emitter));
	}
}
