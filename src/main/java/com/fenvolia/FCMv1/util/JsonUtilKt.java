package com.fenvolia.FCMv1.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.google.gson.Gson;

public abstract class JsonUtilKt {
    /**
     * Builds a new default Gson per call, so null fields are left out of the output.
     */
    public static final String toJson2(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    // Runs the block; if it throws, returns the error handler's result, or null without a handler.
    public static final Object runCatchingOr(Function1 onError, Function0 block) {
        try {
            return block.invoke();
        } catch (Throwable throwable) {
            return onError != null ? onError.invoke(throwable) : null;
        }
    }

    // Default-argument variant: bit 0 of the mask leaves out the error handler.
    public static Object runCatchingOr$default(Function1 onError, Function0 block, int i, Object obj) {
        return runCatchingOr((i & 1) != 0 ? null : onError, block);
    }
}
