/*
 * Jackson mapping exception that remembers the Java type a failure concerns, raised for either a
 * generator or a parser. Each of the four factories calls the matching protected constructor. The
 * reference forms store the type directly, while the context forms take it from the bean
 * description and also keep that description and the property definition.
 */
package json.errors;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

public class MappingFailure extends JsonMappingException
{
    /**
     * Reference the failure relates to; taken from the context when one is given.
     */
    protected final JavaType reference;

    /**
     * Context the failure was raised in, if any.
     */
    protected transient BeanDescription context;
    /**
     * Property definition passed along with the context. Like context, it is transient, so both
     * are null after Java deserialization and on the reference paths.
     */
    protected transient BeanPropertyDefinition resolver;

    public static MappingFailure forGeneratorWithReference(JsonGenerator g, String message, JavaType reference) {
        // Leaves context and resolver null.
        return new MappingFailure(g, message, reference);
    }

    public static MappingFailure forGeneratorWithContext(JsonGenerator g, String message, BeanDescription context, BeanPropertyDefinition resolver) {
        // A null context is accepted and yields a null reference.
        return new MappingFailure(g, message, context, resolver);
    }

    public static MappingFailure forParserWithReference(JsonParser p, String message, JavaType reference) {
        return new MappingFailure(p, message, reference);
    }

    public static MappingFailure forParserWithContext(JsonParser p, String message, BeanDescription context, BeanPropertyDefinition resolver) {
        return new MappingFailure(p, message, context, resolver);
    }

    protected MappingFailure(JsonGenerator g, String msg, JavaType currentReference) {
        super(g, msg);

        this.reference = currentReference;
    }

    protected MappingFailure(JsonGenerator g, String msg, BeanDescription currentContext, BeanPropertyDefinition r) {
        super(g, msg);

        // Take the reference from the context, if there is one
        this.reference = (currentContext == null) ? null : currentContext.getType();

        this.context = currentContext;
        this.resolver = r;
    }

    protected MappingFailure(JsonParser p, String msg, JavaType currentReference) {
        super(p, msg);

        this.reference = currentReference;
    }

    protected MappingFailure(JsonParser p, String msg, BeanDescription currentContext, BeanPropertyDefinition resolver) {
        super(p, msg);

        // Take the reference from the context, if there is one
        this.reference = (currentContext == null) ? null : currentContext.getType();

        this.context = currentContext;
        this.resolver = resolver;
    }
}
