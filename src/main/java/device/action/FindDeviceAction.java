/*
 * Rings a remote device under key "ring". The push it builds only sets find to true, so the first
 * input string reaches the setter but is ignored.
 */
package device.action;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.join.device.action.DeviceActionFind;
import com.fenvolia.join.drive.Push;

public final class FindDeviceAction extends PushDeviceAction {
    private final String key = "ring";

    public FindDeviceAction() {
        super(
                new DeviceActionFind(),
                (objPush, objStr) -> applyFind((Push) objPush, (String) objStr),
                null,
                4,
                null
        );
    }

    /**
     * Marks the push as a find request; the input string, which may be null, is not used.
     */
    private static final Unit applyFind(Push push, String it) {
        Intrinsics.checkNotNullParameter(push, "<this>");
        push.find = true;
        return Unit.INSTANCE;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getSummary(String input) {
        return "Ringing";
    }
}
