package accessibility.service;

/**
 * Posted on the EventBus when the accessibility service connects.
 */
public final class AccessibilityConnectedEvent {
}
