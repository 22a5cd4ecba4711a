package com.fenvolia.assistant.webhook.fromassistant;

/**
 * A point given by latitude and longitude in degrees.
 */
public class LatLng {
    private double latitude;
    private double longitude;
}
