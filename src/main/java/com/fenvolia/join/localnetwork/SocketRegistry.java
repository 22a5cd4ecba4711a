/*
 * Keeps a static map from device id to that device's websocket, and DeviceLocalNetwork uses it to
 * decide whether a device is reachable over an open socket. Lookups by id drop sockets that are no
 * longer open, and lookups by socket scan the entries. The HashMap is shared static state with no
 * synchronization.
 */
package com.fenvolia.join.localnetwork;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.java_websocket.WebSocket;

final class SocketRegistry {
    public static final SocketRegistry INSTANCE = new SocketRegistry();
    private static final HashMap<String, WebSocket> sockets = new HashMap<>();

    private SocketRegistry() {
    }

    public final void register(String deviceId, WebSocket webSocket) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(webSocket, "socket");
        sockets.put(deviceId, webSocket);
    }

    public final void clear() {
        sockets.clear();
    }

    /**
     * A closed socket is removed from the map on lookup and reported as null, so after that call
     * the device counts as having no socket.
     */
    public final WebSocket getSocket(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        HashMap<String, WebSocket> hashMap = sockets;
        WebSocket webSocket = hashMap.get(deviceId);
        if (webSocket == null) {
            return null;
        }
        if (webSocket.isOpen()) {
            return webSocket;
        }
        hashMap.remove(deviceId);
        return null;
    }

    /**
     * Scans a snapshot of the entries and returns the id of the first one holding this socket, or
     * null. Despite its name it removes nothing.
     */
    public final String takeDeviceId(WebSocket webSocket) {
        Intrinsics.checkNotNullParameter(webSocket, "socket");
        String deviceId = null;
        Iterator it = MapsKt.toList(sockets).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Pair entry = (Pair) it.next();
            if (Intrinsics.areEqual(webSocket, entry.getSecond())) {
                deviceId = (String) entry.getFirst();
                break;
            }
        }
        return deviceId;
    }

    /**
     * Returns the id as takeDeviceId does and also removes that entry. When no entry matches, the
     * id is null and the removal does nothing.
     */
    public final String findDeviceId(WebSocket webSocket) {
        Intrinsics.checkNotNullParameter(webSocket, "socket");
        String deviceId = takeDeviceId(webSocket);
        INSTANCE.remove(deviceId);
        return deviceId;
    }

    public final void remove(String deviceId) {
        if (deviceId != null) {
            sockets.remove(deviceId);
        }
    }
}
