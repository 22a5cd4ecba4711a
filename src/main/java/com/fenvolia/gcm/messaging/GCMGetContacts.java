package com.fenvolia.gcm.messaging;

import com.fenvolia.join.request.RequestFile;

/**
 * Asks a phone for its contacts. Like GCMRequestFile, it carries the request (its id and the asking
 * device), under which the uploaded contacts file is answered.
 */
public class GCMGetContacts extends GCMRequestResponse {
    private RequestFile requestFile;

    public RequestFile getRequestFile() {
        return requestFile;
    }
}
