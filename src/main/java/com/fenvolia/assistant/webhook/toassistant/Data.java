/*
 * Outgoing payload that holds the Google response part and an access-key-invalid flag.
 */
package com.fenvolia.assistant.webhook.toassistant;

public class Data {

    private Google google;

    private boolean accessKeyInvalid;

    /**
     * Creates and stores a Google on first read.
     */
    public Google getGoogle() {
        if (google == null)
            google = new Google();
        return google;
    }

    public boolean isAccessKeyInvalid() {
        return accessKeyInvalid;
    }

    /**
     * Returns this so calls can be chained, unlike setGoogle.
     */
    public Data setAccessKeyInvalid(boolean accessKeyInvalid) {
        this.accessKeyInvalid = accessKeyInvalid;
        return this;
    }

    public void setGoogle(Google google) {
        this.google = google;
    }
}
