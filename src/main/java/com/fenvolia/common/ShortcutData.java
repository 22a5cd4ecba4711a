package com.fenvolia.common;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable description of a launcher shortcut. The Intent is stored as passed, and getIntent
 * returns that same instance.
 */
public final class ShortcutData {

	@NotNull
	private final String id;

	@NotNull
	private final Intent intent;

	@NotNull
	private final String shortLabel;

	@Nullable
	private final String iconUrl;
	private final int rank;

	@Nullable
	private final String longLabel;

	@NotNull
	public final String getId() {
		return this.id;
	}

	@NotNull
	public final Intent getIntent() {
		return this.intent;
	}

	@NotNull
	public final String getShortLabel() {
		return this.shortLabel;
	}

	@Nullable
	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final int getRank() {
		return this.rank;
	}

	@Nullable
	public final String getLongLabel() {
		return this.longLabel;
	}

	public ShortcutData(@NotNull String id, @NotNull Intent intent, @NotNull String shortLabel, @Nullable String iconUrl, int rank, @Nullable String longLabel) {
		super();
		this.id = id;
		this.intent = intent;
		this.shortLabel = shortLabel;
		this.iconUrl = iconUrl;
		this.rank = rank;
		this.longLabel = longLabel;
	}
}
