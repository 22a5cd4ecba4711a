/*
 * Creates a ShortcutInfo.Builder. ShortcutInfo exists only from API level 25, and the NewApi lint
 * check is suppressed here, so the caller has to guard the version.
 */
package com.fenvolia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ShortcutInfo;

public abstract class ShortcutBuilders {

	@SuppressLint("NewApi")
	public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
		return new ShortcutInfo.Builder(context, id);
	}

}
