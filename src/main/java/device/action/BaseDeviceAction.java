/*
 * Runs one action against one remote device and reports the outcome as an ActionFireResult. A
 * subclass supplies a DeviceAction, which gives the title and decides visibility, and a
 * two-argument invoker that turns a device and an input list into a Single. execute first refuses
 * empty input when requiresInput is true. Otherwise it wraps sendToDevice in
 * fromCallableOnBackground, and sendToDevice looks up the device by id and blocks on the invoker's
 * Single. prompt can collect the input beforehand through a text dialog.
 */
package device.action;

import android.app.Activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.action.DeviceAction;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.List;

import kotlin.jvm.functions.Function2;
import app.rx.RxExtensionsKt;
import io.reactivex.Single;

public abstract class BaseDeviceAction {
    private final DeviceAction deviceAction;
    /**
     * Takes the resolved DeviceApp and the input list and must return a Single of
     * ActionFireResult, as sendToDevice casts it that way.
     */
    private final Function2 invoker;
    /**
     * Never assigned in this class, so it stays false; subclasses that need input override
     * requiresInput instead.
     */
    private boolean inputRequired;

    public abstract String getKey();

    /**
     * Subclasses call this one and pass null for the marker; it only forwards to the private
     * constructor.
     */
    public BaseDeviceAction(DeviceAction deviceAction, Function2 invoker, DefaultConstructorMarker marker) {
        this(deviceAction, invoker);
    }

    private BaseDeviceAction(DeviceAction deviceAction, Function2 invoker) {
        this.deviceAction = deviceAction;
        this.invoker = invoker;
    }

    /**
     * Every outcome becomes an ActionFireResult. An unknown device id gives "No device to send to"
     * without calling the invoker. Any Throwable from invoking or blocking goes to
     * DialogRx.handleError and is wrapped, so the caller's Single succeeds instead of erroring.
     */
    private static final ActionFireResult sendToDevice(
            String deviceId, BaseDeviceAction baseDeviceAction, List list) {
        DeviceApp deviceApp = DeviceUtil.getDeviceById(deviceId);
        if (deviceApp == null) {
            return new ActionFireResult("No device to send to");
        }

        ActionFireResult result;
        try {
            // This blocking wait happens only when the Single returned by execute is subscribed,
            // because it sits inside the callable built there.
            result = (ActionFireResult) ((Single) baseDeviceAction.invoker.invoke(deviceApp, list)).blockingGet();
        } catch (Throwable throwable) {
            DialogRx.handleError(throwable);
            result = new ActionFireResult(throwable);
        }

        Intrinsics.checkNotNull(result);
        return result;
    }

    public final boolean isAvailableFor(List devices) {
        Intrinsics.checkNotNullParameter(devices, "devices");
        // True only when the DeviceAction says it applies to the whole list of devices.
        return this.deviceAction.shouldShowForAll(devices);
    }

    public Single prompt(Activity context, List deviceIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceIds, "deviceIds");

        // Default input collection: a text dialog titled with getTitle whose Single emits what the
        // user types.
        Single dialogResult = DialogRx.showEditDialog(context, this.getTitle(), null, null);
        Intrinsics.checkNotNullExpressionValue(dialogResult, "input(...)");
        return dialogResult;
    }

    public abstract String getSummary(String summaryInput);

    public boolean requiresInput() {
        return this.inputRequired;
    }

    public final DeviceAction getDeviceAction() {
        return this.deviceAction;
    }

    public final String getTitle() {
        return AndroidUtils.getStringRes(this.deviceAction.getTitleResId());
    }

    public final Single execute(String deviceId, List input) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(input, "input");

        // Example: SayDeviceAction given an empty list gets the "Not sent" result at once, with no
        // device lookup or send.
        if (this.requiresInput() && input.isEmpty()) {
            Single dialogResult = Single.just(new ActionFireResult("Not sent: Input not set"));
            Intrinsics.checkNotNullExpressionValue(dialogResult, "just(...)");
            return dialogResult;
        } else {
            BaseDeviceAction baseDeviceAction = this;
            return RxExtensionsKt.fromCallableOnBackground(() -> sendToDevice(deviceId, baseDeviceAction, input));
        }
    }
}
