package com.google.android.gms.nearby.messages;

/*
 * Stand-in for Google Play services Nearby Messages (play-services-nearby is not served here; see
 * shared/SERVED.md). Without the Play services app nothing is found nearby: every publish and
 * subscribe task fails as Play services does when it is not connected.
 */
public class SubscribeOptions {
    private final Strategy strategy;
    private final MessageFilter filter;

    private SubscribeOptions(Strategy strategy, MessageFilter filter) {
        this.strategy = strategy;
        this.filter = filter;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public MessageFilter getFilter() {
        return filter;
    }

    public static class Builder {
        private Strategy strategy = Strategy.DEFAULT;
        private MessageFilter filter;

        public Builder setStrategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setFilter(MessageFilter filter) {
            this.filter = filter;
            return this;
        }

        public SubscribeOptions build() {
            return new SubscribeOptions(strategy, filter);
        }
    }
}
