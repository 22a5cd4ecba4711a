/*
 * Represents a push destination as an IP and port with optional host and device names, and
 * converts it to and from "ip:port" text. Companion.parse builds a target from text and
 * Companion.format builds the text. The static parse, static format and toString all delegate to
 * the companion, so toString drops the host and device names.
 */
package com.fenvolia.join;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;

import java.util.List;

import kotlin.text.StringsKt;

public final class PushTarget {
    public static final Companion Companion = new Companion(null);
    private final String ip;
    private final int port;
    private final String hostName;
    private final String deviceName;

    public PushTarget(String ip, int port, String hostName, String deviceName) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        this.ip = ip;
        this.port = port;
        this.hostName = hostName;
        this.deviceName = deviceName;
    }

    public final String getIp() {
        return this.ip;
    }

    public final int getPort() {
        return this.port;
    }

    /**
     * Companion.parse for Kotlin callers, which read PushTarget.Companion as the nested class.
     */
    public static PushTarget parse(String ipAndPort) {
        return Companion.parse(ipAndPort);
    }

    /**
     * Companion.format for Kotlin callers, like parse.
     */
    public static String format(String ip, String port) {
        return Companion.format(ip, port);
    }

    @Override
    public String toString() {
        return Companion.format(this.ip, String.valueOf(this.port));
    }

    public PushTarget(String ip, int port, String hostName, String deviceName, int mask, DefaultConstructorMarker marker) {
        // Mask bit 4 replaces hostName with null and bit 8 replaces deviceName; parse passes 12,
        // so both are null.
        this(ip, port, (mask & 4) != 0 ? null : hostName, (mask & 8) != 0 ? null : deviceName);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PushTarget parse(String ipAndPort) {
            Intrinsics.checkNotNullParameter(ipAndPort, "ipAndPort");
            if (!StringsKt.contains(ipAndPort, ":", false)) {
                throw new IllegalArgumentException(AndroidUtils.getStringRes(2131755555));
            }
            if (StringsKt.contains(ipAndPort, "/", false)) {
                String original = ipAndPort;
                ipAndPort = original.substring(StringsKt.lastIndexOf(original, "/", StringsKt.getLastIndex(original), false) + 1);
                Intrinsics.checkNotNullExpressionValue(ipAndPort, "substring(...)");
            }
            List<String> split = StringsKt.split(ipAndPort, new String[]{":"}, false, 0);
            // Exactly one colon is allowed, so "a:b:c" or an IPv6 literal is rejected.
            if (split.size() != 2) {
                throw new IllegalArgumentException(AndroidUtils.getStringRes(2131755555));
            }
            // parseInt throws NumberFormatException for a non-numeric or empty port, as in
            // "host:".
            return new PushTarget(split.get(0), Integer.parseInt(split.get(1)), null, null, 12, null);
        }

        public final String format(String ip, String port) {
            Intrinsics.checkNotNullParameter(ip, "ip");
            Intrinsics.checkNotNullParameter(port, "port");
            // Nothing is validated here, so parse gives back the same ip and port only when ip has
            // no colon or slash and port is a number.
            return ip + ":" + port;
        }
    }
}
