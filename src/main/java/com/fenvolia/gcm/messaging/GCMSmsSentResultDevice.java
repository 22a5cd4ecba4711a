/*
 * Passes an SMS send result on by request id. execute does nothing when the request id is null;
 * otherwise it sends this object through Util.sendResult under the id plus a fixed suffix.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;

public class GCMSmsSentResultDevice extends GCMSmsSentResult {

    @Override
    public void execute() {
        String requestId = getRequestId();
        if (requestId == null) return;

        String actionResultId = getActionResultId(requestId);
        Util.sendResult(App.getContext(), actionResultId, this);
    }

    /**
     * Example: request id "r1" gives "r1ACTION_SMS_SEND_RESPONSE"; the same string must be used
     * wherever the result is matched.
     */
    public static String getActionResultId(String requestId) {
        return requestId + "ACTION_SMS_SEND_RESPONSE";
    }

    public GCMSmsSentResultDevice(String requestId, String senderId, Boolean sent) {
        super(requestId, senderId, sent);
    }
}
