package com.fenvolia.join.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenvolia.common.SharedPrefs;
import com.fenvolia.gcm.messaging.GCMAutoClipboard;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.floatingview.FloatingButton;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.CaptureStorage;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.List;

import app.backend.BackendClient;
import app.rx.RxExtensionsKt;
import kotlin.Unit;

/**
 * Watches the clipboard while the monitor clipboard setting is on (Android can only do it below
 * 13) and sends each new text to the auto clipboard devices. A text this app put there itself,
 * because it came from another device, is not sent back. The floating clipboard button follows
 * the same setting.
 */
public final class ServiceMonitorClipboard {
    private static ClipboardManager.OnPrimaryClipChangedListener listener;

    private ServiceMonitorClipboard() {
    }

    public static boolean isMonitoringEnabled() {
        return CaptureStorage.isAndroid13Enabled() && SharedPrefs.getBooleanById(Join.getInstance(), R.string.monitor_clipboard_key);
    }

    /**
     * Follows the setting: starts watching when it is on, stops when it is off.
     */
    public static synchronized void startMonitoring() {
        FloatingButton.update();
        if (!isMonitoringEnabled()) {
            stopMonitoring();
            return;
        }
        if (listener != null) {
            return;
        }
        ClipboardManager clipboardManager = getClipboardManager();
        if (clipboardManager == null) {
            return;
        }
        listener = () -> onClipChanged(clipboardManager);
        clipboardManager.addPrimaryClipChangedListener(listener);
    }

    public static synchronized void stopMonitoring() {
        FloatingButton.update();
        if (listener == null) {
            return;
        }
        ClipboardManager clipboardManager = getClipboardManager();
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(listener);
        }
        listener = null;
    }

    private static ClipboardManager getClipboardManager() {
        return (ClipboardManager) Join.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void onClipChanged(ClipboardManager clipboardManager) {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence clipText = clip.getItemAt(0).coerceToText(Join.getInstance());
        if (clipText == null || clipText.length() == 0) {
            return;
        }
        String text = clipText.toString();
        if (text.equals(DeviceUtil.getLastSharedText())) {
            return;
        }
        RxExtensionsKt.runInBackground(() -> {
            sendToDevices(text);
            return Unit.INSTANCE;
        });
    }

    /**
     * Sends the text to the auto clipboard devices; blocks, so it is called off the main thread.
     */
    public static void sendToDevices(String text) {
        DevicesApp devices = CaptureStorage.Companion.getAutoClipboardDevicesAsync(Join.getInstance()).blockingGet();
        if (devices == null || devices.isEmpty()) {
            return;
        }
        List<String> deviceIds = new ArrayList<>();
        for (DeviceApp deviceApp : devices) {
            deviceIds.add(deviceApp.getDeviceId());
        }
        GCMAutoClipboard gcm = new GCMAutoClipboard();
        gcm.setText(DeviceUtil.encryptWithDefaultPassword(text));
        BackendClient.sendGcmToDeviceList(gcm, deviceIds);
        ActivityLogger.logAutoClipboard("Sent clipboard to " + deviceIds.size() + " devices");
    }
}
