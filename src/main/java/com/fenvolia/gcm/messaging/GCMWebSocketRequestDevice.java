/*
 * Device-side web socket request whose execute only runs the inherited behaviour.
 */
package com.fenvolia.gcm.messaging;

import java.io.UnsupportedEncodingException;

public final class GCMWebSocketRequestDevice extends GCMWebSocketRequest {
    @Override
    public void execute() throws UnsupportedEncodingException {
        super.execute();
    }
}
