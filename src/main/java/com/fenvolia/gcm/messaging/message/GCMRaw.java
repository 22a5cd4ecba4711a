/*
 * Wraps a message as a type name plus a JSON body, taken either from a data map's "json" and
 * "type" entries or by serializing a GCM object with Gson.
 */
package com.fenvolia.gcm.messaging.message;

import com.google.gson.Gson;
import com.fenvolia.gcm.messaging.GCM;

import java.util.Map;

public class GCMRaw {
    private String json;
    private String type;

    public GCMRaw() {
    }

    public static GCMRaw from(Map<String, String> data) {
        String json = data.get("json");
        String type = data.get("type");
        return new GCMRaw(type, json);
    }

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

    public GCMRaw(String type, String json) {
        this.type = type;
        this.json = json;
    }

    public GCMRaw(GCM gcmObject) {
        // The runtime class's simple name is used, so a subclass is recorded under its own name.
        this.setType(gcmObject.getClass().getSimpleName());
        String json = new Gson().toJson(gcmObject);
        this.setJson(json);
    }
}
