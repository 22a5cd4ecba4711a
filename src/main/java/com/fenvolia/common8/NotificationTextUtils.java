/*
 * Holds static text helpers for notifications: a default display name, optional HTML conversion
 * through NotificationInfo, a helper that supplies a value when one is null, and a fixed size
 * limit of 256.
 */
package com.fenvolia.common8;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class NotificationTextUtils {
    public static final String getMyDisplayName() {
        return getMyDefaultName();
    }

    private static final String getMyDefaultName() {
        return "Me";
    }

    public static final CharSequence toDisplayText(String text, boolean isUseHtml) {
        return toHtmlOrPlainText(text, isUseHtml);
    }

    private static final CharSequence toHtmlOrPlainText(String text, boolean isUseHtml) {
        // Null text or plain-text mode returns the input unchanged, so the result can be null.
        return (text != null && isUseHtml) ? NotificationInfo.html(isUseHtml, text) : text;
    }

    /**
     * For example, getOrInit(null, f, () -> x) returns x after calling f(x); a non-null value
     * skips initer, but f still runs on it.
     */
    public static final <T> T getOrInit(final T value, final Function1<? super T, ?> init, final Function0<? extends T> initer) {
        Intrinsics.checkNotNullParameter(initer, "initer");
        T result = value == null ? initer.invoke() : value;
        if (init != null) {
            init.invoke(result);
        }
        return result;
    }

    public static final int getMaxTextLength() {
        return getMaxTextLengthValue();
    }

    private static final int getMaxTextLengthValue() {
        return 256;
    }
}
