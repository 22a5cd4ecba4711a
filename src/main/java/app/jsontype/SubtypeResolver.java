package app.jsontype;

import jsonbind.ValueType;

import jsonconfig.MappingConfig;

import jsonintrospect.ClassInfo;
import jsonintrospect.MemberInfo;

import java.util.Collection;

/**
 * Lookups come in pairs: one starting from a class, and one from a member together with its
 * declared value type.
 */
public abstract class SubtypeResolver {
    public abstract Collection<NamedType> collectSubtypes(MappingConfig config, ClassInfo classInfo);

    public abstract Collection<NamedType> collectSubtypes(MappingConfig config, MemberInfo member, ValueType type);

    public abstract Collection<NamedType> collectSubtypesWithIds(MappingConfig config, ClassInfo classInfo);

    public abstract Collection<NamedType> collectSubtypesWithIds(MappingConfig config, MemberInfo member, ValueType type);
}
