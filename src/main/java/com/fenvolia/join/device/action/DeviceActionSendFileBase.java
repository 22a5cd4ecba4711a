/*
 * Base class for actions that send files to a device. In the background it asks the subclass for
 * the file paths, sends them in a files push with the subclass's description, and reports any
 * failure in a toast. When the subclass asks for it, it then deletes the local files.
 */
package com.fenvolia.join.device.action;

import kotlin.Unit;

import android.app.Activity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Objects;

import app.rx.RxExtensionsKt;

public abstract class DeviceActionSendFileBase extends DeviceAction {

	@Override
	public void executeSpecific(final DeviceApp device, final Activity context) {
		RxExtensionsKt.runInBackground(() -> {
			String[] files = getFiles(device,context);
			// Returns before the try, so a cancelled pick sends nothing and deletes nothing.
			if (files==null) return Unit.INSTANCE;
			try {
                ResponseBase response = BackendClient.sendFilesPush(null, null, files, device.getDeviceId(),getDescription(device,context));
                // A null response or a missing success flag both count as failure. The null case
                // fills the message with null.
                if (response==null || !Objects.equals(response.getSuccess(),true)){
				    Util.showToast(Join.getInstance(), MessageFormat.format(context.getString(R.string.toast_error_file_send_not_successful), response == null ? null : response.getErrorMessage()));
			    }
			} catch (Exception e2) {
				// Catches any exception from the send and shows its toString in a toast.
				Util.showToast(context, MessageFormat.format(context.getString(R.string.log_error_unknown), e2.toString()));
			} finally {
				// In finally, so when enabled the files are deleted whether the send succeeded,
				// failed or threw.
				if (getDeleteFilesAfterSend(device)){
					for (String path : files) {
						new File(path).delete();
					}
				}
			}
            return Unit.INSTANCE;
        });
	}

	public abstract String getDescription(DeviceApp device, Activity context);

	public abstract String[] getFiles(DeviceApp device, Activity context);

    /**
     * Keeps files by default; subclasses override to delete them after sending.
     */
    public boolean getDeleteFilesAfterSend(DeviceApp device) {
		return false;
	}
}
