/*
 * Extension-style helper that loads the image at url into the given ImageView through
 * ImageManager, using the App instance as context.
 */
package com.fenvolia.common;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.web.ImageManager;

@SuppressWarnings("unused")
public abstract class ImageLoadingKt {
	public static final void loadImage(ImageView $this$loadImage, String url) {
		Intrinsics.checkNotNullParameter($this$loadImage, "<this>");
		ImageManager.getImage(App.getInstance(), url, $this$loadImage);
	}
}
