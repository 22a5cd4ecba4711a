/*
 * Adds nothing to GCMNearbyShare; its constructor just hands the Device to super.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.drive.Device;

public class GCMNearbyShareDevice extends GCMNearbyShare{
    public GCMNearbyShareDevice(Device device) {
        super(device);
    }


}
