/*
 * Renames a device. It prompts for a new name, prefilled with the current one, and calls the
 * backend rename endpoint synchronously on a background thread while a progress dialog shows. It
 * then reports success, the backend's error message, or hands an IOException to the inherited
 * handleIOException.
 */
package com.fenvolia.join.device.action;

import dialogs.PromptDialogs;
import dialogs.ProgressHelper;

import kotlin.Unit;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.registration.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;

import app.backend.BackendClient;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Objects;

import app.rx.RxExtensionsKt;

public final class DeviceActionRename extends DeviceAction {
    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canBeRenamed();
    }

    @Override
    public void executeSpecific(final DeviceApp device, final Activity context) {
        RxExtensionsKt.runInBackground(() -> {
            String newDeviceName = PromptDialogs.promptTextWithDefault(context, context.getString(R.string.menu_title_device_rename), context.getString(R.string.text_new_device_name), device.getDeviceName());
            // A null name means the prompt was cancelled, so nothing is sent and no progress
            // dialog is shown.
            if (newDeviceName == null) {
                return Unit.INSTANCE;
            }
            ProgressHelper progress = ProgressHelper.showProgress(context, context.getString(R.string.hourglass), context.getString(R.string.menu_title_device_rename));
            try {
                // execute() blocks, which is safe here because the whole lambda runs through
                // runInBackground.
                ResponseBase response = BackendClient.getRegistration().renameDevice(device.getDeviceId(), newDeviceName).execute();
                // Objects.equals also treats a null success flag as failure, instead of throwing
                // on unboxing.
                if (Objects.equals(response.getSuccess(), true)) {
                    Util.showMessage(context, MessageFormat.format(context.getString(R.string.device_set_name_to), newDeviceName));
                } else {
                    Util.showMessage(context, MessageFormat.format(context.getString(R.string.device_could_not_be_renamed), response.getErrorMessage()));
                }
            } catch (IOException e) {
                handleIOException(e);
            } finally {
                // Runs in finally so the progress dialog closes after success, a backend error or
                // an IOException.
                if (progress != null) {
                    progress.dismiss();
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public int getIconResId() {
        return R.drawable.deviceactions_rename;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_menu_item_rename_device;
    }
}
