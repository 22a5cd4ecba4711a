/*
 * Exchanges GCM messages with nearby devices through a `Nearby` helper. It can announce this
 * device under a random "nearby."-prefixed id, publish a push and wait for a share reply, and let
 * the user pick a nearby device from a grid dialog that fills as announcements arrive. Static
 * helpers keep the nearby id and an enabled flag in shared preferences. The `Sync` methods block
 * the calling thread with `blockingGet` and `CallbackFuture` waits. The async variants run them
 * inside `NoResultTask` or `ProgressDialogTask`.
 */
package com.fenvolia.join.device.share;

import signin.EventBus2;
import signin.SignInEvent;

import app.backend.BackendClient;

import app.picker.GridPickerDialog;
import app.picker.PickerDialogBase;
import app.picker.PickerItem;

import app.rx.RxExtensionsKt;

import dialogs.MessageDialog;
import dialogs.ProgressHelper;

import android.app.Activity;

import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.PublishOptions;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.gson.Gson;
import com.fenvolia.common.App;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.NoResultTask;
import com.fenvolia.common.ProgressDialogTask;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.activity.ActivityBlank;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMDeviceRegistered;
import com.fenvolia.gcm.messaging.GCMNearbyPush;
import com.fenvolia.gcm.messaging.GCMNearbyShare;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ConcurrentModificationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import io.reactivex.Single;

import util.function.Action;

public class NearbyManager {
    /**
     * Marks ids made by `getNearbyDeviceId`, which is how `isNearbyDevice` recognises them.
     */
    private static final String NEARBY_PREFIX = "nearby.";
    /**
     * May be replaced by a blank themed activity in `selectNearbyDeviceSync` so that dialogs have
     * a host.
     */
    private Activity context;
    private Nearby helper;

    public NearbyManager(Activity context) {
        this.context = context;
        this.helper = new Nearby(this.context);
    }

    /**
     * Created lazily and persisted, so every later call returns the same id. The first call stores
     * "nearby." followed by a new UUID.
     */
    public static String getNearbyDeviceId() {
        String nearbyDeviceId = SharedPrefs.getStringById(App.getContext(), 2131756054);
        if (nearbyDeviceId != null) {
            return nearbyDeviceId;
        }
        nearbyDeviceId = NEARBY_PREFIX + DeviceSupportUtil.newUuid();
        setNearbyDeviceId(nearbyDeviceId);
        return nearbyDeviceId;
    }

    /**
     * Returns false when the preference was never set.
     */
    public static Boolean getNearbyEnabled() {
        return SharedPrefs.getBooleanById(App.getContext(), 2131756082, false);
    }

    /**
     * Maps a share reply to a result. A null share, a null device or an unsuccessful share gives a
     * false result. A success whose device has no id gives an error message. Otherwise the device
     * cache is cleared so the newly shared device is loaded on the next lookup.
     */
    public static ActionFireResult handleNearbyShareRequest(GCMNearbyShare share) throws IOException {
        ActionFireResult result;
        if (!(share == null || share.getDevice() == null)) {
            if (share.isSuccess()) {
                if (share.getDevice().getDeviceId() == null) {
                    result = new ActionFireResult(Join.getInstance().getString(2131755933));
                } else {
                    DeviceUtil.clearDevicesCache();
                    result = new ActionFireResult();
                }
            } else {
                result = new ActionFireResult(Boolean.valueOf(false));
            }
        } else {
            result = new ActionFireResult(Boolean.valueOf(false));
        }
        return result;
    }

    public static boolean isNearbyDevice(String str) {
        return str != null && str.startsWith(NEARBY_PREFIX);
    }

    /**
     * Wraps one picker session in a temporary manager and disposes it afterwards.
     */
    public static DeviceApp selectNearbyDeviceSync(Activity activity) {
        NearbyManager manager = new NearbyManager(activity);
        DeviceApp selectNearbyDeviceSync = manager.selectNearbyDeviceSync();
        manager.dispose();
        return selectNearbyDeviceSync;
    }

    public static void setNearbyDeviceId(String str) {
        SharedPrefs.setStringById(App.getContext(), 2131756054, str);
    }

    public static void setNearbyEnabled(Boolean bool) {
        SharedPrefs.setBooleanById(App.getContext(), 2131756082, bool);
    }

