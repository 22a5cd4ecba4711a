/*
 * Base for writers of polymorphic type ids. Subclasses supply the inclusion style, the property
 * name and the writing of prefix and suffix. The concrete helpers build the WritableTypeId that
 * writeTypePrefix and writeTypeSuffix take: createTypeId sets how the id is included, and the two
 * variants add either the id itself or the value's class on top of that result. forProperty lets a
 * subclass return a serializer tailored to one bean property.
 */
package app.jsontype;

import com.fasterxml.jackson.databind.BeanProperty;

import com.fasterxml.jackson.core.util.VersionUtil;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;

public abstract class TypeSerializer {
    public abstract TypeSerializer forProperty(BeanProperty property);

    public abstract JsonTypeInfo.As getInclusion();

    public abstract String getPropertyName();

    public abstract WritableTypeId writeTypePrefix(JsonGenerator gen, WritableTypeId typeId);

    public abstract WritableTypeId writeTypeSuffix(JsonGenerator gen, WritableTypeId typeId);

    /**
     * Translates the annotation's inclusion style into the generator's: EXISTING_PROPERTY becomes
     * PAYLOAD_PROPERTY, EXTERNAL_PROPERTY becomes PARENT_PROPERTY, and PROPERTY becomes
     * METADATA_PROPERTY. Only these three set asProperty, while the wrapper styles leave it unset.
     * Any other value goes to VersionUtil.throwInternal(), and a null inclusion throws at the switch.
     */
    public WritableTypeId createTypeId(Object value, JsonToken valueToken) {
        WritableTypeId ext = new WritableTypeId(value, valueToken);
        switch (getInclusion()) {
            case EXISTING_PROPERTY:
                ext.include = WritableTypeId.Inclusion.PAYLOAD_PROPERTY;
                ext.asProperty = getPropertyName();
                break;
            case EXTERNAL_PROPERTY:
                ext.include = WritableTypeId.Inclusion.PARENT_PROPERTY;
                ext.asProperty = getPropertyName();
                break;
            case PROPERTY:
                ext.include = WritableTypeId.Inclusion.METADATA_PROPERTY;
                ext.asProperty = getPropertyName();
                break;
            case WRAPPER_ARRAY:
                ext.include = WritableTypeId.Inclusion.WRAPPER_ARRAY;
                break;
            case WRAPPER_OBJECT:
                ext.include = WritableTypeId.Inclusion.WRAPPER_OBJECT;
                break;
            default:
                VersionUtil.throwInternal();
                break;
        }
        return ext;
    }

    /**
     * The inclusion settings are built first and the id is set afterwards, so createTypeId cannot
     * overwrite it; the id is stored as given, null included.
     */
    public WritableTypeId createTypeIdWithId(Object value, JsonToken valueToken, Object id) {
        WritableTypeId typeId = createTypeId(value, valueToken);
        typeId.id = id;
        return typeId;
    }

    /**
     * Same as createTypeIdWithId, but it records the value's class in forValueType instead of an
     * id; the parameter order differs, with the class before the token.
     */
    public WritableTypeId createTypeIdWithType(Object value, Class<?> type, JsonToken valueToken) {
        WritableTypeId typeId = createTypeId(value, valueToken);
        typeId.forValueType = type;
        return typeId;
    }
}
