/*
 * Plain ArrayList of Argument with no behaviour of its own.
 */
package com.fenvolia.assistant.webhook.fromassistant.input;

import java.util.ArrayList;

public class Arguments extends ArrayList<Argument> {

    public Arguments() {
        super();
    }
}
