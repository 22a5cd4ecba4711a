/*
 * Plain ArrayList of RawInput; Inputs reads only its first element.
 */
package com.fenvolia.assistant.webhook.fromassistant.input;

import java.util.ArrayList;

public class RawInputs extends ArrayList<RawInput> {

    public RawInputs() {
        super();
    }
}
