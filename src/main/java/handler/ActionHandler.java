package handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.telecom.TelecomManager;

import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.gcm.messaging.GCMNotificationAction;
import com.fenvolia.join.request.RequestNotificationAction;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.Join;

/**
 * Performs the buttons of the call notifications this device sends to the others (see
 * sms/call/CallStateReporter*): hang up, answer, call back, microphone and speaker. Other actions
 * belong to mirrored notifications and are left to the caller.
 */
public class ActionHandler {
    private static final String CALL_BACK_PREFIX = "CALL_BACK=:=";
    private static ActionHandler instance;

    public static synchronized ActionHandler getInstance() {
        if (instance == null)
            instance = new ActionHandler();
        return instance;
    }

    /**
     * True when the action was one of the call buttons, whether or not the device allowed it.
     */
    public boolean handle(GCMNotificationAction action) {
        RequestNotificationAction request = action.getRequestNotification();
        String actionId = request != null ? request.getActionId() : null;
        if (actionId == null)
            return false;
        Context context = Join.getInstance();
        try {
            if (actionId.startsWith(CALL_BACK_PREFIX)) {
                callBack(context, actionId.substring(CALL_BACK_PREFIX.length()));
                return true;
            }
            switch (actionId) {
                case "HANG_UP":
                    endCall(context);
                    return true;
                case "TAKE_CALL":
                    acceptCall(context);
                    return true;
                case "MUTE_MIC": {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMicrophoneMute(!audioManager.isMicrophoneMute());
                    return true;
                }
                case "SPEAKER_PHONE": {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
                    return true;
                }
                default:
                    return false;
            }
        } catch (SecurityException e) {
            ActivityLogger.logNotificationAction("Not allowed to perform " + actionId + ": " + e.getMessage());
            return true;
        }
    }

    @SuppressLint("MissingPermission")
    private static void endCall(Context context) {
        if (!AndroidVersion.isAtLeast(28)) {
            ActivityLogger.logNotificationAction("Ending calls needs Android 9");
            return;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telecomManager.endCall();
    }

    @SuppressLint("MissingPermission")
    private static void acceptCall(Context context) {
        if (!AndroidVersion.isAtLeast(26)) {
            ActivityLogger.logNotificationAction("Answering calls needs Android 8");
            return;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telecomManager.acceptRingingCall();
    }

    @SuppressLint("MissingPermission")
    private static void callBack(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
