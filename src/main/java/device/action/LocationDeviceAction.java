/*
 * Requests a device's location under key "location". The push only gets its location flag set, and
 * requiresInput is not overridden, so an empty input list is still sent.
 */
package device.action;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.join.device.action.DeviceActionGetLocation;
import com.fenvolia.join.drive.Push;

public final class LocationDeviceAction extends PushDeviceAction {
    private final String key = "location";

    public LocationDeviceAction() {
        super(
                new DeviceActionGetLocation(),
                (objPush, objStr) -> applyLocation((Push) objPush, (String) objStr),
                null,
                4,
                null
        );
    }

    /**
     * Input is ignored; only the location flag is written.
     */
    private static final Unit applyLocation(Push push, String it) {
        Intrinsics.checkNotNullParameter(push, "<this>");
        push.location = true;
        return Unit.INSTANCE;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getSummary(String input) {
        return "Requested Location from";
    }
}
