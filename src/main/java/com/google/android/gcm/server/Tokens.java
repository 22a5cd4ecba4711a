/*
 * A message target made of a list of token strings. The list must be non-null, and the reference
 * passed in is kept as is.
 */
package com.google.android.gcm.server;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Tokens extends TopicOrTokens {
    private final List<String> values;

    public Tokens(List<String> values) {
        super(null);
        Intrinsics.checkNotNullParameter(values, "values");
        this.values = values;
    }

    public final List<String> getValues() {
        return this.values;
    }
}
