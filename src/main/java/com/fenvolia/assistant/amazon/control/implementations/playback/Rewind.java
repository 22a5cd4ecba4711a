package com.fenvolia.assistant.amazon.control.implementations.playback;

import com.fenvolia.assistant.amazon.control.ControlRequestPayload;

/***
 * The PlaybackController
 * is used to control the playback of your device, such as pause, play and resume.
 * NAMESPACE: Alexa.PlaybackController
 */

public class Rewind extends ControlRequestPayload {}
