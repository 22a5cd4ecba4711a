package accessibility.service;

/**
 * Posted on the EventBus when accessibility is turned off while the service is connected.
 */
public final class AccessibilityDisabledEvent {
}
