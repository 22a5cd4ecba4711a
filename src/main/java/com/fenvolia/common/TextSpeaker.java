/*
 * Speaks one text, or writes it to an audio file, through Android's TextToSpeech and reports the
 * end through a callback. The constructor starts the engine with this object as both init and
 * utterance-progress listener; onInit picks the locale and speaks or synthesizes, onStart takes
 * audio focus, and onDone or onError leads to release, which shuts the engine down, runs the
 * callback with this object and gives focus back. isStopped lets the callback tell a normal end
 * from an error.
 */
package com.fenvolia.common;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import io.reactivex.Single;

import util.function.Action;

import java.util.HashMap;
import java.util.Locale;

public class TextSpeaker extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    TextToSpeech tts;
    private Context context;
    AudioManager audioManager = null;
    AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * The listener abandons focus itself on a permanent loss; gains and transient losses are
     * ignored.
     */
    private static AudioManager.OnAudioFocusChangeListener createFocusListener(final AudioManager audioManager2) {
        return new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                switch(focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (audioManager2 != null) {
                            audioManager2.abandonAudioFocus(this);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                }
            }
        };
    }

    public static Single create(Context context2) {
        return Single.create(new TtsProvider(context2));
    }

    private String language;
    private String text;
    private String outputPath;
    private Action callback;
    
    public TextSpeaker(Context context2, String text2, String language2, String outputPath2, Action callback2) {
        this.context = context2;
        this.language = language2;
        this.outputPath = outputPath2;
        this.callback = callback2;
        // Null or empty text ends at once: release runs the callback before the text field is set,
        // and no engine is created.
        if (text2 == null || "".equals(text2)) {
            release(true);
        } else {
            log("constructor: " + text2);
            this.tts = new TextToSpeech(context2, TextSpeaker.this);
            this.tts.setOnUtteranceProgressListener(TextSpeaker.this);
        }
        this.text = text2;
    }

    private void log(String msg) {
        Log.v("Speak", msg);
    }

    private void finish() {
        release(true);
    }

    /**
     * Set by release: true after completion or empty text, false after an utterance error or an
     * init status of -1.
     */
    private boolean stopped = false;

    private void release(boolean stop) {
        this.stopped = stop;
        // A NullPointerException from stopping or shutting down is swallowed, and the finally
        // block still drops the engine reference.
        try {
            if (this.tts != null) {
                this.tts.stop();
                this.tts.shutdown();
            }
        } catch (NullPointerException e) {
        } finally {
            this.tts = null;
        }
        if (this.callback != null) {
            this.callback.run(this);
        }
        // Focus is only abandoned if onStart has fetched the AudioManager; the callback has
        // already run by this point.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(TextSpeaker.this.focusListener);
        }
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public void onDone(String utteranceId) {
        log("done: " + this.text);
        finish();
    }

    public void onError(String utteranceId) {
        log("error: " + this.text);
        release(false);
    }

    public void onInit(int status) {
        log("oninit; status: " + status + "; text: " + this.text);
        if (this.text == null || "".equals(this.text)) {
            release(true);
        } else if (status == -1) {
            release(false);
        } else {
            if (Util.isNullOrEmpty(language)) {
                language = "en";
            }
            Locale language2;
            // Splits tags like "en-US" into language and country; "fr" uses the language only, and
            // a three-part tag such as "zh-Hant-TW" keeps only the first part.
            if (!language.contains("-")) {
                language2 = new Locale(language);
            } else {
                final String[] split = language.split("-");
                if (split.length == 2) {
                    language2 = new Locale(split[0], split[1]);
                } else {
                    language2 = new Locale(split[0]);
                }
            }

            tts.setLanguage(language2);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("streamType", String.valueOf(AudioManager.STREAM_MUSIC));
            // The utterance id is fixed, so every run reports the same id to onStart, onDone and
            // onError.
            hashMap.put("utteranceId", "autoapps");
            // A null output path speaks aloud, flushing anything queued; otherwise the text is
            // written to that path.
            if (this.outputPath == null) {
                tts.speak(this.text, TextToSpeech.QUEUE_FLUSH, hashMap);
            } else {
                tts.synthesizeToFile(this.text, hashMap, this.outputPath);
            }

            log("speaking: " + this.text);
        }
    }

    @Override
    public void onStart(String utteranceId) {
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.focusListener = createFocusListener(TextSpeaker.this.audioManager);
        TextSpeaker.this.audioManager.requestAudioFocus(TextSpeaker.this.focusListener, 3, 2);
    }
}
