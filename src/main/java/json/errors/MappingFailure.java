package json.errors;

import O0.b_2;
import O0.h_2;
import O0.j_2;

import W0.r_2;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

/**
 * Failure that keeps either a reference given directly, or a context and resolver. Context and
 * resolver are transient, so they are dropped if the exception is serialized.
 */
public class MappingFailure extends j_2
{
    /**
     * Reference the failure relates to; taken from the context when one is given.
     */
    protected final h_2 reference;

    /**
     * Context the failure was raised in, if any.
     */
    protected transient b_2 context;
    /**
     * Set only by the context constructors. It stays null when a reference is passed directly.
     */
    protected transient r_2 resolver;

    public static MappingFailure forGeneratorWithReference(JsonGenerator g, String message, h_2 reference) {
        return new MappingFailure(g, message, reference);
    }

    public static MappingFailure forGeneratorWithContext(JsonGenerator g, String message, b_2 context, r_2 resolver) {
        return new MappingFailure(g, message, context, resolver);
    }

    public static MappingFailure forParserWithReference(JsonParser p, String message, h_2 reference) {
        return new MappingFailure(p, message, reference);
    }

    public static MappingFailure forParserWithContext(JsonParser p, String message, b_2 context, r_2 resolver) {
        return new MappingFailure(p, message, context, resolver);
    }

    /**
     * Reference-only constructors leave context and resolver null.
     */
    protected MappingFailure(JsonGenerator g, String msg, h_2 currentReference) {
        super(g, msg);

        this.reference = currentReference;
    }

    /**
     * A null context is accepted, and the reference then stays null as well.
     */
    protected MappingFailure(JsonGenerator g, String msg, b_2 currentContext, r_2 r) {
        super(g, msg);

        // Take the reference from the context, if there is one
        this.reference = (currentContext == null) ? null : currentContext.y();

        this.context = currentContext;
        this.resolver = r;
    }

    protected MappingFailure(JsonParser p, String msg, h_2 currentReference) {
        super(p, msg);

        this.reference = currentReference;
    }

    protected MappingFailure(JsonParser p, String msg, b_2 currentContext, r_2 resolver) {
        super(p, msg);

        // Take the reference from the context, if there is one
        this.reference = (currentContext == null) ? null : currentContext.y();

        this.context = currentContext;
        this.resolver = resolver;
    }
}
