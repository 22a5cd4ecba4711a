/*
 * List of Response objects, with constructors for an empty list, a copy of a collection, or the
 * given responses.
 */
package com.fenvolia.assistant.intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class Responses extends ArrayList<Response> {

    public Responses() {
    }

    public Responses(Collection<? extends Response> collection) {
        super(collection);
    }

    public Responses(Response... responses) {
        super(Arrays.asList(responses));
    }
}
