package com.fenvolia.gcm.messaging.registration;

/**
 * A device that pushes can be sent to: its push registration comes with extra data that the sender
 * for its type may need (for example an encryption key or a channel URL).
 */
public interface IDevice {
    String getRegIdData();
}
