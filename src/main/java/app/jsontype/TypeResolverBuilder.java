package app.jsontype;

import jsonbind.ReadConfig;
import jsonbind.ValueType;
import jsonbind.WriteConfig;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Collection;

/**
 * The configuration methods return a TypeResolverBuilder, allowing chained calls. The two build
 * methods produce the reader and serializer for a base type.
 */
public interface TypeResolverBuilder {
    TypeReader buildTypeDeserializer(ReadConfig config, ValueType baseType, Collection<NamedType> collection);

    TypeResolverBuilder inclusion(JsonTypeInfo.As as);

    TypeResolverBuilder defaultImpl(Class<?> cls);

    TypeSerializer buildTypeSerializer(WriteConfig config, ValueType baseType, Collection<NamedType> collection);

    TypeResolverBuilder typeProperty(String str);

    TypeResolverBuilder visible(boolean z);

    TypeResolverBuilder idResolver(JsonTypeInfo.Id id, TypeIdResolver typeIdResolver);

    Class<?> getDefaultImpl();
}
