/*
 * Holds an arbitrary Java object as a JSON value node. Serializing it writes null, lets a
 * JsonSerializable write itself, or hands any other object to the provider's default
 * serialization; equality and hashing go by the wrapped object.
 */
package json.node;

import databind.JsonSerializable;
import databind.SerializerProvider;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

public class POJONode extends ValueNode
{
    /**
     * May be null; serialize, equals and hashCode each handle that case.
     */
    protected final Object value;

    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    public POJONode(Object v) { value = v; }

    /*
    /**********************************************************
    /* JsonSerializable base
    /**********************************************************
     */
    
    @Override
    public final void serialize(JsonGenerator jg, SerializerProvider provider)
    {
        // A null value is written through the provider's default null handling, not directly as a
        // JSON null token.
        if (value == null) {
            provider.defaultSerializeNull(jg);
        } else if (value instanceof JsonSerializable) {
            ((JsonSerializable) value).serialize(jg, provider);
        } else {
            // Any object that is not JsonSerializable is serialized by whatever the provider picks
            // for its type.
            provider.defaultSerializeValue(value, jg);
        }
    }

    /*
    /**********************************************************
    /* Standard method overrides
    /**********************************************************
     */

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o instanceof POJONode) {
            // Two POJONodes are equal when their wrapped objects are equal, so two nodes wrapping
            // equal but distinct objects compare equal.
            return _sameValue((POJONode) o);
        }
        return false;
    }

    @Override
    public JsonToken asToken() { return JsonToken.VALUE_EMBEDDED_OBJECT; }

    protected boolean _sameValue(POJONode other) {
        // Two null-valued nodes are equal; a null value never equals a non-null one.
        if (value == null) {
            return other.value == null;
        }
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, which matches _sameValue treating two null values as equal.
        return (value == null) ? 0 : value.hashCode();
    }
}
