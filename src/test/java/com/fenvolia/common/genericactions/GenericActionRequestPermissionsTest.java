package com.fenvolia.common.genericactions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.GenericActionRequestPermissions;
import com.fenvolia.reactive.ActivityBlankRx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenericActionRequestPermissionsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void missingPermissionPostsNotificationWhoseTapRequestsIt() throws Exception {
        assertFalse(GenericActionRequestPermissions.Companion.notifyIfNotGranted(new String[]{Manifest.permission.CAMERA}, null));
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(shadowOf(posted.get(0)).getContentTitle().toString().contains("CAMERA"));

        // the tap starts the generic-actions service, which runs the action on its worker thread
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        ServiceGenericActions service = Robolectric.buildService(ServiceGenericActions.class, tap).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(tap));
        worker.start();
        // the action starts a host activity and requests the permission from it
        Intent hostIntent = null;
        for (int i = 0; i < 200 && hostIntent == null; i++) {
            ShadowLooper.idleMainLooper();
            hostIntent = shadowOf(app).getNextStartedActivity();
            if (hostIntent == null) Thread.sleep(10);
        }
        assertNotNull(hostIntent);
        assertEquals(ActivityBlankRx.class.getName(), hostIntent.getComponent().getClassName());
        ActivityBlankRx host = Robolectric.buildActivity(ActivityBlankRx.class, hostIntent).setup().get();
        ShadowActivity.PermissionsRequest request = null;
        for (int i = 0; i < 200 && request == null; i++) {
            ShadowLooper.idleMainLooper();
            request = shadowOf(host).getLastRequestedPermission();
            if (request == null) Thread.sleep(10);
        }
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(123, request.requestCode);
        worker.join(2000);
    }

    @Test
    public void grantedPermissionsPostNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(GenericActionRequestPermissions.Companion.notifyIfNotGranted(new String[]{Manifest.permission.CAMERA}, null));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}
