package errors;

/**
 * The user closed a dialog or picker without choosing; error handlers treat it as silent.
 */
public class CancelledException extends RuntimeException {
	public CancelledException() {
		super("Cancelled");
	}
}
