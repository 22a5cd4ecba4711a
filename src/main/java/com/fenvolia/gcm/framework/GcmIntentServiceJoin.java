/*
 * Decrypts every received payload with the device's default password by overriding processJson. It
 * also offers the same decrypt-then-execute path as a static call through Companion, for callers
 * that already hold a GCMRaw.
 */
package com.fenvolia.gcm.framework;

import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.message.GCMRaw;
import com.fenvolia.join.util.DeviceUtil;

public final class GcmIntentServiceJoin extends GcmIntentService {
    public static final Companion Companion = new Companion();

    @Override
    protected String processJson(String json) {
        return DeviceUtil.decryptWithDefaultPassword(json);
    }

    public static final class Companion {
        private Companion() {
        }

        public final GCM execute(GCMRaw gcmRaw) {
            try {
                return GcmIntentService.execute(gcmRaw, json -> DeviceUtil.decryptWithDefaultPassword((String) json));
            } catch (Throwable throwable) {
                // Checked exceptions from GcmIntentService.execute pass through unchanged,
                // although this method declares none.
                throw sneakyThrow(throwable);
            }
        }

        // rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
    public static final GCM execute(GCMRaw gcmRaw) {
        return Companion.execute(gcmRaw);
    }
}
