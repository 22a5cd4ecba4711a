package json.errors;

import O0.h_2;
import O0.j_2;

import com.fasterxml.jackson.core.JsonParser;

/**
 * Specialization of {@link j_2} that carries the throwable that caused it.
 */
@SuppressWarnings("serial")
public class WrappedException
    extends j_2
{
    /**
     * Reference the failure relates to.
     */
    protected final h_2 reference;

    /* ********************************************************************************
     * Construction
     * ********************************************************************************
     */
    
    /**
     * Constructor that sets the cause directly.
     */
    protected WrappedException(JsonParser p, String msg, h_2 reference, Throwable cause)
    {
        // The cause goes to the superclass rather than a field here. The reference is stored
        // without a null check.
        super(p, msg, cause);

        this.reference = reference;
    }
    
    /**
     * The constructor is protected, so code outside the package and its subclasses must create
     * instances through this factory.
     */
    public static WrappedException forWrapped(JsonParser p, String msg, h_2 reference, Throwable cause) {
    	WrappedException e = new WrappedException(p, msg, reference, cause);

    	return e;
    }
}
