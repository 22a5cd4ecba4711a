/*
 * Holds a formatted address string and a LatLng for a location read from the assistant's request.
 */
package com.fenvolia.assistant.webhook.fromassistant;

public class CurrentLocation {
    private String formatted_address;

    private LatLng latlng;

    public String getFormatted_address() {
        return formatted_address;
    }

    /**
     * Never returns null: a missing LatLng is replaced by a fresh empty one, which is kept for
     * later calls.
     */
    public LatLng getLatlng() {
        if (latlng == null)
            latlng = new LatLng();
        return latlng;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public void setLatlng(LatLng latlng) {
        this.latlng = latlng;
    }
}
