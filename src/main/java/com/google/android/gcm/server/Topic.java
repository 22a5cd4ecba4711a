/*
 * A message target naming a single topic. The name must be non-null and is stored unchanged.
 */
package com.google.android.gcm.server;

import kotlin.jvm.internal.Intrinsics;

public final class Topic extends TopicOrTokens {
    private final String name;

    public Topic(String name) {
        super(null);
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
