/*
 * Base for one kind of AutoApps broadcast, used on both sides: a subclass supplies the action
 * string, the direction, how to fill an outgoing intent and how to handle an incoming one. send
 * builds the intent and, for app-to-AutoApps messages, addresses the hub's receiver explicitly;
 * handleIntent reports whether this action matched, so the receiver can stop searching.
 */
package com.fenvolia.autoapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.join.R;
import com.fenvolia.log.ActivityLogTabs;

public abstract class BroadcastReceiverAutoAppsAction {

    protected Context context;

    public BroadcastReceiverAutoAppsAction(Context context) {
        this.context = context;
    }

    protected abstract void handle(Intent intent);

    /**
     * Calls equals on getAction, so getAction must not return null.
     */
    public boolean handleIntent(Intent intent) {
        if (getAction().equals(intent.getAction())) {
            handle(intent);
            return true;
        }
        return false;
    }

    protected void logActivity(String message) {
        ActivityLogTabs.logMessage(context, message, true, R.string.autoapps, "AutoApps");
    }

    protected abstract Direction getDirection();

    public abstract void populateIntent(Intent intent, AutoAppsPayload payload);

    public void setTargetComponent(Intent intent, AutoAppsPayload payload) {
        intent.setComponent(new ComponentName(AutoApps.AUTOAPPSHUB_PACKAGE, "com.fenvolia.autoappshub.broadcastreceiver.BroadcastReceiverAutoApps"));
    }

    /**
     * populateIntent runs before setTargetComponent, so for AppToAutoApps the hub component
     * replaces any component that populateIntent set.
     */
    public void send(AutoAppsPayload payload) {
        Intent intent = new Intent(getAction());
        populateIntent(intent, payload);
        if (getDirection() == Direction.AppToAutoApps)
            setTargetComponent(intent, payload);
        context.sendBroadcast(intent);
    }

    public abstract String getAction();

    protected enum Direction {
        AutoAppsToApp, AppToAutoApps
    }
}
