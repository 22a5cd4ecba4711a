package com.fenvolia.join.push;

import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.join.drive.IDevice;

/**
 * The result of a direct send to one device.
 */
public class DeviceResult {
    public final Result result;
    public final IDevice device;

    public DeviceResult(Result result, IDevice device) {
        this.result = result;
        this.device = device;
    }
}
