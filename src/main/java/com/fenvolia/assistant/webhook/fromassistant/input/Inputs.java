/*
 * List of Input that reads what the user picked or said, looking only at its first element.
 */
package com.fenvolia.assistant.webhook.fromassistant.input;

import java.util.ArrayList;

public class Inputs extends ArrayList<Input> {
    /**
     * Returns the text value of the first argument of the first input, or null when either list is
     * empty.
     */
    public String getSelectedOptionId() {
        if (this.size() == 0)
            return null;
        Input firstInput = this.get(0);
        Arguments arguments = firstInput.getArguments();
        if (arguments.size() == 0)
            return null;
        Argument firstArgument = arguments.get(0);
        return firstArgument.getTextValue();
    }

    /**
     * Prefers the option id; a null or empty id falls back to the query of the first raw input,
     * which may itself be null.
     */
    public String getSelectedOptionIdOrText() {
        String selectedOptionId = getSelectedOptionId();
        if (selectedOptionId != null && !selectedOptionId.equals(""))
            return selectedOptionId;
        return getSelectedOptionText();
    }

    public String getSelectedOptionText() {
        if (this.size() == 0)
            return null;
        Input firstInput = this.get(0);
        RawInputs rawInputs = firstInput.getRawInputs();
        if (rawInputs.size() == 0)
            return null;
        RawInput firstRawInput = rawInputs.get(0);
        return firstRawInput.getQuery();
    }

    public Inputs() {
        super();
    }
}
