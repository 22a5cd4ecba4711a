package app.jsontype;

import jsonbind.BindContext;
import jsonbind.ValueType;

/**
 * Maps between type ids and value types in both directions.
 */
public interface TypeIdResolver {
    void init(ValueType baseType);

    ValueType typeFromId(BindContext context, String id);

    String idFromValue(Object obj);

    String idFromValueAndType(Object obj, Class<?> cls);

    String getDescForKnownTypeIds();

    String idFromBaseType();
}
