/*
 * Adapts push-based actions to BaseDeviceAction. The invoker passed up reduces the input list to
 * one string with inputGetter. It then has PushSender build a fresh Push, apply pushSetter to it
 * with that string, and send it to the device. A subclass therefore only describes how one string
 * fills in a Push.
 */
package device.action;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.action.DeviceAction;
import com.fenvolia.join.drive.Push;

import java.util.List;

import io.reactivex.Single;

public abstract class PushDeviceAction extends BaseDeviceAction {
    /**
     * Reduces the input list to the single string handed to the push setter.
     */
    private final Function1 inputGetter;

    public PushDeviceAction(
            DeviceAction deviceAction,
            Function2 pushSetter,
            Function1 inputGetter
    ) {
        super(
                deviceAction,
                (objDevice, objInput) -> pushToDevice(pushSetter, inputGetter, (DeviceApp) objDevice, (List) objInput),
                null
        );
        // These checks run after super, so a null argument throws only after the invoker lambda is
        // built; that lambda captures the parameters, not fields.
        Intrinsics.checkNotNullParameter(deviceAction, "original");
        Intrinsics.checkNotNullParameter(pushSetter, "setter");
        Intrinsics.checkNotNullParameter(inputGetter, "correctInputGetter");
        this.inputGetter = inputGetter;
    }

    private static Single pushToDevice(
            Function2 setter,
            Function1 inputGetter,
            DeviceApp deviceApp,
            List input
    ) {
        Intrinsics.checkNotNullParameter(deviceApp, "deviceApp");
        Intrinsics.checkNotNullParameter(input, "input");
        return PushSender.send(deviceApp, push -> applyPush(setter, inputGetter, input, (Push) push));
    }

    private static final Unit applyPush(Function2 setter, Function1 inputGetter, List input, Push push) {
        Intrinsics.checkNotNullParameter(push, "$this$sendPush");
        // inputGetter runs only when PushSender applies this to the new Push, not when the action
        // is created.
        setter.invoke(push, inputGetter.invoke(input));
        return Unit.INSTANCE;
    }

    public final Function1 getInputGetter() {
        return this.inputGetter;
    }

    // Overload for the default inputGetter (takes the first item, if any)
    public PushDeviceAction(
            DeviceAction deviceAction,
            Function2 pushSetter,
            Function1 inputGetter,
            int defaultMask,
            DefaultConstructorMarker marker
    ) {
        // When bit 4 is set in defaultMask, the passed getter is ignored and firstItem is used.
        // Subclasses that pass null with 4 therefore send the first input string.
        this(
                deviceAction,
                pushSetter,
                (defaultMask & 4) != 0 ? (Function1) (obj -> firstItem((List) obj)) : inputGetter
        );
    }

    /**
     * Returns null for an empty list instead of throwing, so actions that need no input still
     * reach their setter.
     */
    private static final String firstItem(List items) {
        Intrinsics.checkNotNullParameter(items, "it");
        return (String) CollectionsKt.firstOrNull(items);
    }
}
