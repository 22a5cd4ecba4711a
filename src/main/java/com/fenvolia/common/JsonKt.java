/*
 * Extension-style helpers that parse a JSON string into an instance of a given class, or turn an
 * object into JSON text. Both go through the shared Gson held by JsonUtils.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;

public abstract class JsonKt {
    public static final Object fromJsonString(String $this$fromJsonString, Class<?> clzz) {
        Intrinsics.checkNotNullParameter((Object) $this$fromJsonString, "<this>");
        Intrinsics.checkNotNullParameter((Object) clzz, "clzz");
        return JsonUtils.getGson().fromJson($this$fromJsonString, clzz);
    }

    /**
     * Produces the same text as toJsonText and only adds the non-null check on the receiver.
     */
    public static final String toJsonString(Object $this$toJsonString) {
        Intrinsics.checkNotNullParameter($this$toJsonString, "<this>");
        return toJsonText($this$toJsonString);
    }

    public static final String toJsonText(Object $this$toJsonText) {
        String json = JsonUtils.getGson().toJson($this$toJsonText);
        // Throws if Gson returned null, so callers always get a non-null String.
        Intrinsics.checkNotNullExpressionValue(json, "let(...)");
        return json;
    }
}
