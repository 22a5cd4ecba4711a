/*
 * Sends a test notification, through the backend messaging service, to every known device whose
 * type is 3, then reports whether the backend accepted it. Device ids are gathered first; if none
 * are found, the test returns a message-only result and sends nothing. On success, the result's
 * message is replaced with a prompt telling the user to leave the test to see the notification.
 */
package app.diagnostics;

import app.backend.BackendClient;
import com.fenvolia.common.Predicates;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.backend.messaging.model.RequestNotification;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import util.function.Transformer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class NotificationTest extends DiagnosticTest {
    @Override
    protected TestResult runTest() {
        try {
            // The filter keeps devices whose type is 3, and filterList maps each one to its
            // device id.
            ArrayList<String> connectedAndroidDevices = Predicates.filterList(Join.getInstance()
                    , Predicates.filterSafe(Join.getInstance(), DeviceUtil.getAllDevices(), new Transformer<Device, Boolean>() {
                        @Override
                        public Boolean call(Device device) {
                            return device.getDeviceType() == 3;
                        }
                    })
                    , new Transformer<Device, String>() {
                        @Override
                        public String call(Device device) {
                            return device.getDeviceId();
                        }
                    });
            // A null list and an empty list both stop here, and the single-string TestResult
            // constructor is used for this case.
            if (connectedAndroidDevices == null || connectedAndroidDevices.size() == 0)
                return new TestResult(Join.getInstance().getString(R.string.no_other_android_devices));
            else {
                RequestNotification request = new RequestNotification();
                request.setDeviceIds(connectedAndroidDevices);
                request.setSenderId(DeviceUtil.getMyDeviceId());
                Notification notification = new Notification();
                notification.setTitle(Join.getInstance().getString(R.string.hello));
                notification.setText(Join.getInstance().getString(R.string.test_notification_text));
                // The notification id and app name are fixed strings, so every run of this test
                // sends a notification with the same id.
                notification.setId("YASHA");
                notification.setAppName("Join");
                request.setNotifications(Arrays.asList(notification));
                // The request is sent with execute(), which returns the backend response here; an
                // IOException from it is handled by the catch below.
                ResponseBase result = BackendClient.getMessaging().sendNotifications(request).execute();
                // The backend's error message fills both the error code and the error message.
                TestResult testResult = new TestResult(result.getSuccess(), result.getErrorMessage(), result.getErrorMessage());
                if (result.getSuccess()) {
                    // After a success, the message field holds the prompt instead of the backend's
                    // error text. Both branches return the same object.
                    testResult.errorMessage = Join.getInstance().getString(R.string.exit_the_test_to_see_it);
                } else {
                    return testResult;
                }
                return testResult;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException is reported through the single-string constructor, with the error
            // resource filled in from the exception's message, so this result carries no hint.
            return new TestResult(MessageFormat.format(Join.getInstance().getString(R.string.error), e.getMessage()));
        }
    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.notification_test);
    }
}
