package json.errors;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.core.JsonParser;

/**
 * Specialization of {@link JsonMappingException} that carries the throwable that caused it.
 */
@SuppressWarnings("serial")
public class WrappedException
    extends JsonMappingException
{
    /**
     * Reference the failure relates to.
     */
    protected final JavaType reference;

    /* ********************************************************************************
     * Construction
     * ********************************************************************************
     */
    
    /**
     * Constructor that sets the cause directly.
     */
    protected WrappedException(JsonParser p, String msg, JavaType reference, Throwable cause)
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
    public static WrappedException forWrapped(JsonParser p, String msg, JavaType reference, Throwable cause) {
    	WrappedException e = new WrappedException(p, msg, reference, cause);

    	return e;
    }
}
