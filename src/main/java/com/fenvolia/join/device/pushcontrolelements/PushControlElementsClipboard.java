/*
 * Shows the push's clipboard contents in the clipboard section, and hides that section when the
 * push's clipboard value is null.
 */
package com.fenvolia.join.device.pushcontrolelements;

import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;

public class PushControlElementsClipboard extends PushControlElements {

    @Override
    public CharSequence getValueChars(Push push) {
        return push.getClipboard();
    }

    @Override
    public int getLayoutResId() {
        return R.id.layoutClipboard;
    }

    @Override
    public int getTextResId() {
        return R.id.textClipboard;
    }
}
