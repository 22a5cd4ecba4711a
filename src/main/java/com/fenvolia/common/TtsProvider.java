package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import r3.q_2;
import r3.s_2;

/**
 * Builds a new TextToSpeech engine each time a is called. The engine reaches the emitter only
 * through TtsInitListener.
 */
class TtsProvider implements s_2 {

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
	public void a(q_2 emitter) {
		this.engine = new TextToSpeech(this.context, new TtsInitListener(this, emitter));
	}
}
