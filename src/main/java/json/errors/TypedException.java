/*
 * Jackson mapping exception that carries the raw class a failure concerns, or null. Constructors
 * accept a JavaType, a Class or no type, and one form takes an explicit location. withReference
 * can replace the class after construction.
 */
package json.errors;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonLocation;

import com.fasterxml.jackson.databind.util.ClassUtil;

public class TypedException
    extends JsonMappingException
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
		// The cast picks the JavaType constructor, because a bare null would match the JavaType,
		// Class and JsonLocation overloads alike.
		this(p, message, (JavaType)null);
	}

	protected TypedException(JsonParser p, String message, JavaType context){
		super(p, message);

		// ClassUtil.rawClass gives null for a null type, so the no-type paths end with type null.
		this.type = ClassUtil.rawClass(context);
    }

	protected TypedException(JsonParser p, String msg, JsonLocation loc){
		super(p, msg, loc);

		this.type = null;
	}
	
    protected TypedException(JsonParser p, String message, Class type){
    	super(p, message);

        this.type = type;

    }

    public static TypedException forReference(JsonParser p, JavaType referencedReferenceInContext, String message){
    	return new TypedException(p, message, referencedReferenceInContext);
    }
    
    public static TypedException forType(JsonParser p, Class typeInContext, String message){
    	return new TypedException(p, message, typeInContext);
    }
    
    /* ********************************************************************************
     * Builder methods
     * ********************************************************************************
     */
    
    public TypedException withReference(JavaType context) {
		// Overwrites any earlier class. A null context throws NullPointerException here, which
		// NullValueException avoids by checking first.
		this.type = context.getRawClass();

		return this;
	}
}
