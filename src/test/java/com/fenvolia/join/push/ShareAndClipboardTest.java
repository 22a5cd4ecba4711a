package com.fenvolia.join.push;

import static com.fenvolia.join.push.OtherInstall.addOtherDevice;
import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.signInThisDevice;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.service.chooser.ChooserTarget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.join.tasker.intent.IntentReceivedPush;
import com.fenvolia.gcm.messaging.GCMAutoClipboard;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityReceiveShare;
import com.fenvolia.join.activity.ActivityReceiveShareClipboardSync;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.floatingview.FloatingButton;
import com.fenvolia.join.service.ChooserTargetService;
import com.fenvolia.join.service.IntentServiceReceiveShare;
import com.fenvolia.join.service.ServiceAssureMonitoring;
import com.fenvolia.join.util.CaptureStorage;
import com.fenvolia.join.util.GenericActionToggleClipboardMonitoring;
import com.fenvolia.join.shortucts.customcommands.GenericActionCustomCommand;
import com.fenvolia.join.shortucts.customcommands.ShortcutCustomCommandState;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.common.genericactions.ServiceGenericActions;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.join.tasker.receivedpush.LastReceivedPush;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.ShareIntentData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import sun.misc.Unsafe;

/**
 * Clipboard sync and sharing to devices, through the backend and push service replacements: the share sheet's
 * targets, the shared text and files that reach the other device, the clipboard that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndClipboardTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private String account;
    private final List<Map<String, String>> otherInbox = new CopyOnWriteArrayList<>();
    private String otherDeviceId;

    @Before
    public void registerBothDevices() throws Exception {
        account = "someone." + UUID.randomUUID() + "@example.com";
        signInThisDevice(account);
        OtherInstall.forgetFileProviderRoots();
        otherDeviceId = addOtherDevice(account, otherInbox::add);
    }

    @Test
    public void sharedTextGoesToTheClipboardDevicesAndTheirClipboardComesBack() throws Exception {
        SharedPrefs.setStringSetById(app, R.string.auto_clipboard_devices_key, Set.of(otherDeviceId));
        Robolectric.buildActivity(ActivityReceiveShareClipboardSync.class, share("Shared words")).setup();
        assertTrue(waitFor(() -> !messages("GCMAutoClipboard").isEmpty(), 200));
        assertEquals("Shared words", clipboardSent(0));

        // the other device's clipboard, sent through the backend, lands on this device's clipboard and as the last push
        JsonObject clipboard = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(DeviceUtil.getMyDeviceId());
        clipboard.add("deviceIds", ids);
        clipboard.addProperty("text", DeviceUtil.encryptSafely("From the laptop", DeviceUtil.getStoredPassword()));
        assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/sendAutoClipboard", clipboard)).get("success").getAsBoolean());
        assertTrue(waitFor(() -> "From the laptop".equals(clipboardText())));
        assertTrue(waitFor(() -> LastReceivedPush.getLastReceivedCommand(new IntentReceivedPush(app)) != null));
        assertEquals("From the laptop", LastReceivedPush.getLastReceivedCommand(new IntentReceivedPush(app)).getClipboard());
    }

    /**
     * Android lets an app watch the clipboard only below 13, and the app keeps that in a flag read once; Robolectric's
     * Android 12L has no SQLite for Arm, so the flag is set here as on 12L, for this test alone (pom.xml keeps the
     * flag's reader out of compiled code, which would not see the change).
     */
    @Test
    public void clipboardMonitoringFollowsItsToggleAndTheFloatingButtonSendsTheClipboard() throws Exception {
        boolean supported = CaptureStorage.isAndroid13Enabled();
        setClipboardMonitoringSupported(true);
        try {
            monitorClipboardAndTapTheFloatingButton();
        } finally {
            new GenericActionToggleClipboardMonitoring(false).execute(app);
            setClipboardMonitoringSupported(supported);
        }
    }

    private void monitorClipboardAndTapTheFloatingButton() throws Exception {
        SharedPrefs.setStringSetById(app, R.string.auto_clipboard_devices_key, Set.of(otherDeviceId));
        ShadowSettings.setCanDrawOverlays(true);
        new GenericActionToggleClipboardMonitoring(true).execute(app);
        assertEquals(ServiceAssureMonitoring.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        assertTrue(waitFor(() -> floatingButton(windows) != null));
        // the button is asked for just before the watch begins, on the toggle's background thread
        Thread.sleep(100);

        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied on the phone"));
        assertTrue(waitFor(() -> messages("GCMAutoClipboard").size() == 1, 200));
        assertEquals("copied on the phone", clipboardSent(0));

        // a tap on the floating button sends the clipboard again
        View button = ((ViewGroup) floatingButton(windows)).getChildAt(0);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(waitFor(() -> messages("GCMAutoClipboard").size() == 2, 200));
        assertEquals("copied on the phone", clipboardSent(1));

        // toggled off: the button goes and a new clipboard is no longer sent
        new GenericActionToggleClipboardMonitoring(false).execute(app);
        assertTrue(waitFor(() -> floatingButton(windows) == null));
        Thread.sleep(100);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "kept on the phone"));
        assertFalse(waitFor(() -> messages("GCMAutoClipboard").size() > 2));
    }

    @Test
    public void shareToADeviceSendsItsTextAndFilesAsPushes() throws Exception {
        Intent text = share("A shared link https://example.org").putExtra("DEVICE_ID", otherDeviceId);
        receiveShare(text);
        assertTrue(waitFor(() -> !messages("GCMPush").isEmpty(), 200));

        File file = new File(app.getCacheDir(), "shared.txt");
        Files.write(file.toPath(), "shared file".getBytes(StandardCharsets.UTF_8));
        ArrayList<Uri> files = new ArrayList<>(List.of(Uri.fromFile(file)));
        receiveShare(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files).putExtra("DEVICE_ID", otherDeviceId));
        assertTrue(waitFor(() -> messages("GCMPush").size() == 2, 300));

        Push textPush = JsonUtils.getGson().fromJson(messages("GCMPush").get(0), GCMPush.class).getPush();
        assertTrue(DeviceUtil.decryptSafely(textPush.getText(), DeviceUtil.getStoredPassword()).contains("A shared link https://example.org"));
        Push filePush = JsonUtils.getGson().fromJson(messages("GCMPush").get(1), GCMPush.class).getPush();
        assertEquals(1, filePush.getFiles().length);
        String link = DeviceUtil.decryptSafely(filePush.getFiles()[0], DeviceUtil.getStoredPassword());
        assertTrue(link, link.contains("drive.google.com"));

        // a file of another app whose reading isn't granted is shared by its address, without a copy
        ContentProvider refusing = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                cursor.addRow(new Object[]{"private.txt"});
                return cursor;
            }
            @Override public ParcelFileDescriptor openFile(Uri uri, String mode) { throw new SecurityException("Permission Denial: reading " + uri); }
            @Override public String getType(Uri uri) { return "text/plain"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
        };
        ProviderInfo otherApp = new ProviderInfo();
        otherApp.authority = "com.example.files";
        refusing.attachInfo(app, otherApp);
        ShadowContentResolver.registerProviderInternal(otherApp.authority, refusing);
        Uri locked = Uri.parse("content://com.example.files/private.txt");
        assertEquals(locked.toString(), new ShareIntentData(app, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, locked)).getFileUris()[0]);
    }

    @Test
    public void directShareTargetsAreTheOtherDevicesNearbyAndStoredCommands() throws Exception {
        SharedPrefs.setBooleanById(app, R.string.pref_local_discoverable_key, true);
        ShortcutCustomCommandState state = new ShortcutCustomCommandState();
        state.setCommandName("Translate");
        state.setCommand("translate");
        state.setDeviceIds(List.of(otherDeviceId));
        state.getValuePrompts().add("Text");
        StoredCommand command = new StoredCommand(new GenericActionCustomCommand(state));
        command.setShareTarget(50);
        offMainThread(command::saveToDb);
        ChooserTargetService service = Robolectric.buildService(ChooserTargetService.class).create().get();
        List<ChooserTarget> targets = offMainThread(() -> service.onGetChooserTargets(new ComponentName(app, ActivityReceiveShare.class), null));
        // nearby first; then this account's other device, and stored commands (of this test and maybe others)
        assertEquals("nearby", targets.get(0).getIntentExtras().getString("DEVICE_ID"));
        assertEquals(app.getString(R.string.nearby_devices), targets.get(0).getTitle().toString());
        assertEquals(otherDeviceId, targets.get(1).getIntentExtras().getString("DEVICE_ID"));
        assertEquals("Laptop", targets.get(1).getTitle().toString());
        ChooserTarget commandTarget = null;
        for (ChooserTarget target : targets) {
            assertEquals(ActivityReceiveShare.class.getName(), target.getComponentName().getClassName());
            if (String.valueOf(command.getIdLong()).equals(target.getIntentExtras().getString("DEVICE_ID"))) commandTarget = target;
        }
        assertNotNull(commandTarget);
        assertEquals(0.5f, commandTarget.getScore(), 0.001f);
        assertEquals("Translate", commandTarget.getTitle().toString());

        // sharing to the command's target runs it with the shared text as its value
        Robolectric.buildActivity(ActivityReceiveShare.class, share("bonjour").putExtras(commandTarget.getIntentExtras())).setup();
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            started = shadowOf(app).getNextStartedService();
            if (started == null) Thread.sleep(10);
        }
        Robolectric.buildService(ServiceGenericActions.class, started).create().startCommand(0, 1);
        assertTrue(waitFor(() -> {
            Intent host = shadowOf(app).getNextStartedActivity();
            if (host != null && ActivityBlankRx.class.getName().equals(host.getComponent().getClassName())) Robolectric.buildActivity(ActivityBlankRx.class, host).setup();
            return !messages("GCMPush").isEmpty();
        }, 300));
        Push push = JsonUtils.getGson().fromJson(messages("GCMPush").get(0), GCMPush.class).getPush();
        assertEquals("bonjour", push.getValues());
    }

    @Test
    public void shareToADeviceThatNoLongerExistsShowsTheServersError() throws Exception {
        receiveShare(share("Anyone?").putExtra("DEVICE_ID", "nosuchdevice"));
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.device_no_longer_exists)), 200));
        assertTrue(messages("GCMPush").isEmpty());
    }

    /** The share sheet's start of ActivityReceiveShare, which hands the share to its service. */
    private void receiveShare(Intent share) {
        Robolectric.buildActivity(ActivityReceiveShare.class, share).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IntentServiceReceiveShare.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(IntentServiceReceiveShare.class, started).create().startCommand(0, 1);
    }

    private static View floatingButton(ShadowWindowManagerImpl windows) {
        for (View view : windows.getViews()) if (view instanceof FloatingButton) return view;
        return null;
    }

    private static void setClipboardMonitoringSupported(boolean supported) throws ReflectiveOperationException {
        Field flag = CaptureStorage.class.getDeclaredField("android13Supported");
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Unsafe unsafe = (Unsafe) field.get(null);
        unsafe.putBoolean(unsafe.staticFieldBase(flag), unsafe.staticFieldOffset(flag), supported);
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /** The clipboard text of the other device's n-th GCMAutoClipboard, whose json may also be encrypted as a whole. */
    private String clipboardSent(int n) {
        String json = messages("GCMAutoClipboard").get(n);
        if (!json.startsWith("{")) json = DeviceUtil.decryptSafely(json, DeviceUtil.getStoredPassword());
        return DeviceUtil.decryptSafely(JsonUtils.getGson().fromJson(json, GCMAutoClipboard.class).getText(), DeviceUtil.getStoredPassword());
    }

    private List<String> messages(String type) {
        List<String> jsons = new ArrayList<>();
        for (Map<String, String> message : otherInbox) if (type.equals(message.get("type"))) jsons.add(message.get("json"));
        return jsons;
    }

    private String clipboardText() {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        return clipboard.hasPrimaryClip() ? String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()) : null;
    }
}
