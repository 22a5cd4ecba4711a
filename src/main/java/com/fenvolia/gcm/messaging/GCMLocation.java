package com.fenvolia.gcm.messaging;

/**
 * A device's location, sent back to the device that asked for it. forTasker answers go to the
 * waiting Tasker request under requestId instead of a map.
 */
public class GCMLocation extends GCM {
    private double latitude;
    private double longitude;
    private float accuracy;
    private String requestId;
    private boolean forTasker;

    public GCMLocation(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getRequestId() {
        return requestId;
    }

    public GCMLocation setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public boolean isForTasker() {
        return forTasker;
    }

    public GCMLocation setForTasker(boolean forTasker) {
        this.forTasker = forTasker;
        return this;
    }
}
