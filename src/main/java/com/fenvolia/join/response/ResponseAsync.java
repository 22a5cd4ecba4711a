/*
 * ResponseBase subtype with no state of its own; each constructor passes its arguments unchanged
 * to the matching ResponseBase constructor.
 */
package com.fenvolia.join.response;

import com.fenvolia.join.response.ResponseBase;

public class ResponseAsync extends ResponseBase {
    public ResponseAsync() {
    }

    public ResponseAsync(boolean status) {
        super(status);
    }

    public ResponseAsync(boolean success, String message) {
        super(success, message);
    }

    public ResponseAsync(String message) {
        super(message);
    }
}
