package com.fenvolia.join.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.v2.DownloadFileArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoUrl;
import com.fenvolia.join.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import app.backend.BackendClient;
import replacement.Replacements;
import replacement.drive.DriveServer;

/**
 * Sending files to a device uploads them to the account's Drive and pushes their links; the receiving device offers
 * the link and downloads the file from it.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePushTest {
    // an account of its own, so that no other test's devices receive this one's messages
    private final String ACCOUNT = "someone." + java.util.UUID.randomUUID() + "@example.com";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void sentFileIsUploadedPushedAndDownloaded() throws Exception {
        Replacements.start(app);
        BackendClient.setAccountName(ACCOUNT);
        assertTrue(offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken())).success);

        byte[] sent = "The file's contents\n".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), sent);
        ResponseBase response = offMainThread(() -> BackendClient.sendFilesPush(null, null, new String[]{file.getAbsolutePath()}, DeviceUtil.getMyDeviceId(), "Sent Files"));
        assertTrue(response.getErrorMessage(), Boolean.TRUE.equals(response.getSuccess()));

        // the push arrives with the file's Drive link, which its notification opens
        String link = null;
        for (int i = 0; i < 100 && link == null; i++) {
            ShadowLooper.idleMainLooper();
            for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (notification.contentIntent != null && shadowOf(notification.contentIntent).getSavedIntent().getData() != null) {
                    link = shadowOf(notification.contentIntent).getSavedIntent().getData().toString();
                }
            }
            if (link == null) Thread.sleep(20);
        }
        assertNotNull(link);
        Matcher id = com.fenvolia.join.drive.v2.DriveFilesClassesKt.getPatternDriveFileId().matcher(link);
        assertTrue(link, link.startsWith("https://drive.google.com/") && id.find());
        DriveServer.DriveFile uploaded = Replacements.drive().file(ACCOUNT, id.group());
        assertNotNull(uploaded);
        assertTrue(uploaded.name, uploaded.name.equals("notes.txt"));
        assertArrayEquals(sent, uploaded.content);

        String finalLink = link;
        File downloaded = offMainThread(() -> new DriveFiles2().getFile(new DownloadFileArgs(new QueryInfoUrl(finalLink), "Files")).blockingGet());
        assertArrayEquals(sent, Files.readAllBytes(downloaded.toPath()));

        // a file that is no longer on Drive can't be downloaded: Drive's answer is the error
        String missing = "https://drive.google.com/file/d/" + "0".repeat(32) + "/view?usp=drivesdk";
        try {
            offMainThread(() -> new DriveFiles2().getFile(new DownloadFileArgs(new QueryInfoUrl(missing), "Files")).blockingGet());
            throw new AssertionError("A missing file was downloaded");
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), String.valueOf(e.getCause()).contains("Drive error 404"));
        }
    }

    private static <T> T offMainThread(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
