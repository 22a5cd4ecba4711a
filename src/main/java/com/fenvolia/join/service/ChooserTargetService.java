/*
 * Supplies direct-share targets to the system share sheet. onGetChooserTargets gathers, in order,
 * an optional nearby-devices entry, one entry per other known device not on the ignore list, and
 * one entry per stored command marked as a share target. Every entry opens ActivityReceiveShare
 * with the id and target type in its extras. An IOException while listing stops collection, but
 * the targets gathered so far are still returned.
 */
package com.fenvolia.join.service;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;

import com.fenvolia.common.web.ImageManager;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityReceiveShare;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.storedcommands.StoredCommandEntity;
import app.storedcommands.StoredCommandStore;

public final class ChooserTargetService extends android.service.chooser.ChooserTargetService {
    /**
     * Decoded on first use, only when a stored command has no icon or its image fails to load, and
     * then reused.
     */
    private final Lazy defaultBitmap = LazyKt.lazy(() -> decodeDefaultBitmap(this));


    private final void addTarget(ArrayList<ChooserTarget> targets, String id, CharSequence label, Icon icon, int type, float score) {
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_ID", id);
        // The type is 1 for resource-icon targets (devices and nearby) and 2 for bitmap-icon
        // stored commands.
        bundle.putInt("SHARE_TARGET_TYPE", type);

        targets.add(new ChooserTarget(label, icon, score, new ComponentName(this, (Class<?>) ActivityReceiveShare.class), bundle));
    }

    private final void addTargetWithBitmap(ArrayList<ChooserTarget> targets, String id, CharSequence label, Bitmap bitmap, float score) {
        addTarget(targets, id, label, createIconFromBitmap(bitmap), 2, score);
    }

    private final void addStoredCommandTargets(ArrayList<ChooserTarget> targets, List<StoredCommandEntity> shareTargets) {
        for (StoredCommandEntity shareTarget : shareTargets) {
            // Commands whose shareTarget is 0 are skipped. Any other value is divided by 100 to
            // give the ranking score, so 75 becomes 0.75.
            if (shareTarget.getShareTarget() != 0) {
                StoredCommand storedCommand = shareTarget.toStoredCommand();
                String id = storedCommand.getId();
                // Skipped because the id becomes the target's DEVICE_ID extra.
                if (id == null) continue;
                float score = shareTarget.getShareTarget() / 100.0F;
                String icon = storedCommand.getIcon();
                Bitmap bitmap = icon != null ? loadImage(icon) : null;
                if (bitmap == null) {
                    bitmap = getDefaultBitmap();
                }
                // Fails fast if even the bundled default icon could not be decoded.
                Objects.requireNonNull(bitmap);
                addTargetWithBitmap(targets, id, storedCommand.getLabel(), bitmap, score);
            }
        }
    }

    private final void addResourceTarget(ArrayList<ChooserTarget> targets, String id, CharSequence label, int iconResId, float score) {
        addTarget(targets, id, label, createIconFromResource(iconResId), 1, score);
    }

    private final void addDeviceTargets(ArrayList<ChooserTarget> targets, DevicesApp devices) {
        Set<String> ignoredDeviceIds = DeviceUtil.getIgnoredDeviceIds();
        for (DeviceApp device : devices) {
            if (!ignoredDeviceIds.contains(device.getDeviceId())) {
                // Every device gets the fixed score 0.99, the same as the nearby entry.
                addResourceTarget(targets, device.getDeviceId(), device.getDeviceName(), DeviceUtil.getDeviceIconResId(device), 0.99f);
            }
        }
    }

    private static final Bitmap decodeDefaultBitmap(ChooserTargetService service) {
        return BitmapFactory.decodeResource(service.getResources(), R.drawable.icon_join);
    }

    private final Bitmap loadImage(String url) {
        return ImageManager.getImage(this, url);
    }

    private final Bitmap getDefaultBitmap() {
        return (Bitmap) this.defaultBitmap.getValue();
    }

    private final Icon createIconFromResource(int id) {
        return Icon.createWithResource(this, id);
    }

    private final Icon createIconFromBitmap(Bitmap bitmap) {
        return Icon.createWithBitmap(bitmap);
    }

    @Override // android.service.chooser.ChooserTargetService
    public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName, IntentFilter matchedFilter) {
        ArrayList<ChooserTarget> targets = new ArrayList<>();
        try {
            if (DeviceUtil.isLocalNetworkEnabled()) {
                String string = getString(R.string.nearby_devices);
                addResourceTarget(targets, "nearby", string, R.drawable.ic_share_nearby_24, 0.99f);
            }

            DevicesApp otherDevicesSync = DeviceUtil.getDevicesExcludingMe(false, false);
            addDeviceTargets(targets, otherDevicesSync);

            // blockingGet waits for the stored-command query, so this step runs synchronously on
            // the calling thread.
            List<StoredCommandEntity> storedCommands = StoredCommandStore.getDao().getAllStoredCommands().blockingGet();
            addStoredCommandTargets(targets, storedCommands);
        } catch (Exception e) {
            // the device listing may throw IOException without declaring it; only that one is handled here
            if (!(e instanceof IOException)) throw e;
            e.printStackTrace();
            ActivityLogger.logDevices("Couldn't list devices: " + e.getMessage());
        }
        // On an IOException this holds whatever was added before the failure.
        return targets;
    }
}
