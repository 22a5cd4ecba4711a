package json.errors;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.BeanProperty;

import com.fasterxml.jackson.databind.util.ClassUtil;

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
    protected final BeanProperty property;

    /* ********************************************************************************
     * Construction
     * ********************************************************************************
     */
    
    /**
     * Uses the parser of the given context.
     */
    protected NullValueException(DeserializationContext context, String message, BeanProperty property){
    	// A null context fails here with a NullPointerException before the property is stored.
    	super(context.getParser(), message);

        this.property = property;
    }

    /**
     * Builds an instance for a {@code null} value of the given property.
     */
    public static NullValueException forNullValue(DeserializationContext ctxt, BeanProperty prop, JavaType context) {
    	NullValueException ret = new NullValueException(ctxt, String.format("Invalid `null` value encountered for property %s", ClassUtil.quotedOr(prop, "<UNKNOWN>")), prop);

    	// withReference dereferences its argument, so it is skipped for null. The type then stays
    	// as the two-argument super constructor left it.
    	if (context != null){
    		ret.withReference(context);
    	}

    	return ret;
    }
}
