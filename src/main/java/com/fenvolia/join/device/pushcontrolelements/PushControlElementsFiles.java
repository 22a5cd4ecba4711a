/*
 * Lists the push's file names, one per line, in the files section.
 */
package com.fenvolia.join.device.pushcontrolelements;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;

public class PushControlElementsFiles extends PushControlElements {
    @Override
    public CharSequence getValueChars(Push push) {
        // A null or empty array returns null, so the section is hidden; two files a and b become a
        // and b separated by one newline.
        if (push.getFiles() == null || push.getFiles().length == 0)
            return null;
        return Util.join(push.getFiles(), "\n");
    }

    @Override
    public int getLayoutResId() {
        return R.id.layoutFiles;
    }

    @Override
    public int getTextResId() {
        return R.id.textFiles;
    }
}
