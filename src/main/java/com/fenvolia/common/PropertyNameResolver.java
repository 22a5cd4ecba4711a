package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.PropertyReference;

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

		public final String propertyNameWithSuffix(PropertyReference property, String suffix, String annotatedName) {
			// A null property or suffix throws even when an annotated name is given.
			Intrinsics.checkNotNullParameter(property, "property");
			Intrinsics.checkNotNullParameter(suffix, "suffix");
			return nameWithSuffix(property.getName(), suffix, annotatedName);
		}

		/**
		 * A non-null annotated name wins. Otherwise name and suffix are joined, e.g. "color" and
		 * "Id" give "colorId".
		 */
		public final String nameWithSuffix(String name, String suffix, String annotatedName) {
			Intrinsics.checkNotNullParameter(name, "name");
			Intrinsics.checkNotNullParameter(suffix, "suffix");
			if (annotatedName == null) {
				StringBuilder sb = new StringBuilder();
				sb.append(name);
				sb.append(suffix);
				return sb.toString();
			}
			return annotatedName;
		}
	}
}
