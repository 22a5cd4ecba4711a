/*
 * Holds a response code and a debug message in private final fields; it has no accessors.
 */
package app.billing.wrapper;

public final class ErrorDetails {

    private final int responseCode;
    private final String debugMessage;

    public ErrorDetails(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
