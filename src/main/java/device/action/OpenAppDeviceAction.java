/*
 * Opens an app on a remote device under key "openapp". Input is required, so execute refuses an
 * empty list. prompt fills the input by asking the first selected device for its app list through
 * selectAppFromOtherDevice and emitting the chosen app's name. When sent, the first input string
 * is stored in the push with setApp.
 */
package device.action;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.gcm.messaging.GCMAppListResponse;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.action.DeviceActionOpenApp;
import com.fenvolia.join.device.action.DeviceActionsBaseKt;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;

import java.util.List;

import io.reactivex.Single;

public final class OpenAppDeviceAction extends PushDeviceAction {
    private final String key = "openapp";
    private final boolean requiresInput = true;

    public OpenAppDeviceAction() {
        super(
                new DeviceActionOpenApp(),
                (objPush, objStr) -> applyApp((Push) objPush, (String) objStr),
                null,
                4,
                null
        );
    }

    /**
     * Gets the first input item from the default getter and stores it unchanged as the app to
     * open.
     */
    private static final Unit applyApp(Push push, String it) {
        Intrinsics.checkNotNullParameter(push, "<this>");
        push.setApp(it);
        return Unit.INSTANCE;
    }

    private static final String appName(GCMAppListResponse.App app) {
        Intrinsics.checkNotNullParameter(app, "it");
        return app.getName();
    }

    /**
     * Adapts nameGetter to the map step and casts its result to String.
     */
    private static final String applyGetter(Function1 getter, Object arg0) {
        Intrinsics.checkNotNullParameter(arg0, "p0");
        return (String) getter.invoke(arg0);
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public Single prompt(Activity context, List deviceIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceIds, "deviceIds");

        // Only the first id is used, even when several devices are selected. An id with no
        // matching device throws from prompt itself, not through the returned Single.
        DeviceApp device = DeviceUtil.getDeviceById((String) CollectionsKt.firstOrNull(deviceIds));
        if (device == null) {
            throw new RuntimeException(context.getString(R.string.error_no_device_id));
        }

        Single selectedApp = DeviceActionsBaseKt.selectAppFromOtherDevice(context, device);
        Function1 nameGetter = obj -> appName((GCMAppListResponse.App) obj);

        // Example: choosing an app named "Maps" makes this Single emit the string "Maps".
        Single mapped = selectedApp.map(obj -> applyGetter(nameGetter, obj));
        Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
        return mapped;
    }

    @Override
    public boolean requiresInput() {
        return this.requiresInput;
    }

    @Override
    public String getSummary(String input) {
        return "Opening " + input + " on";
    }
}
