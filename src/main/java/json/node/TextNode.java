/*
 * Represents a JSON string value. valueOf turns null into no node at all and reuses one shared
 * node for empty text, while serialization writes the string or a JSON null. Equality and hashing
 * follow the string content.
 */
package json.node;

import databind.SerializerProvider;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.UncheckedIOException;

public class TextNode extends ValueNode
{
    /**
     * Shared node returned by valueOf for every empty string.
     */
    static final TextNode EMPTY = new TextNode("");

    protected final String value;

    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    public TextNode(String v) {
        // Unlike valueOf, the constructor accepts null and keeps it as the node's value.
        value = v;
    }

    public static TextNode valueOf(String v) {
        // Null input returns null, not a node holding null, so callers must check the result.
        if (v == null) return null;
        if (v.length() == 0) {
            // Every valueOf("") returns this same instance, so empty text nodes from valueOf are
            // identical objects.
            return EMPTY;
        }
        return new TextNode(v);
    }

    /*
    /**********************************************************
    /* JsonSerializable base
    /**********************************************************
     */
    
    @Override
    public final void serialize(JsonGenerator jg, SerializerProvider provider)
    {
        try {
            if (value == null) {
                // A node built with a null value writes a JSON null instead of a string.
                jg.writeNull();
            } else {
                jg.writeString(value);
            }
        } catch (IOException e) {
            // The generator's checked IOException is rethrown unchecked, since serialize declares
            // no checked exception.
            throw new UncheckedIOException(e);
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
        if (o instanceof TextNode) {
            String other = ((TextNode) o).value;
            // Compared by content: two distinct nodes holding "a" are equal, and two null-valued
            // nodes are equal.
            return (value == null) ? (other == null) : value.equals(other);
        }
        return false;
    }

    @Override
    public JsonToken asToken() { return JsonToken.VALUE_STRING; }
    
    @Override
    public int hashCode() {
        // Null hashes to 0, consistent with equals treating two null values as equal.
        return (value == null) ? 0 : value.hashCode();
    }    
}
