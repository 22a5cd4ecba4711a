package com.fenvolia.gcm.messaging;

import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.util.DeviceUtil;

import app.backend.BackendClient;

import java.io.UnsupportedEncodingException;

/**
 * Asks a device to open its local servers so that senderId can connect to its web socket. The
 * answer is a GCMLocalNetworkRequest with this device's addresses.
 */
public class GCMWebSocketRequest extends GCM {
    private String senderId;

    public String getSenderId() {
        return senderId;
    }

    public GCMWebSocketRequest setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    @Override
    public void execute() throws UnsupportedEncodingException {
        String senderId = getSenderId();
        if (senderId == null)
            return;
        if (!DeviceLocalNetwork.Companion.areServersRunning())
            DeviceLocalNetwork.startServers();
        String httpUrl = DeviceLocalNetwork.getHttpUrl();
        // Without a local address there is nothing the sender could connect to.
        if (httpUrl == null)
            return;
        GCMLocalNetworkRequest addresses = new GCMLocalNetworkRequest(httpUrl, DeviceLocalNetwork.getHttpsUrl(), DeviceUtil.getMyDeviceId(), DeviceLocalNetwork.getWebSocketUrl());
        BackendClient.sendGcmToIds(addresses, senderId);
    }
}
