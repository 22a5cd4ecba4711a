/*
 * Shows the push's plain text in the text section.
 */
package com.fenvolia.join.device.pushcontrolelements;

import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;

public class PushControlElementsText extends PushControlElements {
    @Override
    public CharSequence getValueChars(Push push) {
        // Any URL hides this section, because the URL element already uses the text as its link
        // label.
        if (push.getUrl() != null)
            return null;
        return push.getText();
    }

    @Override
    public int getLayoutResId() {
        return R.id.layoutText;
    }

    @Override
    public int getTextResId() {
        return R.id.textText;
    }
}
