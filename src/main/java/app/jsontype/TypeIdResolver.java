/*
 * Maps between type id strings and Java types: init receives the base type, ids come from values
 * or classes, and typeFromId resolves an id back to a type.
 */
package app.jsontype;

import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;

public interface TypeIdResolver {
    void init(JavaType baseType);

    JavaType typeFromId(DatabindContext context, String id);

    String idFromValue(Object obj);

    String idFromValueAndType(Object obj, Class<?> cls);

    String getDescForKnownTypeIds();

    String idFromBaseType();
}
