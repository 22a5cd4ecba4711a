package json.errors;

import O0.h_2;
import O0.j_2;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.e_2;

import f1.g_2;

public class TypedException
    extends j_2
{
	/**
     * Type the failure relates to, if known.
     */
    protected Class type;
    
    /* ********************************************************************************
     * Construction
     * ********************************************************************************
     */
    
	protected TypedException(JsonParser p, String message) {
		// The cast picks the reference overload, because a bare null would match the reference,
		// location and Class constructors ambiguously.
		this(p, message, (h_2)null);
	}

	protected TypedException(JsonParser p, String message, h_2 context){
		super(p, message);

		this.type = g_2.a0(context);
    }

	protected TypedException(JsonParser p, String msg, e_2 loc){
		super(p, msg, loc);

		// Location-based failures start with no type. Subclasses keep their own class field
		// instead.
		this.type = null;
	}
	
    protected TypedException(JsonParser p, String message, Class type){
    	super(p, message);

        this.type = type;

    }

    public static TypedException forReference(JsonParser p, h_2 referencedReferenceInContext, String message){
    	return new TypedException(p, message, referencedReferenceInContext);
    }
    
    public static TypedException forType(JsonParser p, Class typeInContext, String message){
    	return new TypedException(p, message, typeInContext);
    }
    
    /* ********************************************************************************
     * Builder methods
     * ********************************************************************************
     */
    
    public TypedException withReference(h_2 context) {
		// Overwrites any type set earlier. A null context throws a NullPointerException.
		this.type = context.p();

		return this;
	}
}
