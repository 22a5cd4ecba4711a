package com.fenvolia.common.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * The sample apps list with the header text shown above it, read from JSON shaped like
 * {"header": "...", "ads": [{"name", "desc", "package", "icon"}, ...]}.
 */
public class Ads extends ArrayList<Ad> {
    private String header;

    private static class AdsJson {
        String header;
        List<Ad> ads;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Null, malformed JSON or a missing list give an empty list, which callers keep out of the
     * cache.
     */
    public static Ads fromJson(String json) {
        Ads result = new Ads();
        AdsJson parsed;
        try {
            parsed = new Gson().fromJson(json, AdsJson.class);
        } catch (JsonParseException e) {
            return result;
        }
        if (parsed == null)
            return result;
        result.header = parsed.header;
        if (parsed.ads != null)
            result.addAll(parsed.ads);
        return result;
    }
}
