/*
 * Message holding one battery event code; the constants name codes 0 to 3, though setEvent accepts
 * any int.
 */
package com.fenvolia.gcm.messaging;

public class GCMBatteryEvent extends GCM {
    public static final int BATTERY_FULL = 0;
    public static final int BATTERY_OK = 1;
    public static final int BATTERY_LOW = 2;
    public static final int BATTERY_DISCHARGING = 3;
    private int event;

    public GCMBatteryEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public int getEvent() {
        return this.event;
    }
}
