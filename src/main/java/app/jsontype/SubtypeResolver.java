/*
 * Abstract contract for gathering NamedType subtypes from the mapper configuration. They can be
 * gathered for an annotated class, or for an annotated member together with its declared JavaType,
 * and each form has a plain and a WithIds variant.
 */
package app.jsontype;

import com.fasterxml.jackson.databind.JavaType;

import com.fasterxml.jackson.databind.cfg.MapperConfig;

import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;

import java.util.Collection;

public abstract class SubtypeResolver {
    public abstract Collection<NamedType> collectSubtypes(MapperConfig config, AnnotatedClass classInfo);

    public abstract Collection<NamedType> collectSubtypes(MapperConfig config, AnnotatedMember member, JavaType type);

    public abstract Collection<NamedType> collectSubtypesWithIds(MapperConfig config, AnnotatedClass classInfo);

    public abstract Collection<NamedType> collectSubtypesWithIds(MapperConfig config, AnnotatedMember member, JavaType type);
}
