/*
 * Makes a remote device speak text, under key "say". Input is required, so execute refuses an
 * empty list; otherwise the first input string goes into the push through setSay.
 */
package device.action;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.join.device.action.DeviceActionSay;
import com.fenvolia.join.drive.Push;

public final class SayDeviceAction extends PushDeviceAction {
    private final String key = "say";
    private final boolean requiresInput = true;

    public SayDeviceAction() {
        super(
                new DeviceActionSay(),
                (objPush, objStr) -> applySay((Push) objPush, (String) objStr),
                null,
                4,
                null
        );
    }

    private static final Unit applySay(Push push, String it) {
        Intrinsics.checkNotNullParameter(push, "<this>");
        push.setSay(it);
        return Unit.INSTANCE;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public boolean requiresInput() {
        return this.requiresInput;
    }

    @Override
    public String getSummary(String input) {
        // Example: input "hello" gives the summary Saying hello on.
        return "Saying " + input + " on";
    }
}
