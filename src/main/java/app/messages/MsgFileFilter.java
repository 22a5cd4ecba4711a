/*
 * Accepts a file name only when it ends in ".msg", case-sensitively; the directory argument is
 * ignored.
 */
package app.messages;

import java.io.File;
import java.io.FilenameFilter;

class MsgFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".msg");
    }
}
