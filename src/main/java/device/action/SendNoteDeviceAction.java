/*
 * Sends a note to a remote device under key "note". Input is required. The first input string
 * becomes the note text, and the title always comes from the note string resource.
 */
package device.action;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.R;
import com.fenvolia.join.device.action.DeviceActionSendNote;
import com.fenvolia.join.drive.Push;

public final class SendNoteDeviceAction extends PushDeviceAction {
    private final String key = "note";
    private final boolean requiresInput = true;

    public SendNoteDeviceAction() {
        super(
                new DeviceActionSendNote(),
                (objPush, objStr) -> applyNote((Push) objPush, (String) objStr),
                null,
                4,
                null
        );
    }

    private static final Unit applyNote(Push push, String it) {
        Intrinsics.checkNotNullParameter(push, "<this>");
        // The title is fixed from resources; only the text depends on the input.
        push.setTitle(AndroidUtils.getStringRes(R.string.note));
        push.setText(it);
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
        // Example: input "milk" gives Created Note "milk" on, with the quotes kept.
        return "Created Note \"" + input + "\" on";
    }
}
