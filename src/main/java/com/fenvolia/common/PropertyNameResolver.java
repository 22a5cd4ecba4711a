package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public abstract class PropertyNameResolver {

	public PropertyNameResolver() {
	}

	public static final Companion COMPANION = new Companion(null);

	static public final class Companion {
		/**
		 * Kotlin synthetic constructor; the marker is ignored.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {
		}

		public final String propertyNameWithSuffix(KProperty property, String suffix, String annotatedName) {
			// A null property or suffix throws even when an annotated name is given.
			Intrinsics.checkNotNullParameter(property, "property");
			Intrinsics.checkNotNullParameter(suffix, "suffix");
			return nameWithSuffix(property.getName(), suffix, annotatedName);
		}

		/**
		 * A non-null annotated name stands for the property name; the suffix is joined to it, e.g.
		 * "color" and "Id" give "colorId", so one name with different suffixes gives different keys.
		 */
		public final String nameWithSuffix(String name, String suffix, String annotatedName) {
			Intrinsics.checkNotNullParameter(name, "name");
			Intrinsics.checkNotNullParameter(suffix, "suffix");
			StringBuilder sb = new StringBuilder();
			sb.append(annotatedName == null ? name : annotatedName);
			sb.append(suffix);
			return sb.toString();
		}
	}
}
