/*
 * Carries out a notification action aimed at this device. execute reads the action id and text
 * from the wrapped request, stops when the id is null, and lets ActionHandler consume the message
 * first. Otherwise, a non-null text means a reply. An id shaped sms=:=number=:=senderId sends the
 * text as an SMS through a Push, and any other id goes to JoinNotificationBuilder.sendReply. A
 * null text means a dismissal. Before it, the screen is unlocked unless the app's package is
 * listed with false in a lazily built map.
 */
package com.fenvolia.gcm.messaging;

import app.automation.GestureActions;

import app.notification.reply.JoinNotificationBuilder;

import handler.ActionHandler;

import com.fenvolia.join.drive.Push;
import com.fenvolia.join.request.RequestNotificationAction;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.util.HashMap;

public class GCMNotificationActionDevice extends GCMNotificationAction {
    public GCMNotificationActionDevice(RequestNotificationAction requestNotification) {
        super(requestNotification);
    }

    /**
     * Packages not in the map return true; a null package also returns true, because
     * HashMap.get(null) finds no entry here. The map is filled on the first call only.
     */
    public static Boolean getAppTurnScreenOnActions(String appPackageName) {
        if (appTurnScreenOnActions == null) {
            appTurnScreenOnActions = new HashMap<>();
            appTurnScreenOnActions.put("com.google.android.gm", false);
            appTurnScreenOnActions.put("com.google.android.apps.inbox", false);
            appTurnScreenOnActions.put("com.aol.mobile.altomail", false);
            appTurnScreenOnActions.put("com.ninefolders.hd3", false);
            appTurnScreenOnActions.put("com.samsung.android.email.provider", false);
            appTurnScreenOnActions.put("com.facebook.groups", false);
            appTurnScreenOnActions.put("com.disa", false);
            appTurnScreenOnActions.put("me.bluemail.mail", false);
            appTurnScreenOnActions.put("com.trtf.blue", false);
            appTurnScreenOnActions.put("com.easilydo.mail", false);
            appTurnScreenOnActions.put("org.kman.AquaMail", false);
        }
        final Boolean turnOnScreen = appTurnScreenOnActions.get(appPackageName);
        return turnOnScreen == null ? true : turnOnScreen;
    }
    private static HashMap<String, Boolean> appTurnScreenOnActions;

    @Override
    public void execute() {

        RequestNotificationAction requestAction = getRequestNotification();

        String notificationAction = requestAction.getText();
        String actionId = requestAction.getActionId();
        if (actionId == null) return;

        ActivityLogger.logNotificationAction("Performing action: " + actionId);

        if (ActionHandler.getInstance().handle(this)) return;

        if (notificationAction != null) {
            if (!actionId.startsWith("sms=:=")) {
                JoinNotificationBuilder.sendReply(actionId, requestAction.getText());
            } else {
                // Example: "sms=:=555=:=dev1" splits into [sms, 555, dev1]; any other number of
                // parts ends the method with nothing sent.
                String[] split = actionId.split("=:=");
                if (split.length != 3) return;

                String phoneNumber = split[1];
                String senderId = split[2];
                // The Push gives the SMS send a sender id, a fixed request id and the push
                // response type.
                DeviceUtil.sendSmsFromPush(new Push().setRequestId("request").setResponseType(Push.RESPONSE_TYPE_PUSH).setSenderId(senderId), phoneNumber, notificationAction, null);
            }
        } else {
            if (getAppTurnScreenOnActions(requestAction.getAppPackage())) {
                GestureActions.unlockScreen(Join.getInstance());
            }
            JoinNotificationBuilder.sendDismissal(actionId);
        }
    }
}
