/*
 * A list of AutoApp with lookup by effective package, plus static helpers that sort this app's
 * version name into alpha, beta, release candidate or production.
 */
package com.fenvolia.autoapps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import androidx.annotation.Keep;

import com.fenvolia.common.Util;

import java.util.ArrayList;

/**
 *
 * A class representing a list of AutoApps
 *
 */
@Keep
public class AutoApps extends ArrayList<AutoApp> {
	public static final String AUTOAPPSHUB_PACKAGE = "com.fenvolia.autoappshub";
	private static final long serialVersionUID = -8900314706341624802L;
	/**
	 * Compares with each entry's getPackage, so every entry needs a context set; returns the first
	 * match or null.
	 */
	public AutoApp getByPackage(String packageName) {
		for (AutoApp autoApp : this) {
			if (packageName.equals(autoApp.getPackage()))
				return autoApp;
		}
		return null;
	}
	public static String getVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (NameNotFoundException e) {
			Util.handleException(context, e);
		}
		return null;
	}

	// alpha versions are never detected from the version name
	public static synchronized boolean isAlpha(String version) {
		return false;
	}

	public static synchronized boolean isAlpha(Context context) {
		return isAlpha(getVersion(context));
	}

	/**
	 * True for a name ending in "b", such as "3.1b", or one containing "beta" anywhere.
	 */
	public static synchronized boolean isBeta(String version) {
		if (version == null) return false;
		return version.endsWith("b") || version.contains("beta");
	}

	public static synchronized boolean isBeta(Context context) {
		return isBeta(getVersion(context));
	}

	/**
	 * A version that cannot be read (null) counts as production, because every check returns false
	 * for null.
	 */
	public static synchronized boolean isProduction(Context context) {
		String  version = getVersion(context);
		return !isAlpha(version) &&
				!isBeta(version) &&
				!isReleaseCandidate(version);
	}

	/**
	 * Any "rc" substring counts, for example "2.0rc1".
	 */
	public static synchronized boolean isReleaseCandidate(String version) {
		if (version == null) return false;
		return version.contains("rc");
	}
}
