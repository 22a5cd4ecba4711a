/*
 * Delivers a sender's direct push message to one device over either of two local paths: an HTTP
 * POST to the device's local-network server, or a text frame on an open web socket. Each path
 * wraps the sender's GCM object in GCMRaw and returns a ResponseBase. Every failure, whether a
 * missing address, token or socket or a failed send, goes through errorResponse. That method also
 * clears the device's local-network contact flag.
 */
package com.fenvolia.join.push;

import kotlin.jvm.functions.Function0;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.JsonKt;
import com.fenvolia.common.file.FileUpload;
import com.fenvolia.common.file.TextSourceUpload;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.localnetwork.httprequesthandlers.HttpResponse;

import org.java_websocket.WebSocket;

import kotlin.Unit;

public abstract class PushDelivery {
    /**
     * Besides building the response, this clears the device's local-network contact flag as a side
     * effect. A null message becomes the fixed text "Unknown Error".
     */
    private static final ResponseBase errorResponse(DeviceLocalNetwork deviceLocalNetwork, String errorMessage) {
        deviceLocalNetwork.setCanContactViaLocalNetwork(false);
        ResponseBase selectorResponseBase = new ResponseBase().setSuccess(false);
        return selectorResponseBase.setErrorMessage(errorMessage == null ? "Unknown Error" : errorMessage);
    }

    /**
     * A local server address and an account auth token must both be present; if either is missing,
     * this fails before any network call. The URL is plain concatenation of the address,
     * "gcm?token=" and the token, with no separator added.
     */
    public static final ResponseBase sendViaLocalNetwork(PushSender sender, DeviceApp device) {
        DeviceLocalNetwork deviceNetwork = new DeviceLocalNetwork(device);
        String localNetworkServerAddress = deviceNetwork.getLocalNetworkServerAddress2();
        if (localNetworkServerAddress == null) {
            return errorResponse(deviceNetwork, "No address for local network");
        }
        String authToken = AppSettings.getAccountAuthToken();
        if (authToken == null) {
            return errorResponse(deviceNetwork, "Could not get token");
        }
        String url = localNetworkServerAddress + "gcm?token=" + authToken;
        GCM directGcm = sender.getDirectGcm();
        GCMRaw uploadContent = new GCMRaw(directGcm);
        TextSourceUpload textSourceUpload = new TextSourceUpload();
        FileUpload.UploadArgs args = textSourceUpload.getArgs();

        args.setResponseType(HttpResponse.class);
        args.setHttpMethod("POST");
        args.setUrl(url);
        args.setJsonPayload(uploadContent);
        // Only the connect phase is limited, to 5000 ms.
        args.setConnectTimeout(5000);

        Function0 uploadAction = () -> uploadRequest(textSourceUpload, args);
        ActionFireResultPayload payload = (ActionFireResultPayload) AndroidUtils.tryOrNull(null, uploadAction);
        // A null result from tryOrNull is treated as a failed contact.
        if (payload == null) {
            payload = new ActionFireResultPayload<>(Boolean.FALSE, new HttpResponse(false, "Couldn't contact device"));
        }
        // A failed upload reports its own errorMessage. A successful upload still fails unless its
        // HttpResponse payload reports success. In that case the device's message is returned, or
        // "Unknown Error" when the payload is null.
        if (!payload.success) {
            return errorResponse(deviceNetwork, payload.errorMessage);
        }
        HttpResponse httpResponse = (HttpResponse) payload.getPayload();
        if (httpResponse != null && httpResponse.success) {
            return new ResponseBase().setSuccess(true);
        }
        HttpResponse httpResponse2 = (HttpResponse) payload.getPayload();
        return errorResponse(deviceNetwork, httpResponse2 != null ? httpResponse2.errorMessage : null);
    }

    /**
     * Checked exceptions from uploadFile are rethrown unchecked, which lets the call fit inside a
     * Function0 lambda while the original exception propagates unchanged.
     */
    private static final ActionFireResultPayload uploadRequest(TextSourceUpload textSourceUpload, FileUpload.UploadArgs args) {
        try {
            return textSourceUpload.uploadFile(args);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only an already open socket from DeviceLocalNetwork is used. If there is none, this fails at
     * once without trying to connect.
     */
    public static final ResponseBase sendViaWebSocket(PushSender sender, DeviceApp device) {
        final WebSocket webSocket;
        DeviceLocalNetwork deviceNetwork = new DeviceLocalNetwork(device);

        webSocket = deviceNetwork.getOpenSocket();

        if (webSocket == null) {
            return errorResponse(deviceNetwork, "No websocket available");
        }
        GCM directGcm = sender.getDirectGcm();
        final GCMRaw raw = new GCMRaw(directGcm);

        Unit sendResult = (Unit) AndroidUtils.tryOrNull(null, () -> sendRaw(webSocket, raw));
        // sendRaw always returns Unit.INSTANCE, so null here means the write did not complete. Success
        // only means the text was handed to the socket, not that the device received it.
        if (sendResult == null) {
            return errorResponse(deviceNetwork, "Couldn't contact device");
        }
        return new ResponseBase().setSuccess(true);
    }

    private static final Unit sendRaw(WebSocket webSocket, GCMRaw uploadContent) {
        webSocket.send(JsonKt.toJsonText(uploadContent));
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. The
        // RuntimeException return type exists only so callers can write "throw rethrow(...)".
        throw (T) thrown;
    }
}
