package com.google.android.gms.nearby.messages;

/*
 * Stand-in for Google Play services Nearby Messages (play-services-nearby is not served here; see
 * shared/SERVED.md). Without the Play services app nothing is found nearby: every publish and
 * subscribe task fails as Play services does when it is not connected.
 */
public class Strategy {
    public static final int TTL_SECONDS_DEFAULT = 300;
    public static final Strategy DEFAULT = new Builder().build();

    private final int ttlSeconds;

    private Strategy(int ttlSeconds) {
        this.ttlSeconds = ttlSeconds;
    }

    public int getTtlSeconds() {
        return ttlSeconds;
    }

    public static class Builder {
        private int ttlSeconds = TTL_SECONDS_DEFAULT;

        public Builder setTtlSeconds(int ttlSeconds) {
            this.ttlSeconds = ttlSeconds;
            return this;
        }

        public Strategy build() {
            return new Strategy(ttlSeconds);
        }
    }
}
