package com.fenvolia.assistant.amazon.control.implementations.speaker;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * The SpeakerController is used to control the volume state of your device.
 * NAMESPACE: Alexa.SpeakerController
 */

public class AdjustVolume extends ControlRequestPayload {

    /**
     * Both fields are primitives, so a missing field reads as 0 or false and cannot be told apart
     * from an explicit value.
     */
    private int volume;
    private boolean volumeDefault;

    public int getVolume() {
        return volume;
    }

    public boolean isVolumeDefault() {
        return volumeDefault;
    }


    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVolumeDefault(boolean volumeDefault) {
        this.volumeDefault = volumeDefault;
    }


}
