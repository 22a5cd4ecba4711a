package com.fenvolia.join.request;

/**
 * A request for a file (screenshot, screen capture, SMS data...) from another device, as that
 * device receives it directly.
 */
public class RequestFile {
    private String deviceId;
    private Integer requestType;
    private String requestId;
    private String senderId;
    private String senderAccount;
    private String payload;

    public String getDeviceId() {
        return deviceId;
    }

    public RequestFile setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public RequestFile setRequestType(Integer requestType) {
        this.requestType = requestType;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public RequestFile setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getSenderId() {
        return senderId;
    }

    public RequestFile setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    public String getSenderAccount() {
        return senderAccount;
    }

    public RequestFile setSenderAccount(String senderAccount) {
        this.senderAccount = senderAccount;
        return this;
    }

    public String getPayload() {
        return payload;
    }

    public RequestFile setPayload(String payload) {
        this.payload = payload;
        return this;
    }
}
