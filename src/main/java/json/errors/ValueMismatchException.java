/*
 * Mapping exception for a value that does not fit its expected type, holding that JavaType and the
 * nested property name.
 */
package json.errors;

import com.fasterxml.jackson.databind.JavaType;

import com.fasterxml.jackson.core.JsonParser;

public class ValueMismatchException
    extends TypedException
{
	/**
     * Reference the failure relates to.
     */
    protected final JavaType reference;

    /**
     * Name that goes with {@link #reference}.
     */
	protected final String propertyName;

    /* ********************************************************************************
     * Construction
     * ********************************************************************************
     */
    
	public ValueMismatchException(JsonParser p, String msg, JavaType referencedReferenceInContext, String nestedPropertyName){
    	// The message-only parent constructor leaves the inherited class null. The type lives only
    	// in reference unless withReference is called later.
    	super(p, msg);

        this.reference = referencedReferenceInContext;
        this.propertyName = nestedPropertyName;
    }

	public static ValueMismatchException forReference(JsonParser p, String msg, JavaType referencedReferenceInContext, String nestedPropertyName) {
		return new ValueMismatchException(p, msg, referencedReferenceInContext, nestedPropertyName);
	}
}
