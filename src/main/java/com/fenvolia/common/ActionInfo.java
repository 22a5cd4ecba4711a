package com.fenvolia.common;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Immutable description of an action. The Intent is stored as passed, and getIntent returns that
 * same instance.
 */
public final class ActionInfo {

	@NotNull
	private final String id;

	@NotNull
	private final Intent intent;

	@NotNull
	private final String label;

	@Nullable
	private final String description;
	private final int iconResId;

	@Nullable
	private final String extra;

	@NotNull
	public final String getId() {
		return this.id;
	}

	@NotNull
	public final Intent getIntent() {
		return this.intent;
	}

	@NotNull
	public final String getLabel() {
		return this.label;
	}

	@Nullable
	public final String getDescription() {
		return this.description;
	}

	public final int getIconResId() {
		return this.iconResId;
	}

	@Nullable
	public final String getExtra() {
		return this.extra;
	}

	public ActionInfo(@NotNull String id, @NotNull Intent intent, @NotNull String label, @Nullable String description, int iconResId, @Nullable String extra) {
		super();
		this.id = id;
		this.intent = intent;
		this.label = label;
		this.description = description;
		this.iconResId = iconResId;
		this.extra = extra;
	}

	// Kotlin default-argument constructor: bit 32 of the mask means extra was omitted
	public ActionInfo(String id, Intent intent, String label, String description, int iconResId, String extra, int mask, DefaultConstructorMarker marker) {
		// Only bit 32 is honored: mask 32 drops extra to null, and mask 0 keeps it.
		this(id, intent, label, description, iconResId, (mask & 32) != 0 ? null : extra);
	}
}
