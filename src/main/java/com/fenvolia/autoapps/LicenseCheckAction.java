/*
 * Sends a license check request to the AutoApps hub carrying a package name; an incoming request
 * of this kind is matched and then ignored.
 */
package com.fenvolia.autoapps;

import android.content.Context;
import android.content.Intent;

public class LicenseCheckAction extends BroadcastReceiverAutoAppsAction
{
    public LicenseCheckAction(Context context)
    {
        super(context);
    }
    @Override
    protected void handle(Intent intent) {

    }

    @Override
    public void populateIntent(Intent intent, AutoAppsPayload payload) {
        // Throws ClassCastException unless the payload is a TextPayload.
        putPackageExtra(intent, (TextPayload)payload);
    }

    @Override
    public String getAction() {
        return "com.fenvolia.autoapps.ACTION_CHECK_AUTOAPPS_LICENSE";
    }

    @Override
    protected Direction getDirection() {
        return Direction.AppToAutoApps;
    }

    public void putPackageExtra(Intent intent, TextPayload payload) {
        intent.putExtra("com.fenvolia.autoapps.EXTRA_PACKAGE_NAME", payload.text);
    }



    /**
     * The answer comes back separately as a broadcast handled by LicenseResponseAction.
     */
    public void requestLicenseCheck(TextPayload payload) {
        send(payload);
        logActivity("Checking license in AutoApps");
    }
}
