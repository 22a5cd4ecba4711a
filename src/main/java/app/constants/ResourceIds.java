package app.constants;

/**
 * Holds static constants only; abstract, so it cannot be instantiated directly.
 */
public abstract class ResourceIds {
	// Android resource id
	public static final int resId = 2131821270;

}
