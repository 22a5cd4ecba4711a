package com.fenvolia.assistant.amazon.control.implementations.doorbell;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * Payload for doorbell requests.
 */

public class Doorbell extends ControlRequestPayload {}
