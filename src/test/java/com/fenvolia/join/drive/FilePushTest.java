package com.fenvolia.join.drive;

import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.net.Uri;
import android.app.NotificationManager;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.v2.DownloadArgs;
import com.fenvolia.join.drive.v2.DownloadFileArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoFileName;
import com.fenvolia.join.drive.v2.QueryInfoUrl;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentFilePath;
import com.fenvolia.join.push.OtherInstall;
import com.fenvolia.join.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;

import app.backend.BackendClient;
import replacement.Replacements;

/**
 * Sending files to a device uploads them to the account's Drive and pushes their links; the receiving device
 * downloads each file from its link and offers the copy; a file no longer on Drive can't be downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePushTest {
    // an account of its own, so that no other test's devices receive this one's messages
    private final String ACCOUNT = "someone." + java.util.UUID.randomUUID() + "@example.com";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void sentFileIsUploadedPushedAndDownloaded() throws Exception {
        Replacements.start(app);
        OtherInstall.forgetFileProviderRoots();
        BackendClient.setAccountName(ACCOUNT);
        assertTrue(offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken())).success);

        byte[] sent = "The file's contents\n".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), sent);
        ResponseBase response = offMainThread(() -> BackendClient.sendFilesPush(null, null, new String[]{file.getAbsolutePath()}, DeviceUtil.getMyDeviceId(), "Sent Files"));
        assertTrue(response.getErrorMessage(), Boolean.TRUE.equals(response.getSuccess()));

        // the receiving side downloads the file from the push's Drive link, and its notification offers the copy
        Uri offered = null;
        for (int i = 0; i < 100 && offered == null; i++) {
            ShadowLooper.idleMainLooper();
            for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (notification.contentIntent != null && shadowOf(notification.contentIntent).getSavedIntent().getData() != null) {
                    offered = shadowOf(notification.contentIntent).getSavedIntent().getData();
                }
            }
            if (offered == null) Thread.sleep(20);
        }
        assertNotNull(offered);
        try (InputStream in = app.getContentResolver().openInputStream(offered)) {
            assertArrayEquals(sent, in.readAllBytes());
        }
        // a file whose name has an apostrophe is found again by its name: a second upload replaces it, and it is read by name
        File quoted = new File(app.getCacheDir(), "Bob's notes.txt");
        Files.write(quoted.toPath(), sent);
        String uploaded = offMainThread(() -> new DriveFiles2().upload(new UploadArgs2SystemFile(new UploadContentFilePath(quoted.getPath()), "Notes", "Files", false)).blockingGet()).getFileId();
        Files.write(quoted.toPath(), "Changed\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(uploaded, offMainThread(() -> new DriveFiles2().upload(new UploadArgs2SystemFile(new UploadContentFilePath(quoted.getPath()), "Notes", "Files", false)).blockingGet()).getFileId());
        assertEquals("Changed\n", offMainThread(() -> new DriveFiles2().getString(new DownloadArgs(new QueryInfoFileName("Bob's notes.txt", false))).blockingGet()));
        // a file that is no longer on Drive can't be downloaded: Drive's answer is the error
        String missing = "https://drive.google.com/file/d/" + "0".repeat(32) + "/view?usp=drivesdk";
        try {
            offMainThread(() -> new DriveFiles2().getFile(new DownloadFileArgs(new QueryInfoUrl(missing), "Files")).blockingGet());
            throw new AssertionError("A missing file was downloaded");
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), String.valueOf(e.getCause()).contains("Drive error 404"));
        }
    }
}
