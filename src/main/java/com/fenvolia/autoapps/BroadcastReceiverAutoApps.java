/*
 * Receives AutoApps broadcasts and hands each intent to the first action whose action string
 * matches. The action list is static and built once per process, from the lambda supplied on the
 * first onReceive, so subclass custom actions are registered only by the receiver that runs first.
 * checkLicense sends the request and immediately returns the stored flag; the answer arrives later
 * through LicenseResponseAction, so the returned value reflects an earlier response.
 */
package com.fenvolia.autoapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.Util;

import util.function.Transformer;

public class BroadcastReceiverAutoApps extends BroadcastReceiver {

    /**
     * Shared by all receiver instances and never rebuilt.
     */
    private static BroadcastReceiverAutoAppsActions actions;

    public static boolean checkLicense(final Context context) {
        TextPayload payload = new TextPayload(context.getPackageName());
        LicenseCheckAction action = new LicenseCheckAction(context);
        action.requestLicenseCheck(payload);
        return LicenseResponseAction.isLicensed(context);
    }

    /**
     * Synchronized so that only one list is ever built; the modifier runs only while the list is
     * still null, and an exception from it is reported while the list is kept as it stands.
     */
    private static synchronized BroadcastReceiverAutoAppsActions getActions(Context context, Transformer<BroadcastReceiverAutoAppsActions, BroadcastReceiverAutoAppsActions> actionsModifier) {
            if (actions == null) {
                actions = new BroadcastReceiverAutoAppsActions();
                try {
                    actions.addAll(actionsModifier.call(actions));
                } catch (Exception e) {
                    Util.handleException(context, e);
                }
            }
        return actions;
    }

    /**
     * Hook for subclasses; it only takes effect on the call that first builds the shared list.
     */
    protected void addCustomActions(Context context, BroadcastReceiverAutoAppsActions actions) {
        //nothing here, used by subclass
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        for (BroadcastReceiverAutoAppsAction action : getActions(context, actions -> {
            actions.add(new EnableDisableAction(context));
            actions.add(new LicenseResponseAction(context));
            actions.add(new QueryCompatibilityAction(context));
            addCustomActions(context, actions);
            return actions;
        })) {
            // The first match wins; the order is enable/disable, license response, compatibility
            // query, then custom actions.
            if (action.handleIntent(intent)) {
                break;
            }
        }

        intent.getAction();
    }


}
