/*
 * Connects the generic registration flow to the Join backend. register starts this service and
 * passes the error string from the REGISTRATION_COMPLETE broadcast to a caller action; the string
 * is null on success. sendRegistrationToServer builds a RegistrationRecord and posts it to the
 * registration endpoint. The record holds the main token, a second token from SENDER_ID_DIRECT,
 * the device name, type, model and API level, and whether either checked automation package is
 * installed. It then adopts any device ID the server returns and starts a trial when none has
 * begun. Any token reset clears the cached device list through the shared resetter.
 */
package com.fenvolia.gcm.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.registration.model.RegistrationRecord;
import com.fenvolia.join.backend.registration.model.ResponseRegistration;
import com.fenvolia.join.backend.registration.model.ResponseTrial;
import com.fenvolia.join.service.IntentServiceHandleNotificationActions;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.AppSettings;

import app.backend.BackendClient;

import java.io.IOException;

import util.function.Action;

public class GcmRegistrationServiceJoin extends GcmRegistrationService {

    /**
     * Empty, so the base class subscribes to no topics after registration.
     */
    public static final String[] TOPICS = new String[0];

    /**
     * Shared by the instance and static token paths, so a reset from either one clears the devices
     * cache.
     */
    private static RegistrationResetter registrationResetter  = new RegistrationResetter() {
        @Override
        public void onRegistrationReset() throws IOException {
            DeviceUtil.clearDevicesCache();
        }
    };

    public static void register(final Action<String> action) {
        Context context = Join.getInstance();
        // The receiver is registered before the service starts, so the completion broadcast cannot
        // be missed. REGISTRATION_ERROR is absent on success, so the action receives null.
        Util.registerBroadcastReceiver(context, "REGISTRATION_COMPLETE", new Action<Bundle>() {
            @Override
            public void run(final Bundle bundle) {
                action.run(bundle.getString("REGISTRATION_ERROR"));
            }
        });
        Intent intent = new Intent(context, GcmRegistrationServiceJoin.class);
        context.startService(intent);
    }

    public static String getToken() throws IOException {
        return getToken(Join.getInstance(),SENDER_ID,registrationResetter);
    }


    public static ActionFireResult getActionFireResult(final String regId) {
        // Starts at attempt 0 with no previous result.
        return getActionFireResult(regId, 0, null);
    }

    // devices without telephony register as type 2, others as type 1
    private static int getDeviceType() {
        final PackageManager pm = App.getContext().getPackageManager();
        // For example, a device without the telephony feature reports 2.
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ? 1 : 2;
    }

    public static final String SENDER_ID = "596310809542";
    public static final String SENDER_ID_DIRECT = "737484412860";

    public static ActionFireResult getActionFireResult(final String regId, final int attemptNumber, ActionFireResult lastResult) {
        // For attempts above 1, returns the previous result, or an "unknown error" result if there
        // is none.
        if (attemptNumber > 1) {
            return lastResult == null ? new ActionFireResult("unknown error") : lastResult;
        }
        Context context = Join.getInstance();
        final Boolean hasTasker = Util.isPackageInstalled(context, "net.dinglisch.android.taskerm") || Util.isPackageInstalled(context, "com.llamalab.automate");
        final String deviceId = DeviceUtil.getMyDeviceId();

        final RegistrationRecord reg = new RegistrationRecord();
        reg.setDeviceId(deviceId);
        reg.setRegId(regId);
        try {
            // If fetching the second token throws IOException, the record is sent without regId2
            // and the registered flag is left unchanged.
            String token = getToken(Join.getInstance(),SENDER_ID_DIRECT,registrationResetter);
            reg.setRegId2(token);
            Log.v("JOINREGID2", "registered");
            setRegisteredRegId2(true);

        } catch (IOException e) {
            e.printStackTrace();
        }


        reg.setDeviceName(AppSettings.getCurrentDeviceName());
        reg.setDeviceType(getDeviceType());
        reg.setModel(android.os.Build.MODEL);
        reg.setApiLevel(AndroidVersion.sdkInt);
        reg.setHasTasker(hasTasker);

        try {
            final ResponseRegistration registerResponse = BackendClient.getRegistration().register(reg).execute();

            String newDeviceId = registerResponse.getDeviceId();
            // When the server assigns a different ID to a device that already had one and SMS sync
            // is enabled, a notification that dismisses on touch offers ACTION_SYNC_SMS through
            // IntentServiceHandleNotificationActions.
            if (deviceId != null && newDeviceId!=null && !newDeviceId.equals(deviceId) && DeviceUtil.isSmsFeatureEnabled()) {
                Intent intent = new Intent(context, IntentServiceHandleNotificationActions.class);
                intent.setAction("ACTION_SYNC_SMS");
                DeviceUtil.newNotificationInfo()
                        .setTitle(Join.getInstance().getString(R.string.nothingnew))
                        .setText(Join.getInstance().getString(R.string.sync_sms_deviceidchanged))
                        .setId("deviceidchangedsms")
                        .setAction(intent)
                        .setActionIntentType(NotificationInfo.NotificationInfoActionType.Service)
                        .setDismissOnTouch(true)
                        .notifyAutomaticType();
            }


            // A null or empty returned ID leaves the stored device ID unchanged.
            if (Util.isNotEmpty(newDeviceId)) {
                DeviceUtil.setMyDeviceId(newDeviceId);
            }
            if (registerResponse.getSuccess()) {
                // A trial is requested only after a successful registration with no recorded trial
                // start. A refused trial turns the whole result into a failure carrying the
                // trial's error message.
                if (LicenseUtils.getTrialStartDate() == null) {
                    final ResponseTrial trialResponse = BackendClient.getRegistration().startTrial().execute();
                    if (!trialResponse.getSuccess())
                        registerResponse.setSuccess(false).setErrorMessage(trialResponse.getErrorMessage());
                    else{
                        LicenseUtils.setTrialStartMillis(trialResponse.getDateStart());
                    }
                }
            }
            // The success flag may already have been cleared by the trial step above.
            return new ActionFireResult(registerResponse.getSuccess(), registerResponse.getErrorMessage(), registerResponse.getErrorMessage());
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from either backend call becomes a failed result instead of
            // propagating.
            return new ActionFireResult(e);
        }
    }
    public static final String REGISTEREDREGID2 = "RRRRRRRRRRRRRRRRREGISTEREDREGID2";

    public static Boolean getRegisteredRegId2(){
        return SharedPrefs.getBooleanOrNull(Join.getInstance(), REGISTEREDREGID2);
    }

    public static void setRegisteredRegId2(Boolean registered){
        SharedPrefs.setBoolean(Join.getInstance(), REGISTEREDREGID2, registered);
    }

    @Override
    public RegistrationResetter getRegistrationResetter() {
        return registrationResetter;
    }

    @Override
    protected String getSenderId() {
        return SENDER_ID;
    }

    @Override
    protected String[] getTopicsToSubscribe() {
        return TOPICS;
    }

    @Override
    protected ActionFireResult sendRegistrationToServer(String token) {
        // Registers with the backend using a fresh attempt counter.
        return getActionFireResult(token);
    }
}
