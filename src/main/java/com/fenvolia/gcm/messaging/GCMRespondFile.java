/*
 * Adds one ResponseFile to GCMRequestResponse; setResponseFile returns this so calls can chain.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.response.ResponseFile;

public class GCMRespondFile extends GCMRequestResponse {
    private ResponseFile responseFile;

    public ResponseFile getResponseFile() {
        return responseFile;
    }

    public GCMRespondFile setResponseFile(ResponseFile responseFile) {
        this.responseFile = responseFile;
        return this;
    }
}
