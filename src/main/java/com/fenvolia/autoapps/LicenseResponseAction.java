/*
 * Handles the hub's license answer: the result is saved to shared preferences, and a positive
 * result is announced to the rest of the app. isLicensed reads the saved flag, which is false
 * until an answer has been stored.
 */
package com.fenvolia.autoapps;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

public class LicenseResponseAction  extends BroadcastReceiverAutoAppsAction
{

    public LicenseResponseAction(Context context)
    {
        super(context);
    }

    public static boolean isLicensed(Context context) {
        return SharedPrefs.getBoolean2(context, "com.fenvolia.autoapps.EXTRA_IS_LICENSED", false);
    }

    public static void setLicensed(Context context, boolean licensed) {
        SharedPrefs.setBoolean(context, "com.fenvolia.autoapps.EXTRA_IS_LICENSED", licensed);
    }




    @Override
    protected void handle(Intent intent) {
        // A missing extra counts as unlicensed and overwrites any earlier true value.
        boolean licensed = intent.getBooleanExtra("com.fenvolia.autoapps.EXTRA_IS_LICENSED", false);
        setLicensed(context, licensed);
        // Only a positive result notifies listeners, through an EventBus EmptyPayload and a local
        // "islicensed" broadcast; a negative one is only saved and logged.
        if (licensed) {
            EventBus.getDefault().post(new EmptyPayload());
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("islicensed"));
        }
        logActivity("Got License response from AutoApps. Is licensed: " + licensed);
    }



    @Override
    public void populateIntent(Intent intent, AutoAppsPayload payload) {
        // Throws ClassCastException unless the payload is a ResultPayload.
        ResultPayload resultPayload = (ResultPayload) payload;
        putLicenseExtras(intent, resultPayload);
    }


    @Override
    public String getAction() {
        return "com.fenvolia.autoapps.ACTION_CHECK_AUTOAPPS_LICENSE_RESPONSE";
    }

    @Override
    protected Direction getDirection() {
        return Direction.AutoAppsToApp;
    }

    public void putLicenseExtras(Intent intent, ResultPayload payload) {
        throw null;
    }
}
