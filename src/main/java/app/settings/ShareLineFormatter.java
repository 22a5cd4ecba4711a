/*
 * Transformer that prefixes each permission string with " - ", so a value x becomes " - x", one
 * line of the share request message.
 */
package app.settings;

import util.function.Transformer;

class ShareLineFormatter implements Transformer {
    final ShareResponseThread thread;

    ShareLineFormatter(ShareResponseThread thread) {
        this.thread = thread;
    }

    public String getWithPrefix(String value) {
        return " - " + value;
    }

    @Override
    public Object call(Object value) {
        return getWithPrefix((String) value);
    }
}
