package json.parse;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Subtype of {@link ParserAwareException} used to indicate that the content of JSON
 * content does not match expectations; such as that an integer value is of wrong type and
 * can not be coerced to requested type.
 */
public class TypedParseException
    extends ParserAwareException
{
    /*
    /**********************************************************************
    /* Additional metadata to track
    /**********************************************************************
     */

    /**
     * If application code wants easily inspect token information
     * because of parsing problem, it can do by checking this information
     *
     */
    protected final JsonToken tokenType;
    /**
     * Type that the content was expected to be coerced to.
     */
    protected final Class targetType;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    /**
     * Constructor used when specific target type is known.
     *
     * @param p     Parser in use at the point where problem was encountered
     * @param msg   Exception message that includes problem description
     * @param ttype Token type that was being accessed before failing
     * @param targetType Type that the content was expected to be coerced to
     */
    public TypedParseException(JsonParser p, String msg,
                               JsonToken ttype, Class targetType)

    {
        // p may be null; the base constructor handles that case.
        super(p, msg);
        // tokenType and targetType are stored as given, and either may be null, since nothing here
        // checks them.
        tokenType = ttype;
        this.targetType = targetType;
    }
}
