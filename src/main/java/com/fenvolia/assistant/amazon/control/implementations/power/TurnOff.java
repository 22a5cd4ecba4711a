package com.fenvolia.assistant.amazon.control.implementations.power;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * The PowerController
 * defines methods used to control the power state of your device.
 * NAMESPACE: Alexa.PowerController
 */

public class TurnOff extends ControlRequestPayload {
}
