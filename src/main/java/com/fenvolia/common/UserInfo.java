/*
 * Immutable holder of an optional email.
 */
package com.fenvolia.common;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
final class UserInfo {
    private final String email;

    public UserInfo(String email) {
        this.email = email;
    }

    public UserInfo() {
        this(null, 1, null);
    }

    public final String getEmail() {
        return this.email;
    }

    /**
     * Kotlin default-argument bridge: when bit 1 of defaultsMask is set, email falls back to null,
     * which is how the no-argument constructor builds.
     */
    public UserInfo(String email, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : email);
    }
}
