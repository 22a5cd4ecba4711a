package com.fenvolia.assistant.amazon.control.implementations.input;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * The InputController
 * is used to control an Input (aka Source or Channel).
 * This includes making selections from different curated lists.
 * NAMESPACE: Alexa.InputController
 */

public class SelectInput extends ControlRequestPayload {

    /**
     * Input to select; stays null when the deserialized payload omits it.
     */
    private String input;

    public String getInput() {
        return input;
    }


}
