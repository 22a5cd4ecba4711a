package com.fenvolia.assistant.amazon.control;

/**
 * Base of the payload classes of control directives. ControlRequest picks the subclass from the
 * directive header and lets Gson fill it from the payload.
 */
public abstract class ControlRequestPayload {
}
