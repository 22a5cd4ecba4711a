/*
 * Routes one message to a set of device ids by splitting the devices into four delivery groups
 * (web socket, local network, direct GCM and server) and trying them in that order. The
 * constructor copies the ids and builds the groups. send walks the groups and drops each id once
 * its socket or local send succeeds. After a failed socket or local send, it clears that device's
 * local-network flag, regroups the remaining ids and starts over. Subclasses supply the direct GCM
 * payload and the server path; RequestFilePushSender does both for a single RequestFile.
 */
package com.fenvolia.join.push;

import com.google.gson.Gson;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.Util;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMFactory;
import com.fenvolia.gcm.messaging.GCMRequestFile;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.backend.requestfile.model.RequestFile;
import com.fenvolia.join.backend.requestfile.model.ResponseRequestFile;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DeviceAssistant;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.IDevice;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import tracking.ActivityTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PushSender {
    /**
     * The four group fields are rebuilt together by rebuildDeviceLists from deviceIds and the
     * current device registry, and each matching device goes into exactly one group.
     */
    private DevicesApp directDevices;
    private DevicesApp localNetworkDevices;
    /**
     * Holds the ids still to be reached. send removes ids after socket or local-network success,
     * so a regrouped retry does not send to those devices again.
     */
    private ArrayList<String> deviceIds;
    private DevicesApp serverDevices;
    private DevicesApp webSocketDevices;

    public static class RequestFilePushSender extends PushSender {
        private final RequestFile requestFile;

        /**
         * Builds the RequestFile with this device as the sender. requestId may be null, which is
         * what the three-argument constructor passes.
         */
        public RequestFilePushSender(String deviceId, String payload, int requestType, String requestId) {
            this(new RequestFile().setDeviceId(deviceId).setPayload(payload).setRequestType(Integer.valueOf(requestType)).setRequestId(requestId).setSenderId(DeviceUtil.getMyDeviceId()));
        }

        @Override
        public GCM getDirectGcm() {
            Gson gson = JsonUtils.getGson();
            // The Gson round trip converts the backend RequestFile model into the request
            // package's RequestFile, copying fields by JSON name.
            return new GCMRequestFile().setRequestFile((com.fenvolia.join.request.RequestFile) gson.fromJson(gson.toJson(this.requestFile), com.fenvolia.join.request.RequestFile.class));
        }

        @Override
        public ResponseBase sendThroughServer(ArrayList arrayList) {
            try {
                ResponseRequestFile responseRequestFile = BackendClient.getRequestFile().request(this.requestFile).execute();
                if (responseRequestFile == null) {
                    return null;
                }
                return new ResponseBase().setSuccess(responseRequestFile.getSuccess()).setErrorMessage(responseRequestFile.getErrorMessage());
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public RequestFilePushSender(RequestFile requestFile2) {
            // Only the request's own device id becomes the target list, so each instance reaches
            // one device.
            super(requestFile2.getDeviceId());
            this.requestFile = requestFile2;
        }

        public RequestFilePushSender(String deviceId, String payload, int requestType) {
            this(deviceId, payload, requestType, null);
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Devices are classified in priority order. A device with an open socket goes to the web
     * socket group. Otherwise, if the local network is unusable or has no server address, the
     * device goes direct when both its stored and resolved reg ids are non-empty, and to the
     * server group when they are not. Every other device goes to the local network group. The id
     * "googleassistant" adds a DeviceAssistant to the server group. Ids that match no known device
     * fall into no group, so send treats them as already done.
     */
    private void rebuildDeviceLists() {
        this.serverDevices = new DevicesApp();
        this.directDevices = new DevicesApp();
        this.localNetworkDevices = new DevicesApp();
        this.webSocketDevices = new DevicesApp();
        if (this.deviceIds.contains("googleassistant")) {
            this.serverDevices.add(new DeviceAssistant());
        }
        for (DeviceApp deviceApp : DeviceUtil.getDevices()) {
            if (this.deviceIds.contains(deviceApp.getDeviceId())) {
                // The resolved reg id only decides between the direct and server groups; direct
                // sending later uses the stored getRegId2.
                String regId = PushSenderRegistry.getSender(deviceApp).resolveRegId(new PushTarget(deviceApp.getRegId2(), deviceApp.getRegIdData()));
                DeviceLocalNetwork deviceLocalNetwork = new DeviceLocalNetwork(deviceApp);
                if (deviceLocalNetwork.hasSocketConnection()) {
                    this.webSocketDevices.add(deviceApp);
                } else if (!deviceLocalNetwork.canUseLocalNetwork() || !Util.isNotEmpty(deviceLocalNetwork.getLocalNetworkServerAddress2())) {
                    if (Util.isNotEmpty(deviceApp.getRegId2()) && Util.isNotEmpty(regId)) {
                        this.directDevices.add(deviceApp);
                    } else {
                        this.serverDevices.add(deviceApp);
                    }
                } else {
                    this.localNetworkDevices.add(deviceApp);
                }
            }
        }
    }

    public abstract GCM getDirectGcm();

    public DevicesApp getDirectDevices() {
        return this.directDevices;
    }

    public PushTargets getDirectPushReceivers() {
        return new PushTargets(Predicates.filterList(Join.getInstance(), this.directDevices, (device) -> {
            return new PushTarget(((DeviceApp) device).getRegId2());
        }));
    }

    public DevicesApp getLocalNetworkDevices() {
        return this.localNetworkDevices;
    }

    public ArrayList<String> getServerDeviceIds() {
        return Predicates.filterList(Join.getInstance(), this.serverDevices, (device) -> {
            return ((DeviceApp) device).getDeviceId();
        });
    }

    public DevicesApp getServerDevices() {
        return this.serverDevices;
    }

    public DevicesApp getWebSocketDevices() {
        return this.webSocketDevices;
    }

    /**
     * Hook called for each device confirmed delivered on the direct or server path; the default
     * does nothing. Socket and local-network successes do not call it.
     */
    protected void doOnSendOk(DeviceApp deviceApp) {
    }

    /**
     * Hook for subclasses to adjust PushOptions before a direct GCM send; the default leaves them
     * unchanged.
     */
    public void setGcmParams(PushOptions pushOptions) {
    }

    public abstract ResponseBase sendThroughServer(ArrayList arrayList);

    public PushSender(String... deviceIds) {
        // The ArrayList constructor copies the elements, so later changes to the caller's array do
        // not reach deviceIds.
        this(Arrays.asList(deviceIds));
    }

    public PushSender(List list) {
        this.deviceIds = new ArrayList(list);
        // Groups are fixed at construction. Later device state changes are picked up only when
        // send regroups after a failure.
        rebuildDeviceLists();
    }

    // Tries web sockets first, then the local network, then direct GCM and finally the server.
    public ResponseBase send() throws IOException {
        ArrayList<String> serverDeviceIds = getServerDeviceIds();
        PushTargets directPushReceivers = getDirectPushReceivers();
        DevicesApp localNetworkDevices = getLocalNetworkDevices();
        DevicesApp webSocketDevices = getWebSocketDevices();
        int directCount = directPushReceivers.size();
        int serverCount = serverDeviceIds.size();
        int localNetworkCount = localNetworkDevices.size();
        int webSocketCount = webSocketDevices.size();
        // Having nothing to deliver counts as success, and this is also what ends the retry
        // recursion once every grouped id has been removed.
        if (directCount == 0 && serverCount == 0 && localNetworkCount == 0 && webSocketCount == 0) {
            return new ResponseBase().setSuccess(Boolean.TRUE);
        }
        Join join = Join.getInstance();
        ResponseBase response = null;
        if (webSocketCount > 0) {
            for (DeviceApp deviceApp : webSocketDevices) {
                response = PushDelivery.sendViaWebSocket(this, deviceApp);
                if (!response.getSuccess()) {
                    new DeviceLocalNetwork(deviceApp).setCanContactViaLocalNetwork(false);
                    // Regrouping after the flag change and recursing retries this device through
                    // another group. Devices already delivered in this loop were removed from
                    // deviceIds, so they are skipped. Returning here leaves the remaining groups
                    // to the recursive call.
                    rebuildDeviceLists();
                    return send();
                }
                // The loop iterates the group list, not deviceIds, so this removal does not
                // disturb the iteration.
                this.deviceIds.remove(deviceApp.getDeviceId());
            }
        }
        if (localNetworkCount > 0) {
            for (DeviceApp deviceApp : localNetworkDevices) {
                response = PushDelivery.sendViaLocalNetwork(this, deviceApp);
                if (!response.getSuccess()) {
                    new DeviceLocalNetwork(deviceApp).setCanContactViaLocalNetwork(false);
                    rebuildDeviceLists();
                    return send();
                }
                this.deviceIds.remove(deviceApp.getDeviceId());
            }
        }
        if (directCount > 0) {
            PushOptions pushOptions = new PushOptions();
            setGcmParams(pushOptions);
            GCM directGcm = getDirectGcm();
            // A single call fans the serialized GCM out to every direct device. The resolver picks
            // each device's sender from PushSenderRegistry and uses its stored reg id.
            ArrayList results = GcmPushSender.sendToDevices(JsonUtils.getGson().toJson(directGcm), GCMFactory.getGCMType(directGcm.getClass()), this.directDevices, pushOptions, new GcmPushSender.SenderResolver() {
                @Override
                public GcmPushSender resolveSender(IDevice device) {
                    return PushSenderRegistry.getSender(device);
                }

                @Override
                public String resolveRegId(IDevice device) {
                    return device.getRegId2();
                }
            });
            // An event is tracked for each direct device, whatever its individual result.
            for (DeviceApp deviceApp : this.directDevices) {
                ActivityTracker.trackEvent(join, "Direct GCM", deviceApp.getDeviceTypeName(), GCMFactory.getGCMType(directGcm));
            }
            // doOnSendOk runs for the devices whose send succeeded.
            for (DeviceResult result : (ArrayList<DeviceResult>) results) {
                // Success is a count of at least 1. A null result or a null count means not
                // delivered.
                if (result.result != null && result.result.getSuccess() != null && result.result.getSuccess() >= 1)
                    doOnSendOk((DeviceApp) result.device);
            }
            // The per-device results are merged into one response, which is the value checked
            // before the server step.
            response = PushSenderRegistry.toBackendResponseList(results, true);
        }
        // A failed or null-success direct response stops here, before the server group is tried.
        // Socket and local-network responses reaching this point always report success, because
        // their failures return earlier.
        if (response != null) {
            Boolean success = response.getSuccess();
            if (success == null || !success) {
                return response;
            }
        }
        if (serverCount > 0) {
            // The server answers once for all server devices. doOnSendOk therefore runs for every
            // one of them only when that single response reports success, and this response
            // replaces any earlier result.
            ResponseBase serverResponse = sendThroughServer(serverDeviceIds);
            String senderId = DeviceUtil.getMyDeviceId();
            for (DeviceApp deviceApp : this.serverDevices) {
                ActivityTracker.trackEvent(join, "Server GCM", deviceApp.getDeviceTypeName(), senderId);
                if (serverResponse != null && serverResponse.getSuccess() != null && serverResponse.getSuccess()) {
                    doOnSendOk(deviceApp);
                }
            }
            return serverResponse;
        }
        // Reached only when the server group is empty. Here response is non-null, because at least
        // one earlier group was non-empty and set it.
        return response;
    }
}
