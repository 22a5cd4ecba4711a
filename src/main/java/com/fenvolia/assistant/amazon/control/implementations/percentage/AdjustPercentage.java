package com.fenvolia.assistant.amazon.control.implementations.percentage;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * The PercentageController
 * is used to control the percentage states of your device.
 * NAMESPACE: Alexa.PercentageController
 */

public class AdjustPercentage extends ControlRequestPayload {

    /**
     * Relative change, which may be negative; an absent field reads as 0, the same as no change.
     */
    private int percentageDelta;

    public int getPercentageDelta() {
        return percentageDelta;
    }

    public void setPercentageDelta(int percentageDelta) {
        this.percentageDelta = percentageDelta;
    }
}
