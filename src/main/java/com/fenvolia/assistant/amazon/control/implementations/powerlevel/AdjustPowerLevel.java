package com.fenvolia.assistant.amazon.control.implementations.powerlevel;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * The PowerLevelController
 * is used to control the power level of your device.
 * NAMESPACE: Alexa.PowerLevelController
 */

public class AdjustPowerLevel extends ControlRequestPayload {

    /**
     * Relative change, which may be negative; an absent field reads as 0, the same as no change.
     */
    private int powerLevelDelta;

    public int getPowerLevelDelta() {
        return powerLevelDelta;
    }

    public void setPowerLevelDelta(int powerLevelDelta) {
        this.powerLevelDelta = powerLevelDelta;
    }
}
