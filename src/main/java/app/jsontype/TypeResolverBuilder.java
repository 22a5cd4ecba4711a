/*
 * Fluent builder contract for polymorphic type handling. Its configuration methods each return a
 * TypeResolverBuilder so calls can be chained, and the two build methods then produce the handler
 * for a base type and its NamedType subtypes. The serializer built is this package's
 * TypeSerializer, while the deserializer is Jackson's TypeDeserializer.
 */
package app.jsontype;

import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Collection;

public interface TypeResolverBuilder {
    TypeDeserializer buildTypeDeserializer(DeserializationConfig config, JavaType baseType, Collection<NamedType> collection);

    TypeResolverBuilder inclusion(JsonTypeInfo.As as);

    TypeResolverBuilder defaultImpl(Class<?> cls);

    TypeSerializer buildTypeSerializer(SerializationConfig config, JavaType baseType, Collection<NamedType> collection);

    TypeResolverBuilder typeProperty(String str);

    TypeResolverBuilder visible(boolean z);

    TypeResolverBuilder idResolver(JsonTypeInfo.Id id, TypeIdResolver typeIdResolver);

    Class<?> getDefaultImpl();
}
