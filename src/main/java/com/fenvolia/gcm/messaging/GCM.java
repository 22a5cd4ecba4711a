package com.fenvolia.gcm.messaging;

import java.io.UnsupportedEncodingException;

/**
 * Base of every message sent between devices. Gson carries the fields of the subclass; the
 * receiving device runs execute on the subclass GCMFactory picked for the message type.
 */
public class GCM {

    /**
     * Messages without a handler on the receiving device do nothing.
     */
    public void execute() throws UnsupportedEncodingException {
    }

    /**
     * FCM topic names only take letters, digits and "-_.~%": every other character becomes "_".
     */
    public static String fixTopicName(String topic) {
        if (topic == null)
            return null;
        return topic.replaceAll("[^a-zA-Z0-9\\-_.~%]", "_");
    }
}
