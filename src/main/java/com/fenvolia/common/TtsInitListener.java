/*
 * Completes the TtsProvider's Single: status 0 emits the engine the provider created, and any
 * other status emits an error.
 */
package com.fenvolia.common;

import android.speech.tts.TextToSpeech;

import io.reactivex.SingleEmitter;

class TtsInitListener implements TextToSpeech.OnInitListener {

	TtsInitListener(TtsProvider provider, SingleEmitter emitter) {
		this.provider = provider;
		this.emitter = emitter;
	}

	final TtsProvider provider;
	final SingleEmitter emitter;

	public void onInit(int status) {
		if (status != 0) {
			emitter.onError(new RuntimeException("Couldn't initialize TTS"));
		} else {
			emitter.onSuccess(TtsProvider.getEngine(provider));
		}
	}
}
