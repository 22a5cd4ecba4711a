/*
 * Picks the push sender for a device by its integer device type, and turns a send Result into the
 * response objects the app and its backend use. Type 4 and types 12 to 14 go to their own senders.
 * Types 1, 2, 3, 5 and 8 share one FcmDataSender, and types 10 and 11 share one FcmMutableSender.
 * Other types get a new FcmDataSender on every call. For FCM-style results, toResponse also
 * maintains the stored device list: it updates a device's second registration id when a canonical
 * id is returned, and removes devices that are reported as not registered.
 */
package com.fenvolia.join.push;

import com.fenvolia.gcm.messaging.message.Result;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.IDevice;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.response.ResponseBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map device type integers to push senders.
 */
public abstract class PushSenderRegistry {
    /**
     * The map is built on the first call. The method is synchronized, so concurrent first calls
     * build it only once.
     */
    public synchronized static GcmPushSender getSender(IDevice device) {
        if (sendersByDeviceType == null) {
            sendersByDeviceType = new HashMap<>();

            FcmDataSender fcmDataSender = new FcmDataSender();
            FcmMutableSender fcmMutableSender = new FcmMutableSender();
            WnsPushSender wnsPushSender = new WnsPushSender();
            sendersByDeviceType.put(1, fcmDataSender);
            sendersByDeviceType.put(2, fcmDataSender);

            sendersByDeviceType.put(10, fcmMutableSender);
            sendersByDeviceType.put(11, fcmMutableSender);

            sendersByDeviceType.put(3, fcmDataSender);
            sendersByDeviceType.put(5, fcmDataSender);
            sendersByDeviceType.put(8, fcmDataSender);
            sendersByDeviceType.put(4, wnsPushSender);

            sendersByDeviceType.put(12, new IftttSender());
            sendersByDeviceType.put(13, new PublicIpSender());
            sendersByDeviceType.put(14, new ServerPushSender());
        }

        GcmPushSender pushSender = (GcmPushSender) sendersByDeviceType.get(device.getDeviceType());
        // Unknown types are not added to the map, so each call creates a fresh FcmDataSender.
        if (pushSender == null) {
            pushSender = new FcmDataSender();
        }
        return pushSender;

    }

    public static ResponseBase toResponse(Result result, Device device, boolean userSave) {
        if (result == null) {
            return new ResponseBase();
        }

        // These types judge only the counts: any failure gives a failed response with the error
        // code name; anything else, even zero successes, counts as success.
        switch (device.getDeviceType()) {
            case 12:
            case 13:
            case 14:
            case 4:
            case 6:
            case 5:
            case 7:
                if (result.getFailure() >= 1) {
                    return new ResponseBase(false, result.getErrorCodeName());
                } else if (result.getSuccess() >= 1) {
                    return new ResponseBase();
                } else {
                    return new ResponseBase();
                }
        }

        // For the remaining types, a message id means the send was accepted, and a canonical id
        // may come with it.
        if (result.getMessageId() != null) {
            String canonicalRegId = result.getCanonicalRegistrationId();
            if (canonicalRegId != null) {
                // same device has more than on registration id: update it
                ActivityLogger.logPushSender("Registration Id changed for " + device.getRegId() + " updating to " + canonicalRegId);
                // The stored device is updated only when userSave is set; the first device whose
                // id matches gets the canonical id as its second registration id, and the list is
                // saved.
                if (userSave) {
                    try {
                        DevicesApp devices = DeviceUtil.getDevices();
                        for (DeviceApp tempDevice : devices) {
                            if (tempDevice.getId() != null && tempDevice.getId().equals(device.getId())) {
                                tempDevice.setRegId2(canonicalRegId);
                                DeviceUtil.saveDevices(devices);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // the call may throw IOException without declaring it; only that one is handled here
                        if (!(e instanceof IOException)) throw (RuntimeException) e;
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String error = result.getErrorCodeName();
            // The device is removed from the stored list whatever userSave says.
            if ("NotRegistered".equals(error)) {
                // application has been removed from device - unregister it
                String errorToLog = "GCM ID for " + device.getDeviceName() + " no longer registered with GCM or invalid, removing from datastore";
                ActivityLogger.logPushSender(errorToLog);
                try {
                    DevicesApp devices = DeviceUtil.getDevices();
                    devices.remove(device);
                    DeviceUtil.saveDevices(devices);
                } catch (Exception e) {
                    // the call may throw IOException without declaring it; only that one is handled here
                    if (!(e instanceof IOException)) throw (RuntimeException) e;
                    e.printStackTrace();
                }
                // The log text is passed to ResponseBase as its only argument.
                return new ResponseBase(errorToLog);
            } else {
                // Some error occurred (for example, the gcm id wasn't recognized by google, log it)
                String errorToLog = "Error when sending message : " + error;
                ActivityLogger.logPushSender(errorToLog);
                return new ResponseBase(errorToLog);
            }
        }
        return new ResponseBase();

    }

    /**
     * Copies success, error message and user-auth flag from the app response into the backend
     * model.
     */
    public static com.fenvolia.join.backend.messaging.model.ResponseBase toBackendResponse(Result result, Device device, boolean userSave) {
        ResponseBase webServerResponse = toResponse(result, device, userSave);
        com.fenvolia.join.backend.messaging.model.ResponseBase backendResponse = new com.fenvolia.join.backend.messaging.model.ResponseBase();
        backendResponse.setSuccess(webServerResponse.success);
        backendResponse.setErrorMessage(webServerResponse.errorMessage);
        backendResponse.setUserAuthError(webServerResponse.userAuthError);
        return backendResponse;
    }

    /**
     * Each device result is converted in turn, but only the last device's response is returned. An
     * empty list gives a failed response with a localized message.
     */
    public static com.fenvolia.join.backend.messaging.model.ResponseBase toBackendResponseList(ArrayList devices, boolean userSave) {
        com.fenvolia.join.backend.messaging.model.ResponseBase responseFinal = null;
        for (Object deviceObject : devices) {
            DeviceResult deviceResult = (DeviceResult) deviceObject;
            responseFinal = toBackendResponse(deviceResult.result, (Device) deviceResult.device, userSave);
        }
        return responseFinal == null ? new com.fenvolia.join.backend.messaging.model.ResponseBase().setSuccess(false).setErrorMessage(Join.getInstance().getString(R.string.bt_intent_failed)) : responseFinal;
    }

    /**
     * Holds device type integers mapped to senders; it stays null until the first getSender call
     * fills it.
     */
    public static HashMap sendersByDeviceType = null;
}
