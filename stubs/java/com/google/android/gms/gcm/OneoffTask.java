package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' one-off GCM network manager task (play-services-gcm, not served), with the
 * builder calls of the job queue's GCM scheduler.
 */
public class OneoffTask extends Task {
    OneoffTask(String tag, Bundle extras) {
        super(tag, extras);
    }

    public static class Builder {
        private String tag;
        private Bundle extras;

        public Builder setExecutionWindow(long startSeconds, long endSeconds) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setRequiredNetwork(int networkState) {
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(tag, extras);
        }
    }
}
