package com.fenvolia.assistant.amazon.control.implementations.powerlevel;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * The PowerLevelController
 * is used to control the power level of your device.
 * NAMESPACE: Alexa.PowerLevelController
 */

public class SetPowerLevel extends ControlRequestPayload {

    /**
     * Absolute level, unlike the delta in AdjustPowerLevel; an absent field reads as 0.
     */
    private int powerLevel;

    public int getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }
}
