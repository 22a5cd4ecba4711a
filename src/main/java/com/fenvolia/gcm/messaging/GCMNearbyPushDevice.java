/*
 * Adds nothing to GCMNearbyPush; its constructor just hands the Push to super.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.drive.Push;

public class GCMNearbyPushDevice extends GCMNearbyPush{
    public GCMNearbyPushDevice(Push push) {
        super(push);
    }


}
