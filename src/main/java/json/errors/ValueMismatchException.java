package json.errors;

import O0.h_2;

import com.fasterxml.jackson.core.JsonParser;

/**
 * Failure tied to a reference and a nested property name. Neither is checked, so both may be null.
 */
public class ValueMismatchException
    extends TypedException
{
	/**
     * Reference the failure relates to.
     */
    protected final h_2 reference;

    /**
     * Name that goes with {@link #reference}.
     */
	protected final String propertyName;

    /* ********************************************************************************
     * Construction
     * ********************************************************************************
     */
    
	public ValueMismatchException(JsonParser p, String msg, h_2 referencedReferenceInContext, String nestedPropertyName){
    	// The two-argument super constructor derives the type from a null reference. The reference
    	// stored below is not passed up.
    	super(p, msg);

        this.reference = referencedReferenceInContext;
        this.propertyName = nestedPropertyName;
    }

	public static ValueMismatchException forReference(JsonParser p, String msg, h_2 referencedReferenceInContext, String nestedPropertyName) {
		return new ValueMismatchException(p, msg, referencedReferenceInContext, nestedPropertyName);
	}
}
