package com.fenvolia.assistant.amazon.control.implementations.lock;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * The LockController
 * is used to lock and unlock your device.
 * NAMESPACE: Alexa.LockController
 */

public class Unlock extends ControlRequestPayload {}
