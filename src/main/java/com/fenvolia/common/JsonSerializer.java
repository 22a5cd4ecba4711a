package com.fenvolia.common;

import com.google.gson.Gson;

/**
 * The app's shared Gson, for results that are put in intents as JSON text.
 */
public abstract class JsonSerializer {
    public static Gson getInstance() {
        return JsonUtils.getGson();
    }
}