    /**
     * Publishes a stripped copy of this device over Nearby on a background thread. Any failure
     * path returns a "Cancelled" result.
     */
    public Single<ActionFireResult> announceMyDeviceAsync(final String username) {
        return RxExtensionsKt.fromCallableOnBackground(() -> {
            try {
                Gson gson = JsonUtils.getGson();
                // A JSON round trip yields a separate Device object, so the clearing below does
                // not touch the device returned by `DeviceUtil`.
                Device device = gson.fromJson(gson.toJson(DeviceUtil.getMyDevice()), Device.class);
                if (device == null) {
                    return new ActionFireResult("Cancelled");
                }
                // Pushes, registration data and the account are cleared before broadcasting the
                // device to nearby receivers.
                device.resetPushes();
                device.setRegId2(null);
                // Receivers see the nearby id instead of the real one, so `isNearbyDevice` is true
                // for it on their side.
                device.setDeviceId(NearbyManager.getNearbyDeviceId());
                device.setRegIdData(null);
                device.setUserAccount(null);
                device.setDeviceName(DeviceSupportUtil.Permissions.getSharedDeviceName(username, device.getDeviceName()));
                return NearbyManager.this.publishMessageSync(new GCMDeviceRegistered(device, Boolean.valueOf(false)));
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
                return new ActionFireResult("Cancelled");
            } catch (Exception e) {
                // the device listing may throw IOException without declaring it; only that one is handled here
                if (!(e instanceof IOException)) throw (RuntimeException) e;
                Util.handleException(this.context, e);
                e.printStackTrace();
                return new ActionFireResult("Cancelled");
            }
        });
    }

    /**
     * Tags the push with the sender account and, if signed in, the user name, then publishes it.
     * It then waits up to 30 s for a `GCMNearbyShare` reply. It returns null after showing a toast
     * if publishing fails, and also returns null on timeout.
     */
    public GCMNearbyShare getNearbyShareSync(Push push) {
        push.setSenderAccount(BackendClient.getAccountName());
        GCMNearbyPush nearbyPush = new GCMNearbyPush(push);
        SignInEvent signInEvent = EventBus2.getLastSignIn();
        if (signInEvent != null) {
            nearbyPush.setUserName(signInEvent.getUserName());
        }
        nearbyPush.setTaskerInstalled(DeviceUtil.isTaskerInstalled());
        Util.sleep(500L);
        // Blocks until the Nearby publish task has completed.
        ActionFireResult actionFireResult = (ActionFireResult) this.helper.publish(nearbyPush).blockingGet();
        if (actionFireResult.success) {
            return waitForNearbyMessageSync(GCMNearbyShare.class);
        }
        Util.showToast(this.context, "Couldn't publish nearby messages: " + actionFireResult.errorMessage);
        return null;
    }

    /**
     * Publishes in the background, then hands the result to the callback on the main thread
     * through `MainThreadPoster`.
     */
    public void publishMessageAsync(final GCM gcm, final Action callback) {
        new NoResultTask() {
            @Override
            protected void doNoResult() {
                final ActionFireResult publishResult = NearbyManager.this.publishMessageSync(gcm);
                new MainThreadPoster().post(() -> callback.run(publishResult));
            }
        };
    }

    /**
     * With no TTL, the helper's default publish options apply.
     */
    public ActionFireResult publishMessageSync(GCM gcm) {
        return publishMessageSync(gcm, null);
    }

    public <T extends GCM> void subscribeToNearbyMessageAsync(final Class<T> cls, final Action callback, Action subscriptionDone) {
        new ProgressDialogTask(subscriptionDone) {
            @Override
            protected Single<ActionFireResult> doInBackground(Void... params) {
                return NearbyManager.this.subscribeToNearbyMessageSync(cls, callback);
            }
        };
    }

