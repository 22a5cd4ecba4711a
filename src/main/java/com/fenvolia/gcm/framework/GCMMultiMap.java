package com.fenvolia.gcm.framework;

import java.util.HashMap;

/**
 * Buffers the parts of messages that arrived split in several FCM messages, by message id. Parts
 * are numbered from 1; only the last one carries the type and the number of parts.
 */
public class GCMMultiMap {
    public static class GCMComplete {
        private final String type;
        private final String json;

        public GCMComplete(String type, String json) {
            this.type = type;
            this.json = json;
        }

        public String getType() {
            return type;
        }

        public String getJson() {
            return json;
        }
    }

    /**
     * The parts of one message received so far.
     */
    public static class GCMParts {
        private final HashMap<Integer, String> values = new HashMap<>();
        private String type;
        private Integer length;

        private void add(int number, String value, String type, Integer length) {
            values.put(number, value);
            if (type != null)
                this.type = type;
            if (length != null)
                this.length = length;
        }

        /**
         * The joined message once every part from 1 to the count has arrived, else null.
         */
        public GCMComplete getComplete() {
            if (length == null)
                return null;
            StringBuilder json = new StringBuilder();
            for (int i = 1; i <= length; i++) {
                String value = values.get(i);
                if (value == null)
                    return null;
                json.append(value);
            }
            return new GCMComplete(type, json.toString());
        }
    }

    private final HashMap<String, GCMParts> parts = new HashMap<>();

    public synchronized GCMParts add(String id, int number, String value, String type, Integer length) {
        GCMParts messageParts = parts.get(id);
        if (messageParts == null) {
            messageParts = new GCMParts();
            parts.put(id, messageParts);
        }
        messageParts.add(number, value, type, length);
        return messageParts;
    }

    public synchronized void remove(String id) {
        parts.remove(id);
    }
}
