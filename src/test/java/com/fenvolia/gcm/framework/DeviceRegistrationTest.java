package com.fenvolia.gcm.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.util.DeviceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.backend.BackendClient;
import replacement.Replacements;

/**
 * The device registers with the backend (the replacement server) under the signed-in account, and the account's
 * device list holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    @Before
    public void pointAtReplacementBackend() throws Exception {
        Replacements.start(ApplicationProvider.getApplicationContext());
        BackendClient.setAccountName("someone@example.com");
    }

    @Test
    public void registersThisDeviceAndListsIt() throws Exception {
        ActionFireResult result = offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken()));
        assertTrue(result.errorMessage, result.success);
        String deviceId = DeviceUtil.getMyDeviceId();

        DevicesApp devices = offMainThread(BackendClient::listDevices2);
        assertEquals(1, devices.size());
        assertEquals(deviceId, devices.get(0).getDeviceId());
        assertEquals(AppSettings.getCurrentDeviceName(), devices.get(0).getDeviceName());
    }

    private static <T> T offMainThread(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
