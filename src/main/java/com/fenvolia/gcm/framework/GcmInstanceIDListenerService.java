package com.fenvolia.gcm.framework;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Told when the instance ID token changes; starts the app's registration service so that the new
 * token reaches the server.
 */
public abstract class GcmInstanceIDListenerService extends FirebaseInstanceIdService {

    protected abstract Class<? extends GcmRegistrationService> getRegistrationServiceClass();

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, getRegistrationServiceClass());
        startService(intent);
    }
}
