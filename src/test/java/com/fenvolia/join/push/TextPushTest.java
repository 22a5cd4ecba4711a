package com.fenvolia.join.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.backend.BackendClient;
import replacement.Replacements;

/**
 * A text push travels from the app through the backend and the push service to a registered device, which
 * shows it in a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class TextPushTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void textPushReachesTheDeviceAndIsShown() throws Exception {
        Replacements.start(app);
        BackendClient.setAccountName("someone@example.com");
        assertTrue(offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken())).success);

        Push push = new Push();
        push.setText("Hello from the other device");
        ResponseBase response = offMainThread(() -> BackendClient.sendPushToDeviceId(push, DeviceUtil.getMyDeviceId()));
        assertTrue(response.getErrorMessage(), response.getSuccess());

        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            ShadowLooper.idleMainLooper();
            for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                shown |= String.valueOf(shadowOf(notification).getContentText()).contains("Hello from the other device");
            }
            if (!shown) Thread.sleep(20);
        }
        assertTrue(shown);
    }

    private static <T> T offMainThread(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
