/*
 * Wraps Android's SpeechRecognizer so callers get recognized speech either through callbacks
 * passed to listen or as an RxJava Observable of VoiceResult items. buildResults creates a
 * PublishSubject, gives listen callbacks that push final and partial texts into it, and returns
 * the subject; createResultStream builds a fresh instance per upstream item and stops it on
 * dispose. listen installs one RecognitionListener per instance, prepares the recognizer intent
 * and calls startListening, which posts the actual start. Results and errors can stop the
 * instance, after which the recognizer is null and start, restart and listen do nothing.
 */
package com.fenvolia.common;

import io.reactivex.subjects.PublishSubject;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import app.rx.RxSchedulers;

import com.fenvolia.log.ActivityLogTabs;

import java.util.ArrayList;
import java.util.Date;

import io.reactivex.Observable;

import util.function.BiAction;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public class VoiceRecognizer {
    private final Context context;
    protected AudioManager audioManager;
    private Intent recognizerIntent;

    // One item on the result stream: a recognized text and whether it was partial. The no-argument
    // constructor builds the marker sent when the recognizer is ready, with null text and
    // endOfResults set.
    public static class VoiceResult {
        private String text;
        private boolean partial;
        private boolean endOfResults;

        public VoiceResult(String text, boolean partial) {
            this.text = text;
            this.partial = partial;
        }

        public String getText() {
            return text;
        }

        public boolean hasText() {
            return Util.isNotEmpty(text);
        }

        public boolean isPartial() {
            return partial;
        }

        public VoiceResult() {
            this.endOfResults  = true;
        }

        @Override
        public String toString() {
            // A null text prints as "null", as it does for the ready marker.
            return text + (partial ? " (partial) " : "");
        }
    }

    private static String mapErrorCode(int errorCode) {
        // Unlisted error codes map to null, so errorCallback can receive a null message.
        return switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO -> "Audio recording error";
            case SpeechRecognizer.ERROR_CLIENT -> "Other client side errors";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions";
            case SpeechRecognizer.ERROR_NETWORK -> "Other network related errors";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network operation timed out";
            case SpeechRecognizer.ERROR_NO_MATCH -> "No recognition result matched";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "RecognitionService busy";
            case SpeechRecognizer.ERROR_SERVER -> "Server sends error status";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No speech input";
            default -> null;
        };
    }

    protected SpeechRecognizer speechRecognizer;
    // Null unless buildResults set it; stopListening completes and clears it, which turns later
    // emitResults calls into no-ops.
    PublishSubject resultEmitter = null;
    // Created by the first listen call and then kept, so later listen calls reuse the callbacks
    // and flags that the first call captured.
    private RecognitionListener listener = null;

    public VoiceRecognizer(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
    }

    // Each string in the list becomes its own VoiceResult carrying the same partial flag; a null
    // list, as the error paths pass, emits nothing.
    private void emitResults(ArrayList<String> results, Boolean partial) {
        if (results != null && resultEmitter != null) {
            for (String result : results) {
                resultEmitter.onNext(new VoiceResult(result, partial));
            }
        }
    }

    private void logDebug(String message) {
        Log.v("AUTOVOICERECOGNIZER", message);
    }

    public static Observable createResultStream(Context context, boolean shutDownWhenNoResults, boolean restartWhenDone) {
        return RxSchedulers.singleOnMain().toObservable()
                .flatMap(x -> {
                    // A new VoiceRecognizer is built inside flatMap for each upstream item, and
                    // disposing the returned stream posts that instance's stopListening through
                    // MainThreadPoster.
                    VoiceRecognizer recognizer = new VoiceRecognizer(context);
                    return recognizer.buildResults(shutDownWhenNoResults, restartWhenDone)
                            .doOnDispose(() -> new MainThreadPoster().post(recognizer::stopListening));
                });
    }

    // Wall-clock time of the latest start request, taken before the start is posted; onError
    // compares against it.
    private long lastStartTime;
    private Runnable onBeginningOfSpeech;
    private Runnable onEndOfSpeech;
    private Runnable onError;
    private util.function.Action<String> errorCallback;

    private void startListening() {
        if (speechRecognizer != null) {
            try {
                // Blocks whichever thread calls it for 200 ms, on each start and on each restart.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lastStartTime = new Date().getTime();
            new MainThreadPoster().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because stopListening may have cleared the recognizer between
                    // posting and running.
                    if (speechRecognizer != null)
                        speechRecognizer.startListening(getRecognizerIntent(VoiceRecognizer.this));
                }
            });
        }
    }

    public void stopListening() {
        // Completing the subject first ends the stream for subscribers before the recognizer is
        // torn down.
        if (resultEmitter != null) {
            resultEmitter.onComplete();
            resultEmitter = null;
        }
        if (speechRecognizer != null) {
            try {
                speechRecognizer.setRecognitionListener(null);
                speechRecognizer.stopListening();
                speechRecognizer.cancel();
                speechRecognizer.destroy();
            } catch (Exception e) {
                ActivityLogTabs.logInfo(context, "Warning shutting down recognition service: " + e.getMessage());
            } finally {
                // Cleared even when teardown throws, so the instance can't be started again and a
                // second call does nothing.
                speechRecognizer = null;
            }
        }
    }

    public void listen(util.function.Action<ArrayList<String>> results, util.function.Action<ArrayList<String>> partialResults, boolean shutDownWhenNoResults, boolean restartWhenDone) {
        if (speechRecognizer == null)
            return;
        if (listener == null) {
            listener = new RecognitionListener() {
                // Latest partial text plus its first unstable segment; it becomes the final result
                // when recognition ends in ERROR_NO_MATCH, and it stays null if no partial results
                // arrived.
                private String partialText;

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onBeginningOfSpeech() {
                    logEvent(VoiceRecognizer.this, "Beginning of speech");
                    if (getOnBeginningOfSpeech(VoiceRecognizer.this)!= null)
                        getOnBeginningOfSpeech(VoiceRecognizer.this).run();
                }

                @Override
                public void onEndOfSpeech() {
                    logEvent(VoiceRecognizer.this, "End of speech");
                    if (getOnEndOfSpeech(VoiceRecognizer.this)!= null)
                        getOnEndOfSpeech(VoiceRecognizer.this).run();
                }

                @Override
                public void onError(int error) {
                    logEvent(VoiceRecognizer.this, "Error: " + error);
                    // A no-match within 500 ms of the last start is dropped: with a start at 1000
                    // ms, a no-match at 1300 ms is ignored and one at 1600 ms is handled.
                    if (error == SpeechRecognizer.ERROR_NO_MATCH && new Date().getTime() - getLastStartTime(VoiceRecognizer.this) < 500) {
                        logEvent(VoiceRecognizer.this, "ERROR_NO_MATCH too soon. Ignoring.");
                        return;
                    }
                    // With shutDownWhenNoResults the recognizer is gone before the restart is
                    // scheduled, so it finds nothing to start. As in onResults, an emitter is
                    // completed only after dispatch.
                    boolean hasResultEmitter = resultEmitter != null;
                    if (!hasResultEmitter && shutDownWhenNoResults)
                        stopListening();
                    // Timeout, network and no-match errors go to the results callback as null,
                    // except a no-match when Util.shouldSkipPartialResults is false, which
                    // delivers partialText as a one-item list (a list holding null if no partial
                    // result arrived).
                    if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || error == SpeechRecognizer.ERROR_NETWORK || error == SpeechRecognizer.ERROR_NO_MATCH) {
                        if (Util.shouldSkipPartialResults(getContext(VoiceRecognizer.this)) || error != SpeechRecognizer.ERROR_NO_MATCH) {
                            results.run(null);
                        } else {
                            ArrayList<String> partial = new ArrayList<>();
                            partial.add(partialText);
                            results.run(partial);
                        }
                    } else if (getOnError(VoiceRecognizer.this) != null || getErrorCallback(VoiceRecognizer.this) != null){
                        if (getOnError(VoiceRecognizer.this) != null)
                            getOnError(VoiceRecognizer.this).run();
                        if (getErrorCallback(VoiceRecognizer.this) != null)
                            getErrorCallback(VoiceRecognizer.this).run(getErrorMessage(error));
                    } else{
                        results.run(null);
                    }
                    if (hasResultEmitter && shutDownWhenNoResults)
                        stopListening();
                    scheduleRestart(restartWhenDone);
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                    logEvent(VoiceRecognizer.this, "Event: " + eventType);
                }

                @Override
                public void onPartialResults(Bundle partialResultsBundle) {
                    ArrayList<String> data = parseResults(partialResultsBundle);
                    // Only lists whose first entry is non-empty are forwarded; partialText is
                    // updated regardless and is reset to "" when no data came.
                    if (partialResults != null && data != null && data.size() > 0 && !"".equals(data.get(0)))
                        partialResults.run(data);
                    if (data != null && data.size() > 0)
                        partialText = data.get(0);
                    else
                        partialText = "";
                    // Example: data ["turn on"] with unstable text [" the"] leaves partialText as
                    // "turn on the".
                    ArrayList<String> unstable = partialResultsBundle.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");
                    if (unstable != null && unstable.size() > 0) {
                        partialText += unstable.get(0);
                    }
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                    logEvent(VoiceRecognizer.this, "Ready for speech");
                    // Emits the no-argument VoiceResult marker, with null text, each time the
                    // recognizer becomes ready.
                    if (resultEmitter != null)
                        resultEmitter.onNext(new VoiceResult());
                }

                @Override
                public void onResults(Bundle bundle) {
                    logEvent(VoiceRecognizer.this, "got results");
                    // Whether an emitter exists is read before any stop, since stopListening
                    // clears it.
                    boolean hasResultEmitter = false;
                    if (resultEmitter != null)
                        hasResultEmitter = true;
                    if (!hasResultEmitter && shutDownWhenNoResults)
                        stopListening();
                    ArrayList<String> data = parseResults(bundle);
                    // A bundle without recognition results calls no callback, yet the shutdown and
                    // restart steps still run.
                    if (data != null)
                        results.run(data);
                    if (hasResultEmitter && shutDownWhenNoResults)
                        stopListening();
                    scheduleRestart(restartWhenDone);
                }

                private ArrayList<String> parseResults(Bundle b) {
                    if (b != null && b.containsKey(SpeechRecognizer.RESULTS_RECOGNITION))
                        return b.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    else
                        return null;
                }


                // Restarts 500 ms later through startListening, reusing the stored intent and
                // listener; nothing starts if the recognizer was cleared in the meantime.
                public void scheduleRestart(boolean restartWhenDone) {
                    if (restartWhenDone) {
                        Util.runDelayed(500, new Runnable() {
                            @Override
                            public void run() {
                                restartListening(VoiceRecognizer.this);
                            }
                        }, true);
                    }
                }
            };
            speechRecognizer.setRecognitionListener(listener);
        }
        // Passing the field means that a direct listen call with no prior buildResults gets a
        // fresh intent, while an existing intent is reused.
        prepareIntent(recognizerIntent);
        if (!Util.shouldSkipPartialResults(context)) {
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        }
        startListening();
    }

    // The static accessors below read this instance's private state for the anonymous listener,
    // which calls them with VoiceRecognizer.this.
    static String getErrorMessage(int error) {
        return mapErrorCode(error);
    }

    static Context getContext(VoiceRecognizer voiceRecognizer) {
        return voiceRecognizer.context;
    }

    static Runnable getOnBeginningOfSpeech(VoiceRecognizer voiceRecognizer){ return voiceRecognizer.onBeginningOfSpeech; }

    static Runnable getOnEndOfSpeech(VoiceRecognizer voiceRecognizer){ return voiceRecognizer.onEndOfSpeech; }

    static Runnable getOnError(VoiceRecognizer voiceRecognizer){ return voiceRecognizer.onError; }

    static util.function.Action<String> getErrorCallback(VoiceRecognizer voiceRecognizer){ return voiceRecognizer.errorCallback;}

    static Intent getRecognizerIntent(VoiceRecognizer voiceRecognizer) {
        return voiceRecognizer.recognizerIntent;
    }

    static void logEvent(VoiceRecognizer voiceRecognizer, String event) {
        voiceRecognizer.logDebug(event);
    }

    static long getLastStartTime(VoiceRecognizer voiceRecognizer) {
        return voiceRecognizer.lastStartTime;
    }

    static void restartListening(VoiceRecognizer voiceRecognizer) {
        voiceRecognizer.startListening();
    }

    public Observable buildResults(boolean stopWhenNoResults, boolean restartWhenDone) {
        // The partial-results extra is set here unconditionally, before listen applies its own
        // check.
        Intent recognizerIntent = new Intent();
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        prepareIntent(recognizerIntent);
        // Created before listen, since the listener's onReadyForSpeech, onError and onResults
        // check it both for emitting and for deciding when to stop.
        resultEmitter = PublishSubject.create();
        final BiAction<ArrayList<String>, Boolean> getResult = (r, partial) -> emitResults(r, partial);
        // Final results are emitted with partial false, and partial results with partial true.
        listen(r -> getResult.run(r, false), r -> getResult.run(r, true), stopWhenNoResults, restartWhenDone);
        return resultEmitter;
    }

    public void prepareIntent(Intent recognizerIntent) {
        // A null argument yields a new intent; otherwise the given one gets the recognize-speech
        // action. Either way it gets the calling package and replaces the stored intent.
        if (recognizerIntent == null)
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        else
            recognizerIntent.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        this.recognizerIntent = recognizerIntent;
    }
}
