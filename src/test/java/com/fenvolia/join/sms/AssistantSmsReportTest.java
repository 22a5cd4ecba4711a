package com.fenvolia.join.sms;

import static com.fenvolia.join.push.OtherInstall.offMainThread;
import static com.fenvolia.join.push.OtherInstall.post;
import static com.fenvolia.join.push.OtherInstall.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.telephony.SmsManager;

import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.gcm.messaging.GCMResponseToAssistant;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;
import java.util.UUID;

import app.backend.BackendClient;
import replacement.Replacements;

/**
 * An SMS asked for by the assistant (a push whose sender is the assistant's id, "googleassistant"): once the radio
 * reports the send, the spoken answer goes back to the assistant through the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantSmsReportTest {
    private final String account = "someone." + UUID.randomUUID() + "@example.com";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        Replacements.start(app);
        BackendClient.setAccountName(account);
        DeviceUtil.clearDevicesCache();
        assertTrue(offMainThread(() -> GcmRegistrationServiceJoin.getActionFireResult(GcmRegistrationServiceJoin.getToken())).success);
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // the SIM chosen in the settings (the default one would be asked of the telephony service)
        SharedPrefs.setInt(app, app.getString(R.string.pref_smssimpickid_key), 1);
    }

    @Test
    public void sentSmsIsReportedToTheAssistant() throws Exception {
        assertEquals("SMS successfully sent to 5551234 with the text On my way", answerToAssistant(Activity.RESULT_OK));
    }

    @Test
    public void failedSmsIsReportedToTheAssistant() throws Exception {
        assertTrue(answerToAssistant(SmsManager.RESULT_ERROR_NO_SERVICE).startsWith("Couldn't send text to 5551234: "));
    }

    /** The assistant's push asks for an SMS; the radio answers with the result code; the speech sent back to the assistant. */
    private String answerToAssistant(int radioResult) throws Exception {
        JsonObject push = new JsonObject();
        push.addProperty("id", UUID.randomUUID().toString());
        push.addProperty("deviceId", DeviceUtil.getMyDeviceId());
        push.addProperty("senderId", "googleassistant");
        push.addProperty("requestId", "assistant-request");
        push.addProperty("responseType", Push.RESPONSE_TYPE_PUSH);
        push.addProperty("smsnumber", "5551234");
        push.addProperty("smstext", "On my way");
        assertTrue(offMainThread(() -> post(account, "_ah/api/messaging/v1/sendPush", push)).get("success").getAsBoolean());

        ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1));
        assertTrue(waitFor(() -> sms.getLastSentTextMessageParams() != null));
        assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("On my way", sms.getLastSentTextMessageParams().getText());
        sms.getLastSentTextMessageParams().getSentIntent().send(app, radioResult, null);

        assertTrue(waitFor(() -> !Replacements.backend().sentToAssistant(account).isEmpty(), 250));
        List<JsonObject> sent = Replacements.backend().sentToAssistant(account);
        assertEquals(1, sent.size());
        assertEquals("GCMResponseToAssistant", sent.get(0).get("type").getAsString());
        GCMResponseToAssistant response = JsonUtils.getGson().fromJson(sent.get(0).get("json").getAsString(), GCMResponseToAssistant.class);
        assertEquals(account, response.getResponseToAssistant().getUserId());
        return response.getResponseToAssistant().getSpeech();
    }
}
