package json.errors;

import O0.f_2;
import O0.h_2;
import O0.q_2;

import f1.g_2;

/**
 * Specific {@link TypedException} subtype for an invalid {@code null} value
 * encountered for a property.
 */
public class NullValueException
    extends TypedException
{
	/**
     * The property with the {@code null} value
     */
    protected final q_2 property;

    /* ********************************************************************************
     * Construction
     * ********************************************************************************
     */
    
    /**
     * Uses the parser of the given context.
     */
    protected NullValueException(f_2 context, String message, q_2 property){
    	// A null context fails here with a NullPointerException before the property is stored.
    	super(context.P(), message);

        this.property = property;
    }

    /**
     * Builds an instance for a {@code null} value of the given property.
     */
    public static NullValueException forNullValue(f_2 ctxt, q_2 prop, h_2 context) {
    	NullValueException ret = new NullValueException(ctxt, String.format("Invalid `null` value encountered for property %s", g_2.Z(prop, "<UNKNOWN>")), prop);

    	// withReference dereferences its argument, so it is skipped for null. The type then stays
    	// as the two-argument super constructor left it.
    	if (context != null){
    		ret.withReference(context);
    	}

    	return ret;
    }
}
