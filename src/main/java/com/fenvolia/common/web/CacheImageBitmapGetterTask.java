/*
 * Wraps an asynchronous cached image load as a CallbackFuture that yields a Bitmap.
 * ImageGetterArguments carries the load parameters, and ImageGetter's doOnStart passes them to
 * ImageManager.getCacheImageBitmap. The bitmap delivered to its callback then goes to setResult.
 */
package com.fenvolia.common.web;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.common.TaskArgs;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.LatchedTask;

import util.function.Action;

public class CacheImageBitmapGetterTask extends CallbackFuture<Bitmap, CacheImageBitmapGetterTask.ImageGetterArguments> {
    public CacheImageBitmapGetterTask(ImageGetter helper) {
        super(helper);
    }


    public static class ImageGetterArguments extends TaskArgs {
        public String fileName;
        public Context context;
        public boolean forceDownload;
        public String url;
        /**
         * Width and height are boxed so they can be null; they are passed through unchanged.
         */
        public Integer width;
        public Integer height;
    }

    public static class ImageGetter extends LatchedTask<Bitmap, ImageGetterArguments> {
        public ImageGetter(ImageGetterArguments arguments) {
            super(arguments);
        }

        @Override
        protected boolean doOnStart(ImageGetterArguments arguments) {
            ImageManager.getCacheImageBitmap(arguments.context, arguments.url, arguments.fileName, new Action<Bitmap>() {
                @Override
                public void run(Bitmap bitmap) {
                    setResult(bitmap);
                }
            }, arguments.forceDownload, arguments.width, arguments.height);
            // Returns true as soon as the request is issued; the bitmap reaches setResult only
            // when the callback runs, which may be later.
            return true;
        }
    }
}
