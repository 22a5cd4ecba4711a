/*
 * Base for scalar JSON nodes. Typed serialization wraps the subclass's plain serialize between a
 * type prefix and a type suffix, with the prefix built from the JSON token the subclass reports
 * through asToken.
 */
package json.node;

import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.node.BaseJsonNode;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;

import java.io.IOException;

public abstract class ValueNode extends BaseJsonNode
{
    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    protected ValueNode() { }

    /*
    /**********************************************************
    /* JsonSerializable base
    /**********************************************************
     */

    @Override
    public void serializeWithType(JsonGenerator g, SerializerProvider provider,
            TypeSerializer typeSer) throws IOException
    {
        // The token tells the type serializer what kind of value follows; a TextNode supplies
        // VALUE_STRING, a POJONode VALUE_EMBEDDED_OBJECT.
        WritableTypeId typeIdDef = typeSer.writeTypePrefix(g,
                typeSer.typeId(this, asToken()));
        // The value itself is written exactly as in untyped serialization, between prefix and
        // suffix.
        serialize(g, provider);
        // The suffix needs the object the prefix returned, so prefix and suffix must be called in
        // this order with the same typeIdDef.
        typeSer.writeTypeSuffix(g, typeIdDef);
    }

    /*
    /**********************************************************
    /* Abstract methods for sub-classes to implement
    /**********************************************************
     */

    /**
     * @return Type id used when serializing type information for
     *    this value
     */
    public abstract JsonToken asToken();
}
