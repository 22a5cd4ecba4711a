/*
 * Shows the SMS number and body together in the SMS section.
 */
package com.fenvolia.join.device.pushcontrolelements;

import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;

public class PushControlElementsSms extends PushControlElements {
    @Override
    public CharSequence getValueChars(Push push) {
        // Both parts must be non-null or the section hides; number 123 with body hi shows as "123
        // - hi".
        if (push.getSmsnumber() == null || push.getSmstext() == null)
            return null;
        return push.getSmsnumber() + " - " + push.getSmstext();
    }

    @Override
    public int getLayoutResId() {
        return R.id.layoutSms;
    }

    @Override
    public int getTextResId() {
        return R.id.textSms;
    }
}
