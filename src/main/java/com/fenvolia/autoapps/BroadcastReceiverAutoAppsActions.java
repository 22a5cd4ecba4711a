package com.fenvolia.autoapps;

import java.util.ArrayList;

/**
 * The actions BroadcastReceiverAutoApps answers, tried in order.
 */
public class BroadcastReceiverAutoAppsActions extends ArrayList<BroadcastReceiverAutoAppsAction> {
}
