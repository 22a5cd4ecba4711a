package com.fenvolia.join.drive;

/**
 * What a push sender needs to know about a target device: its type (which picks the sender), its
 * registration ids and the extra data that goes with them.
 */
public interface IDevice {
    Long getId();

    String getDeviceId();

    String getDeviceName();

    int getDeviceType();

    String getRegId();

    String getRegId2();

    String getRegIdData();
}
