package json.node;

import databind.JsonNode;
import databind.SerializerProvider;

import app.jsontype.TypeSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Object node whose properties keep insertion order through the LinkedHashMap. That is also the
 * order they serialize in and the order elements() returns.
 */
public class ObjectNode extends ContainerNode implements Serializable
{
    /**
     * Keys are String field names. Serialization casts every value to BaseNode, so each child
     * stored here must be one.
     */
    protected final Map children = new LinkedHashMap();

    public ObjectNode(JsonNodeFactory nc)  {
        super(nc);
    }

    /*
    /**********************************************************
    /* JsonSerializable base
    /**********************************************************
     */
    
    @Override
    public void serializeWithType(JsonGenerator jg, SerializerProvider provider,
            TypeSerializer typeSer)
    {
        try {
            // Empty children are skipped only when a provider is given and WRITE_EMPTY_JSON_ARRAYS is
            // disabled. With a null provider every child is written.
            boolean skipEmptyArray = (provider != null) && !provider.isEnabled(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS);
            // The START_OBJECT type prefix opens the object itself, so there is no writeStartObject
            // here. The suffix closes it.
            WritableTypeId typeIdDef = typeSer.writeTypePrefix(jg,
                    typeSer.typeId(this, JsonToken.START_OBJECT));
            for (Map.Entry en : (Set<Map.Entry>) children.entrySet()) {
                BaseNode value = (BaseNode) en.getValue();
                // allow skipping of empty values
                if (skipEmptyArray && value.isSkippable() && value.isEmpty(provider)) {
                    continue;
                }
                // The field name is written only after the skip check, so a skipped child leaves no
                // dangling name.
                jg.writeFieldName((String) en.getKey());
                value.serialize(jg, provider);
            }
            typeSer.writeTypeSuffix(jg, typeIdDef);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    
    @Override
    public void serialize(JsonGenerator jg, SerializerProvider provider)
    {
        try {
            boolean skipEmptyArray = (provider != null) && !provider.isEnabled(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS);
            // Passes this node to the generator as the current value of the object being written.
            jg.writeStartObject(this);
            for (Map.Entry en : (Set<Map.Entry>) children.entrySet()) {
                BaseNode value = (BaseNode) en.getValue();
                // allow skipping of empty values
                if (skipEmptyArray && value.isSkippable() && value.isEmpty(provider)) {
                    continue;
                }
                jg.writeFieldName((String) en.getKey());
                value.serialize(jg, provider);
            }
            jg.writeEndObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Empty means no properties at all, even if every child is itself empty.
     */
    @Override
    public boolean isEmpty(SerializerProvider provider) {
        return children.isEmpty();
    }
    
    /*
    /**********************************************************
    /* Partial JsonNode implementation
    /**********************************************************
     */

    @Override
    public Iterator elements() { return children.values().iterator(); }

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
        if (o instanceof ObjectNode) {
            return _sameChildren((ObjectNode) o);
        }
        return false;
    }

    /**
     * Map equality: the same keys mapped to equal children, with order ignored.
     */
    protected boolean _sameChildren(ObjectNode other)
    {
        return this.children.equals(other.children);
    }

    @Override
    public int hashCode() {
        return children.hashCode();
    }

    /**
     * Stores the value as given, with no null-to-null-node conversion, unlike set and replace. An
     * existing key keeps its original position.
     */
    protected ObjectNode putChild(String fieldName, JsonNode value)
    {
        children.put(fieldName, value);
        return this;
    }

    /*
    /**********************************************************
    /* Public API, finding value nodes
    /**********************************************************
     */

    public JsonNode get(String fieldName) {
        return (JsonNode) children.get(fieldName);
    }

    /*
    /**********************************************************
    /* Public API, mutators, generic
    /**********************************************************
     */

    /**
     * Method for setting given JSON Node as value of named property
     * for this Object node; a null value is stored as a null node.
     *
     * @param fieldName Name of property to set
     * @param value Value to set property to
     * 
     * @return Previous value of the property, if any
     */
    public JsonNode replace(String fieldName, JsonNode value)
    {
        // Nulls become a null node so children never holds a Java null.
        if (value == null) {
            value = nullNode();
        }
        // Returns the prior value, or null when the field was new.
        return (JsonNode) children.put(fieldName, value);
    }

    /**
     * Method for setting given JSON Node as value of named property
     * for this Object node; a null value is stored as a null node.
     *
     * @param fieldName Name of property to set
     * @param value Value to set property to
     * @return This node (to allow chaining)
     */
    public JsonNode set(String fieldName, JsonNode value)
    {
        if (value == null) {
            value = nullNode();
        }
        children.put(fieldName, value);
        return this;
    }

    /*
    /**********************************************************
    /* Public API, mutators, addition
    /**********************************************************
     */

    /**
     * Method for adding a text field in this object node.
     * 
     * @return This node (to allow chaining)
     */
    public ObjectNode putString(String fieldName, String value) {
        // A null string is stored as a null node, not as a text node.
        return putChild(fieldName, value == null ? nullNode() : textNode(value));
    }

    /**
     * Method for removing specified fields from this node.
     * 
     * @param fieldNames Names of fields to remove
     * 
     * @return This node, to allow chaining
     */
    public ObjectNode without(Collection fieldNames)
    {
        // Names that are not present are ignored. Removing keys from the key set also removes
        // their values.
        children.keySet().removeAll(fieldNames);
        return this;
    }
}