    /**
     * The returned `Single` reports whether the subscription started, not whether a message
     * arrived. The callback runs once for each found message that decodes to a non-null object of
     * `cls`.
     */
    public <T extends GCM> Single<ActionFireResult> subscribeToNearbyMessageSync(final Class<T> cls, final Action callback) {
        return this.helper.subscribe(new MessageListener() {
            @Override
            public void onFound(Message message) {
                if (message != null) {
                    String str;
                    try {
                        // UTF-8 matches the encoding used by `getNearbyMessage`. If decoding
                        // fails, `str` is null, Gson returns null, and no callback runs.
                        str = new String(message.getContent(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        str = null;
                    }
                    GCM gcm = JsonUtils.getGson().fromJson(str, cls);
                    if (gcm != null) {
                        callback.run(gcm);
                    }
                }
            }
        }, cls);
    }

    /**
     * Returns the first message of type `cls` found within 30000 ms. If the subscription fails to
     * start, the result is set to null at once instead of waiting out the timeout. A timeout
     * returns null, and an execution error shows a toast and returns null.
     */
    public <T extends GCM> T waitForNearbyMessageSync(final Class<T> cls) {
        try {
            return (T) CallbackFuture.getWithExceptionsStatic(30000, given -> {
                CallbackFuture.TimedTask.TimedCallbackTask task = (CallbackFuture.TimedTask.TimedCallbackTask) given;
                if (!((ActionFireResult) NearbyManager.this.subscribeToNearbyMessageSync(cls, result -> task.setResult(result)).blockingGet()).success) {
                    task.setResult(null);
                }
            });
        } catch (TimeoutException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e2) {
            Util.showToast(Join.getInstance(), "Error with nearby: " + e2.toString());
            return null;
        }
    }

    /**
     * `num` is the TTL in seconds. For example, 60 builds a strategy whose messages live 60 s,
     * while null falls back to the helper's default publish.
     */
    public ActionFireResult publishMessageSync(GCM gcm, Integer num) {
        if (num != null) {
            PublishOptions build = new PublishOptions.Builder().setStrategy(new Strategy.Builder().setTtlSeconds(num.intValue()).build()).build();
            return (ActionFireResult) this.helper.publish(gcm, build).blockingGet();
        }
        return (ActionFireResult) this.helper.publish(gcm).blockingGet();
    }

    /**
     * Subscribes to device announcements and shows them in a grid picker, waiting up to 60 s for
     * the user's choice. It returns a `DeviceApp` built from the picked item, or null when nothing
     * is picked or the subscription fails.
     */
    public DeviceApp selectNearbyDeviceSync() {
        final DialogListItems dialogListItems = new DialogListItems();
        boolean isAssignableFrom = Activity.class.isAssignableFrom(this.context.getClass());
        // dialogs need an activity, so a blank one is opened to host them otherwise
        if (!isAssignableFrom) {
            this.context = ActivityBlank.createWithTheme(this.context, DeviceUtil.getThemeResourceId());
        }
        // Kept in a local so the outer `finally` finishes exactly the activity used here.
        Activity activity = this.context;
        try {
            // Null here means no host activity could be obtained.
            if (activity == null) {
                Util.showToast(Join.getInstance(), Join.getInstance().getString(2131755316));
                return null;
            }
            final GridPickerDialog gridPickerDialog = new GridPickerDialog(activity);
            gridPickerDialog.setStyleOptions(new PickerDialogBase.PickerStyle().setThemeResId(DeviceUtil.getThemeResourceId()));
            ProgressHelper showProgress = ProgressHelper.showProgress(this.context, this.context.getString(2131755665), this.context.getString(2131755142));
            try {
                // Each announcement received while the dialog is open is appended to the shared
                // item list, and the dialog is refreshed.
                boolean success = ((ActionFireResult) this.helper.subscribe(new MessageListener() {
                    @Override
                    public void onFound(Message message) {
                        if (message != null) {
                            GCMDeviceRegistered deviceRegistered = JsonUtils.getGson().fromJson(new String(message.getContent()), GCMDeviceRegistered.class);
                            if (deviceRegistered != null) {
                                Device device = deviceRegistered.getDevice();
                                // The key is the announced device id, which later becomes the
                                // returned device's id. Type 1 selects one icon and any other type
                                // the second, and the size is 48 dp converted to pixels.
                                dialogListItems.add(new PickerItem(device.getDeviceId(), device.getDeviceName(), device.getDeviceType() == 1 ? 2131230924 : 2131230975, DpConverter.dpToPx(NearbyManager.this.context, 48)));
                                gridPickerDialog.refreshItems(dialogListItems);
                            }
                        }
                    }
                }, GCMDeviceRegistered.class).blockingGet()).success;
                // Dismissed as soon as the subscription settles. The `finally` below dismisses it
                // again to cover exceptions.
                showProgress.dismiss();
                if (success) {
                    // Blocks until the picker reports an item or 60000 ms pass. The instructions
                    // dialog is posted separately to the main thread.
                    PickerItem pickerItem = (PickerItem) CallbackFuture.getNoExceptionsStatic(60000, given -> {
                        CallbackFuture.TimedTask.TimedCallbackTask task = (CallbackFuture.TimedTask.TimedCallbackTask) given;
                        gridPickerDialog.showItems(this.context.getString(2131755728), dialogListItems, result -> task.setResult(result));
                        new MainThreadPoster().post(() -> new MessageDialog(this.context, "instructionssharenearabydevicve", 2131755729).show());
                    });
                    if (pickerItem == null) {
                        return null;
                    }
                    // The picked device is always presented as Android, with a fixed icon and no
                    // notification placeholder.
                    DeviceApp deviceApp = new DeviceApp() {
                        @Override
                        public String getDeviceTypeName() {
                            return "Android";
                        }

                        @Override
                        public int getIconResId() {
                            return 2131230924;
                        }

                        @Override
                        public boolean needsNotificationPlaceholder() {
                            return false;
                        }
                    };
                    deviceApp.setDeviceId(pickerItem.getKey());
                    deviceApp.setDeviceName(pickerItem.getText());
                    return deviceApp;
                }
                Util.showToast(this.context, this.context.getString(2131755316));
            } finally {
                showProgress.dismiss();
            }
            return null;
        } finally {
            // Only a blank activity created by this method is finished, never the caller's own
            // activity.
            if (activity != null && !isAssignableFrom) {
                activity.finish();
            }
        }
    }

    public void dispose() {
    }
}
