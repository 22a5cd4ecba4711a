/*
 * An action whose only state, the url, travels in its JSON form. Executing it opens the url from
 * inside RxTask.runWithActivity.
 */
package com.fenvolia.common.genericactions;

import kotlin.Unit;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.Util;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxTask;

@Keep
public final class GenericActionOpenUrl extends GenericAction {
	private final String url;
	public GenericActionOpenUrl(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		this.url = url;
	}

	@Override
	public void execute(@NonNull Context context) {
		RxTask.runWithActivity((ActivityBlankRx it) -> {
			Intrinsics.checkNotNullParameter(it, "it");
			// Opens the url with the context passed to execute, not with the ActivityBlankRx that
			// the lambda receives.
			Util.openUrl(context, getUrl());
			return Unit.INSTANCE;
		});
	}

	public final String getUrl() {
		return url;
	}
}
