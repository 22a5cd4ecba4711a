package com.google.android.gms.nearby.messages;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for Google Play services Nearby Messages (play-services-nearby is not served here; see
 * shared/SERVED.md). Without the Play services app nothing is found nearby: every publish and
 * subscribe task fails as Play services does when it is not connected.
 */
public class MessageFilter {
    private final List<String[]> namespacedTypes;

    private MessageFilter(List<String[]> namespacedTypes) {
        this.namespacedTypes = namespacedTypes;
    }

    public List<String[]> getNamespacedTypes() {
        return namespacedTypes;
    }

    public static class Builder {
        private final List<String[]> namespacedTypes = new ArrayList<>();

        public Builder includeNamespacedType(String namespace, String type) {
            namespacedTypes.add(new String[]{namespace, type});
            return this;
        }

        public MessageFilter build() {
            return new MessageFilter(new ArrayList<>(namespacedTypes));
        }
    }
}
