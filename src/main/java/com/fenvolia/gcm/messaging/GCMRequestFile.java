/*
 * Adds one RequestFile to GCMRequestResponse; setRequestFile returns this so calls can chain.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.request.RequestFile;

public class GCMRequestFile extends GCMRequestResponse {
    private RequestFile requestFile;

    public RequestFile getRequestFile() {
        return requestFile;
    }

    public GCMRequestFile setRequestFile(RequestFile requestFile) {
        this.requestFile = requestFile;
        return this;
    }
}
