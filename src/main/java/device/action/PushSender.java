/*
 * Builds and sends one Push per call. send returns a Single whose callable creates an empty Push,
 * lets pushSetter fill it, posts it with BackendClient.sendPush2, and converts the response into
 * an ActionFireResult.
 */
package device.action;

import kotlin.jvm.functions.Function1;

import app.backend.BackendClient;
import app.rx.RxExtensionsKt;

import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Push;

import io.reactivex.Single;

public abstract class PushSender {
    public static final Single send(DeviceApp deviceApp, Function1 pushSetter) {
        return sendAsync(deviceApp, pushSetter);
    }

    private static final Single sendAsync(DeviceApp deviceApp, Function1 pushSetter) {
        return RxExtensionsKt.fromCallableOnBackground(() -> sendPushNow(deviceApp, pushSetter));
    }

    private static final ActionFireResult sendPushNow(DeviceApp deviceApp, Function1 pushSetter) {
        Push push = new Push();
        // The setter must run before sendPush2, because the Push is sent exactly as it stands
        // after this call.
        pushSetter.invoke(push);
        ResponseBase response = BackendClient.sendPush2(push, deviceApp);
        return new ActionFireResult(response.getSuccess(), response.getErrorMessage(), response.getErrorMessage());
    }
}
