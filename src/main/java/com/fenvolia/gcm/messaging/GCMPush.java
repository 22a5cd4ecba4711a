package com.fenvolia.gcm.messaging;

import com.fenvolia.join.drive.Push;

/**
 * Carries a Push to a device.
 */
public class GCMPush extends GCM {
    private Push push;

    public GCMPush(Push push) {
        this.push = push;
    }

    public Push getPush() {
        return push;
    }

    public GCMPush setPush(Push push) {
        this.push = push;
        return this;
    }
}
