package json.parse;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Intermediate base type for exceptions which use a {@link JsonParser}
 * to provided additional {@link JsonParser} and context information.
 */
public abstract class ParserAwareException
    extends JsonProcessingException
{
    /*
    /**********************************************************************
    /* Additional metadata to track
    /**********************************************************************
     */

    /**
     * Processor that was in use when this exception was thrown; may be null.
     */
    protected transient JsonParser parser;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    /**
     * Creates the exception with the location of the given parser, if any.
     * 
     * @param msg   Exception message that includes problem description
     * @param p	    Parser in use at the point where problem was encountered
     */  
    public ParserAwareException(JsonParser p, String msg)
    { 
        // The guard keeps a null parser from being dereferenced; p.getCurrentLocation() is only called when p is
        // non-null.
        super(msg, p == null ? null : p.getCurrentLocation());
        // The field is transient, so after serialization it comes back null and d() returns null.
        parser = p;
    }

    /*
    /**********************************************************************
    /* Extended API
    /**********************************************************************
     */

    @Override
    public JsonParser getProcessor() { return parser; }

    /*
    /**********************************************************************
    /* Methods overridden from Throwable
    /**********************************************************************
     */

    @Override
    public String getMessage()
    {
        return super.getMessage();
    }

    /**
     * Creates the exception with the location of the given parser, if any,
     * and a root cause.
     *
     * @param msg   Exception message that includes problem description
     * @param p	    Parser in use at the point where problem was encountered
     * @param cause root cause
     */
    public ParserAwareException(JsonParser p, String msg, Throwable cause)
    {
        // Same null guard as the two-argument constructor; cause is passed to the base unchanged.
        super(msg, p == null ? null : p.getCurrentLocation(), cause);
        parser = p;
    }


}
