/*
 * Envelope for a GCM message. The constructor stores the runtime class's simple name as type and
 * the message serialized by a new Gson as json, so the type name and the JSON body travel
 * together. The empty constructor leaves both fields null.
 */
package com.fenvolia.gcm.messaging;

import com.google.gson.Gson;

public class GCMRaw {
    public String getJson() {
        return json;
    }

    public String getType() {
        return type;
    }

    public GCMRaw setJson(String json) {
        this.json = json;
        return this;
    }

    public GCMRaw setType(String type) {
        this.type = type;
        return this;
    }

    private String type;
    private String json;

    public GCMRaw(GCM gcm) {
        this.setType(gcm.getClass().getSimpleName());
        this.setJson(new Gson().toJson(gcm));
    }

    public GCMRaw() {
    }
}
