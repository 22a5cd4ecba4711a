package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' global request settings (the ad service is not served here).
 */
public final class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static final class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }
    }
}
