package com.fenvolia.common;

import com.google.gson.Gson;

/**
 * The app's shared Gson, for reading and writing the JSON that Drive files and preferences hold.
 */
public abstract class JsonHelper {
    public static Gson getInstance() {
        return JsonUtils.getGson();
    }
}
