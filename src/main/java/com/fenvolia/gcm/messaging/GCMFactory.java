package com.fenvolia.gcm.messaging;

import java.util.HashMap;

/**
 * Names message types and turns a received type and JSON into the class that handles it on this
 * device. The type of a message is the simple name of its base class, so GCMPush and
 * GCMPushDevice travel as "GCMPush".
 */
public class GCMFactory {
    public interface Deserializer {
        GCM deserialize(String json, Class<? extends GCM> theClass);
    }

    private static final HashMap<String, Class<? extends GCM>> receivers = new HashMap<>();

    static {
        receivers.put("GCMPush", GCMPushDevice.class);
        receivers.put("GCMNotification", GCMNotificationDevice.class);
        receivers.put("GCMNotificationClear", GCMNotificationClearDevice.class);
        receivers.put("GCMNotificationAction", GCMNotificationActionDevice.class);
        receivers.put("GCMDeleteNotification", GCMDeleteNotificationDevice.class);
        receivers.put("GCMAutoClipboard", GCMAutoClipboardDevice.class);
        receivers.put("GCMStatus", GCMStatusDevice.class);
        receivers.put("GCMBatteryEvent", GCMBatteryEventDevice.class);
        receivers.put("GCMChangeSetting", GCMChangeSettingDevice.class);
        receivers.put("GCMAppListRequest", GCMAppListRequestDevice.class);
        receivers.put("GCMAppListResponse", GCMAppListResponseDevice.class);
        receivers.put("GCMDeviceRegistered", GCMDeviceRegisteredDevice.class);
        receivers.put("GCMNearbyShare", GCMNearbyShareDevice.class);
        receivers.put("GCMNearbyPush", GCMNearbyPushDevice.class);
        receivers.put("GCMDeviceNotOnLocalNetwork", GCMDeviceNotOnLocalNetworkDevice.class);
        receivers.put("GCMLocalNetworkRequest", GCMLocalNetworkRequestDevice.class);
        receivers.put("GCMLocalNetworkTest", GCMLocalNetworkTestDevice.class);
        receivers.put("GCMLocalNetworkTestRequest", GCMLocalNetworkTestRequestDevice.class);
        receivers.put("GCMWebSocketRequest", GCMWebSocketRequestDevice.class);
        receivers.put("GCMFolderRequest", GCMFolderRequestDevice.class);
        receivers.put("GCMLocation", GCMLocationDevice.class);
        receivers.put("GCMNewSmsReceived", GCMNewSmsReceivedDevice.class);
        receivers.put("GCMSmsSentResult", GCMSmsSentResultDevice.class);
        receivers.put("GCMText", GCMTextDevice.class);
        receivers.put("GCMRequestFile", GCMRequestFileDevice.class);
        receivers.put("GCMRespondFile", GCMRespondFileDevice.class);
        receivers.put("GCMRequestNotifications", GCMRequestNotificationsDevice.class);
        receivers.put("GCMFolder", GCMFolder.class);
        receivers.put("GCMFile", GCMFile.class);
        receivers.put("GCMMediaInfo", GCMMediaInfoDevice.class);
        receivers.put("GCMPhoneCall", GCMPhoneCall.class);
        receivers.put("GCMResponseToAssistant", GCMResponseToAssistant.class);
        receivers.put("GCMShareRequest", GCMShareRequest.class);
        receivers.put("GCMRegistrationTest", GCMRegistrationTest.class);
        receivers.put("GCMGetContacts", GCMGetContactsDevice.class);
    }

    public static String getGCMType(GCM gcm) {
        return getGCMType(gcm.getClass());
    }

    /**
     * The receiving classes are named after the message with "Device" added; the type is the name
     * of the message class they extend.
     */
    public static String getGCMType(Class<?> gcmClass) {
        Class<?> typeClass = gcmClass;
        while (typeClass.getSimpleName().endsWith("Device") && typeClass.getSuperclass() != null && typeClass.getSuperclass() != GCM.class && GCM.class.isAssignableFrom(typeClass.getSuperclass())) {
            typeClass = typeClass.getSuperclass();
        }
        return typeClass.getSimpleName();
    }

    /**
     * Null for a type this device has no class for, or when the deserializer gives null.
     */
    public static GCM get(String type, String json, Deserializer deserializer) {
        if (type == null || json == null)
            return null;
        Class<? extends GCM> gcmClass = receivers.get(type);
        if (gcmClass == null)
            return null;
        return deserializer.deserialize(json, gcmClass);
    }
}
