/*
 * Common base type for a message target that is either a topic or a list of tokens. Subclasses
 * pass null to the marker constructor.
 */
package com.google.android.gcm.server;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TopicOrTokens {
    private TopicOrTokens() {
    }

    public TopicOrTokens(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
