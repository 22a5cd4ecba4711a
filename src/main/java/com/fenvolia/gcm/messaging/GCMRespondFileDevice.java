package com.fenvolia.gcm.messaging;

import com.fenvolia.common.Util;
import com.fenvolia.join.request.RequestFile;
import com.fenvolia.join.response.ResponseFile;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

/**
 * An answer to a file request this device made: handed to whoever waits for that request id.
 */
public class GCMRespondFileDevice extends GCMRespondFile {
    @Override
    public void execute() {
        ResponseFile responseFile = getResponseFile();
        if (responseFile == null)
            return;
        RequestFile request = responseFile.getRequest();
        String requestId = request != null ? request.getRequestId() : null;
        Util.sendResult(Join.getInstance(), DeviceUtil.getFileResponseAction(requestId), this);
    }
}
