package com.fenvolia.retrofit.auth.google.startactivityforresult;

import android.content.Context;

import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common8.NotificationInfo;

/**
 * The user agrees to the privacy policy for the Google data that an API interface reaches: the
 * agreement is stored and the notification that asked for it goes away. The other action is what
 * happens when the user does not agree.
 */
public class ActionAgreeToPolicy<T extends GenericAction> extends GenericAction {
    private final String apiClassName;
    private final T actionOnDisagree;

    public ActionAgreeToPolicy(Class<?> api, T actionOnDisagree) {
        this.apiClassName = api.getName();
        this.actionOnDisagree = actionOnDisagree;
    }

    public String getApiClassName() {
        return apiClassName;
    }

    public T getActionOnDisagree() {
        return actionOnDisagree;
    }

    @Override
    public void execute(Context context) {
        RxGoogleAuthUtilKt.setAgreedToPrivacyPolicy(context, apiClassName);
        NotificationInfo.cancelNotification(context, RxGoogleAuthUtilKt.getPrivacyPolicyNotificationId(apiClassName));
    }
}
