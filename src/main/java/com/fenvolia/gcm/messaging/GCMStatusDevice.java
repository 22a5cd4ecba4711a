/*
 * Gathers this device's battery, charging, storage and volume readings (plus the do-not-disturb
 * filter on API 23+) into a GCMStatus and sends it to other devices, and handles incoming status
 * messages. In execute, a request is answered by calling reportStatus with the sender's ID. A
 * status whose sender is a known device is posted on the default EventBus. getBatteryBitmap draws
 * a received status as a ring icon, and Memory gives storage sizes in megabytes.
 */
package com.fenvolia.gcm.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import com.fenvolia.common.DpConverter;
import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

import app.backend.BackendClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GCMStatusDevice extends GCMStatus{
	public GCMStatusDevice() {
		super();
	}
	/**
	 * Before API 21 this reads the sticky battery-changed broadcast, which registering a null
	 * receiver simply returns, and scales level by scale: level 45 of scale 50 gives 90, and
	 * missing extras give 50. From API 21 it reads the capacity property directly.
	 */
	public static int getBatteryLevel() {
		if (AndroidVersion.isBefore(21)) {
			Intent batteryIntent = App.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			if(level == -1 || scale == -1) {
				return 50;
			}

			return (level < 0) ? 100 : (int) (((float)level / (float)scale) * 100.0f); 
		} else {
		    BatteryManager bm = (BatteryManager) App.getContext().getSystemService(Context.BATTERY_SERVICE);
		    return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
		}
	}

	/**
	 * Carries this device's own ID so that the receiving execute knows whom to reply to.
	 */
	public static GCMStatus getRequest() {
		return new GCMStatus().setDeviceId(DeviceUtil.getMyDeviceId()).setRequest(true);
	}

	/**
	 * Only USB or AC power counts as charging; any other plug value, including -1 when the extra
	 * is absent, gives false.
	 */
	public static boolean isCharging() {
		Intent batteryStatus = App.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (batteryStatus == null) return false;
		int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
		boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

		return usbCharge || acCharge;

	}

	public static void reportStatus(ArrayList<String> deviceIDs) {
		reportStatus(deviceIDs.toArray(new String[deviceIDs.size()]));
	}

	/**
	 * Targets every device ID DeviceUtil knows; reportStatus still filters each one.
	 */
	public static void reportStatusToOtherDevies() {
		try {
			reportStatus(DeviceUtil.getDeviceIds());
		} catch (Exception e) {
			// the call may throw IOException without declaring it; only that one is handled here
			if (!(e instanceof IOException)) throw (RuntimeException) e;
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only IDs of known devices that accept status, builds one GCMStatus stamped with this
	 * device's ID, and sends it to that list in a single backend call; an IOException goes to the
	 * activity log instead of propagating.
	 */
	public static void reportStatus(String... deviceIDs) {
		ArrayList<String> idsToSend = new ArrayList<String>();
		try {
			for (String id : deviceIDs) {
				DeviceApp device = DeviceUtil.getDeviceById(id);
				if (device != null && device.canReceiveStatus())
					idsToSend.add(id);
			}
			GCMStatus status = new GCMStatus().setDeviceId(DeviceUtil.getMyDeviceId());

			long available = Memory.getAvailableInternalMemorySize();
			long total = Memory.getTotalInternalMemorySize();
			int batteryPercentage = GCMStatusDevice.getBatteryLevel();

			final AudioManager audioManager = (AudioManager)App.getContext().getSystemService(Context.AUDIO_SERVICE);

			status.setStatus(new GCMStatus.DeviceStatus().setBatteryPercentage(batteryPercentage).setInternalStorageAvailable(available).setInternalStorageTotal(total)
					.setCharging(GCMStatusDevice.isCharging())
					.setMediaVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
					.setMaxMediaVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
					.setRingVolume(audioManager.getStreamVolume(AudioManager.STREAM_RING))
					.setMaxRingVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING))
					.setAlarmVolume(audioManager.getStreamVolume(AudioManager.STREAM_ALARM))
					.setMaxAlarmVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM))

			);
			// On older releases the status is sent without the interruption filter fields.
			if (AndroidVersion.isAtLeast(23)) {
				NotificationManager mNotificationManager =
						(NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
				status.getStatus().setInterruptionFilter(mNotificationManager.getCurrentInterruptionFilter());
				status.getStatus().setCanChangeInterruptionFilter(DeviceUtil.isNotificationListenerRunning());
			}
			BackendClient.sendGcmToDeviceList(status, idsToSend);

		} catch (Exception e) {
			// the call may throw IOException without declaring it; only that one is handled here
			if (!(e instanceof IOException)) throw (RuntimeException) e;
			e.printStackTrace();
			ActivityLogger.logStatusRequest("Couldn't send status response: "+e.toString());

		}
	}

	@Override
	public void execute() {
		//This should only happen on the recipient of the status
		String deviceIDToGiveStatusTo = getDeviceId();
		if (Util.isNullOrEmpty(deviceIDToGiveStatusTo)) return;
		// The reply only goes out if the sender is a known device that accepts status, because
		// reportStatus filters the ID.
		if(isRequest()) {
			//If the status is a request, get status and send back to sender
			reportStatus(deviceIDToGiveStatusTo);
		}
		else {
			try {
				// Statuses from devices missing from the local device list are dropped, and a
				// message without a DeviceStatus payload is not posted.
				DeviceApp device = DeviceUtil.getDeviceById(deviceIDToGiveStatusTo);
				if(device == null) return;
				if(getStatus() != null) {
					EventBus.getDefault().post(this);
				}
			} catch (Exception e) {
				// the call may throw IOException without declaring it; only that one is handled here
				if (!(e instanceof IOException)) throw (RuntimeException) e;
				e.printStackTrace();
				ActivityLogger.logStatusRequest("Couldn't receive status: "+e.toString());
			}
		}
	}

	/**
	 * Draws the battery level as a 30dp square: a blue arc in proportion to the percentage, with
	 * white text in the middle. Returns null when the message has no status.
	 */
	public Bitmap getBatteryBitmap() {
		DeviceStatus deviceStatus = this.getStatus();
		if(deviceStatus == null) return null;
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		Integer sizeInPX = DpConverter.dpToPx(App.getContext(), 30);
		Bitmap bmp = Bitmap.createBitmap(sizeInPX, sizeInPX, conf); // this creates
																	// a MUTABLE
																	// bitmap

		Paint p2 = new Paint();
		p2.setDither(true);
		int color = 0xFF0000FF;
		p2.setColor(color);
		p2.setStyle(Paint.Style.STROKE);
		// Stroke width and text size are raw pixels, not converted from dp like the bitmap size.
		p2.setStrokeWidth(5);
		p2.setAntiAlias(true);

		Paint paintText = new Paint();
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(12);
		paintText.setColor(0xFFFFFFFF);

		int battery = deviceStatus.getBatteryPercentage();
		Path path = new Path();
		// The arc starts at 0 degrees (right side) and sweeps clockwise in proportion to the
		// percentage, so 75% sweeps 270 degrees around an oval that fills the bitmap.
		path.addArc(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), 0, 360 * battery * 0.01f);

		// Initialize a new Canvas instance
		Canvas c = new Canvas(bmp);
		c.drawPath(path, p2);
		String batteryText = "🔋 "+battery+"%";
		// The x value is centred by CENTER alignment; y is the text baseline, so the text sits
		// just above the vertical centre.
		c.drawText(batteryText, sizeInPX/2, sizeInPX/2, paintText);

		return bmp;
	}

	/**
	 * Storage queries through StatFs; the external variants return null when external storage is
	 * not mounted.
	 */
	public static class Memory {
		private static final Long ERROR = null;

		public static boolean externalMemoryAvailable() {
			return android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		}

		/**
		 * Multiplies blocks by block size and divides by 2^20, truncating to whole megabytes:
		 * 1,000,000 blocks of 4096 bytes give 3906. A null count gives null.
		 */
		public static Long formatSize(Long availableBlocks, long blockSize) {
			if(availableBlocks == null) return null;
			long size = availableBlocks * blockSize;
			return size /1048576;
		}

		@SuppressWarnings("deprecation")
		static Long getAvailable(File path) {
			StatFs stat = new StatFs(path.getPath());
			long blockSize, availableBlocks;
			// The long getters exist from API 18; older releases use the int versions, widened to
			// long.
			if(AndroidVersion.isAtLeast(18)) {
				blockSize = stat.getBlockSizeLong();
				availableBlocks = stat.getAvailableBlocksLong();
			} else {
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();
			}

			return formatSize(availableBlocks, blockSize);
		}

		public static Long getAvailableExternalMemorySize() {
			if (externalMemoryAvailable()) {
				return getAvailable(android.os.Environment
						.getExternalStorageDirectory());			} else {
							return ERROR;
						}
		}

		public static long getAvailableInternalMemorySize() {
			return getAvailable(android.os.Environment.getDataDirectory());
		}

		/**
		 * Mirrors getAvailable but counts every block rather than only free ones; availableBlocks
		 * here holds the total.
		 */
		@SuppressWarnings("deprecation")
		static long getTotal(File path) {
			StatFs stat = new StatFs(path.getPath());
			long blockSize, availableBlocks;
			if(AndroidVersion.isAtLeast(18)) {
				blockSize = stat.getBlockSizeLong();
				availableBlocks = stat.getBlockCountLong();
			} else {
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getBlockCount();
			}
			return formatSize(availableBlocks, blockSize);
		}

		public static Long getTotalExternalMemorySize() {
			if (externalMemoryAvailable()) {
				return getTotal(android.os.Environment
						.getExternalStorageDirectory());			} else {
							return ERROR;
						}
		}

		public static long getTotalInternalMemorySize() {
			return getTotal(android.os.Environment.getDataDirectory());
		}
	}


}
