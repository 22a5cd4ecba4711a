/*
 * Sends a request through the upload pipeline it inherits and turns the outcome into either a
 * typed return value or an IOException.
 */
package com.fenvolia.common.file;

import com.fenvolia.common.App;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.log.ActivityLogTabs;

import java.io.IOException;

public class UploadRequest extends TextSourceUpload {

    /**
     * Logs the method, path and id on separate lines, then sets the method name, expected response
     * type and JSON body on the args before uploading. A failure is logged and thrown with its
     * error message. On success, the payload is cast unchecked to T, so a wrong returnClass
     * surfaces as a ClassCastException only where the caller uses the value.
     */
    protected <T> T doRequest(String otherId, String filePath, HttpMethod method, Class<T> returnClass, Object requestBody) throws IOException {
        App app = App.getInstance();
        String logMessage = Util.join(new String[]{method.name(), filePath, otherId}, "\n");
        ActivityLogTabs.logSystem(app, logMessage, true, LogLevels.UPLOAD);
        ActionFireResultPayload result = uploadFile(getArgs().setHttpMethod(method.name()).setResponseType(returnClass).setJsonPayload(requestBody));
        if (!result.success) {
            ActivityLogTabs.logSystem(App.getInstance(), "Error: " + result.errorMessage, true, LogLevels.UPLOAD);
            throw new IOException(result.errorMessage);
        } else {
            ActivityLogTabs.logSystem(App.getInstance(), "Success: " + result.errorMessage, true, LogLevels.UPLOAD);
            return (T) result.getPayload();
        }
    }
}
