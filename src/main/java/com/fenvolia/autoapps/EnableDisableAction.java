/*
 * Switches the AppEnableActivity component of the receiving app on or off. The sending side
 * addresses the target app's BroadcastReceiverAutoApps with a boolean extra; the receiving side
 * reads it and changes the component state in its own package.
 */
package com.fenvolia.autoapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class EnableDisableAction extends BroadcastReceiverAutoAppsAction
{
    public EnableDisableAction(Context context)
    {
        super(context);
    }

    /**
     * DONT_KILL_APP keeps the app's process running while the component state changes.
     */
    public static void setComponentEnabled(Context context, ComponentName componentName, boolean enable) {
        int enableDisable = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        if (enable) {
            enableDisable = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        }
        context.getPackageManager().setComponentEnabledSetting(componentName, enableDisable, PackageManager.DONT_KILL_APP);
    }


    @Override
    protected void handle(Intent intent) {
        // A missing extra counts as enable.
        boolean enable = intent.getBooleanExtra("com.fenvolia.autoapps.EXTRA_ENABLE_DISABLE", true);
        // The component is named by the AppEnableActivity class name within the receiving app's
        // own package.
        ComponentName componentName = new ComponentName(context.getPackageName(), AppEnableActivity.class.getName());
        setComponentEnabled(context, componentName, enable);

    }


    @Override
    public void populateIntent(android.content.Intent intent, AutoAppsPayload payload) {
        // Throws ClassCastException unless the payload is an AutoAppPayload.
        AutoAppPayload payload2 = (AutoAppPayload) payload;
        intent.setComponent(new ComponentName(payload2.autoApp.getPackage(), BroadcastReceiverAutoApps.class.getName()));
        intent.putExtra("com.fenvolia.autoapps.EXTRA_ENABLE_DISABLE", payload2.unlocked);
    }

    @Override
    public String getAction() {
        return "com.fenvolia.autoapps.ACTION_ENABLE_DISABLE_APP";
    }

    /**
     * Because of this direction, send keeps the component set in populateIntent instead of
     * replacing it with the hub's.
     */
    @Override
    protected Direction getDirection() {
        return Direction.AutoAppsToApp;
    }

    /**
     * Fills the caller's intent the same way populateIntent does and broadcasts it directly, so
     * the intent keeps whatever action the caller gave it.
     */
    public void sendEnableDisable(Intent intent, AutoAppPayload payload) {
        AutoApp autoApp = payload.autoApp;
        intent.setComponent(new ComponentName(autoApp.getPackage(), BroadcastReceiverAutoApps.class.getName()));
        intent.putExtra("com.fenvolia.autoapps.EXTRA_ENABLE_DISABLE", payload.unlocked);
        context.sendBroadcast(intent);
    }

}
