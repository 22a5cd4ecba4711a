package com.fenvolia.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.picker.AndroidResourceHandler;
import app.picker.AppIconHandler;
import app.picker.IconPackHandler;
import util.function.Action;

/**
 * Images from a path, a file:, content:, android.resource: or http(s) URI.
 */
public abstract class ImageManager {
    private static final String TAG = "ImageManager";
    private static Picasso picasso;

    /**
     * One Picasso for the app, built on the application context; it also reads the pickers'
     * app-icon:, icon-pack: and android.resource: URIs.
     */
    public static synchronized Picasso getPicasso() {
        if (picasso == null) {
            Context context = com.fenvolia.common.App.getContext();
            picasso = new Picasso.Builder(context)
                    .addRequestHandler(new AppIconHandler(context))
                    .addRequestHandler(new IconPackHandler(context))
                    .addRequestHandler(new AndroidResourceHandler(context))
                    .build();
        }
        return picasso;
    }

    /**
     * Reads the image on the calling thread; null if there is none or it can't be read.
     */
    public static Bitmap getImage(Context context, String imageUri) {
        if (Util.isEmpty(imageUri)) return null;
        InputStream stream = UriUtil.openInputStream(context, imageUri);
        if (stream == null) return null;
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Log.w(TAG, "Couldn't close " + imageUri + ": " + e);
            }
        }
    }

    /**
     * As getImage, scaled to width x height when both are given.
     */
    public static Bitmap getImage(Context context, String imageUri, Integer width, Integer height) {
        Bitmap bitmap = getImage(context, imageUri);
        if (bitmap == null || width == null || height == null) return bitmap;
        return resize(bitmap, width, height);
    }

    /**
     * Loads the image into the view in the background; an empty URI leaves the view as it is.
     */
    public static void getImage(Context context, String imageUri, ImageView imageView) {
        if (Util.isEmpty(imageUri) || imageView == null) return;
        Uri uri = imageUri.startsWith("/") ? Uri.fromFile(new File(imageUri)) : Uri.parse(imageUri);
        getPicasso().load(uri).into(imageView);
    }

    /**
     * The image at url, kept in the cache folder as fileName: it is fetched and stored there first
     * when forceDownload is set or the file isn't there yet, and read from there, scaled when both
     * sizes are given. The callback always gets a result, null when the image can't be had.
     */
    public static void getCacheImageBitmap(Context context, String url, String fileName, Action<Bitmap> callback, boolean forceDownload, Integer width, Integer height) {
        File file = new File(context.getCacheDir(), fileName);
        if (forceDownload || !file.exists()) {
            InputStream stream = UriUtil.openInputStream(context, url);
            if (stream != null) {
                try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "Couldn't store " + url + " as " + file + ": " + e);
                    // A part of the image would be taken for the whole one on the next call.
                    file.delete();
                }
            }
        }
        callback.run(file.exists() ? getImage(context, file.getAbsolutePath(), width, height) : null);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The largest circle centred in the bitmap, transparent around it; null for null.
     */
    public static Bitmap makeCircle(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /**
     * The bitmap scaled to width x height, drawn over backgroundColor when one is given (formats
     * without transparency would turn it black), compressed in the format at the quality, as Base64
     * without line breaks; null for null.
     */
    public static String getBase64FromBitmap(Bitmap bitmap, int width, int height, int quality, Integer backgroundColor, Bitmap.CompressFormat format) {
        if (bitmap == null) return null;
        Bitmap scaled = resize(bitmap, width, height);
        if (backgroundColor != null) {
            Bitmap withBackground = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(withBackground);
            canvas.drawColor(backgroundColor);
            canvas.drawBitmap(scaled, 0f, 0f, null);
            scaled = withBackground;
        }
        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        scaled.compress(format, quality, stream);
        return android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /**
     * How getBitmapBytesNonNull compresses a bitmap: PNG at quality 100 unless set.
     */
    public static class BitmapBytesArgs {
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private int quality = 100;

        public BitmapBytesArgs setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public BitmapBytesArgs setQuality(int quality) {
            this.quality = quality;
            return this;
        }
    }

    /**
     * The bitmap compressed as the args say; an empty array when it can't be compressed.
     */
    public static byte[] getBitmapBytesNonNull(Bitmap bitmap, BitmapBytesArgs args) {
        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(args.compressFormat, args.quality, stream);
        }
        return stream.toByteArray();
    }

    /**
     * The drawable as a bitmap of its intrinsic size (1 x 1 at least); null for null.
     */
    /**
     * The average colour of the image, found by scaling it down to a single pixel.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        int color = pixel.getPixel(0, 0);
        if (pixel != bitmap) pixel.recycle();
        return color;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The launcher icon of the package, scaled when both sizes are given; null if the package
     * isn't installed.
     */
    public static Bitmap getAppIcon(PackageManager packageManager, String packageName, Integer width, Integer height) {
        Bitmap bitmap;
        try {
            bitmap = drawableToBitmap(packageManager.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "No icon for " + packageName + ": " + e);
            return null;
        }
        if (width == null || height == null) return bitmap;
        return resize(bitmap, width, height);
    }

    /**
     * A drawable addressed as android.resource://package/type/name or android.resource://package/id
     * (another app's too), scaled when both sizes are given; null if the package has no such
     * resource.
     */
    public static Bitmap getAndroidResourceBitmap(PackageManager packageManager, String uriString, Integer width, Integer height) throws PackageManager.NameNotFoundException {
        Uri uri = Uri.parse(uriString);
        String packageName = uri.getAuthority();
        Resources resources = packageManager.getResourcesForApplication(packageName);
        List<String> segments = uri.getPathSegments();
        int id = 0;
        if (segments.size() == 1 && segments.get(0).matches("\\d+")) {
            id = Integer.parseInt(segments.get(0));
        } else if (segments.size() == 2) {
            id = resources.getIdentifier(segments.get(1), segments.get(0), packageName);
        }
        if (id == 0) return null;
        Bitmap bitmap = drawableToBitmap(resources.getDrawable(id, null));
        if (width == null || height == null) return bitmap;
        return resize(bitmap, width, height);
    }

    public static Bitmap getAndroidResourceBitmap(Context context, String uriString) throws PackageManager.NameNotFoundException {
        return getAndroidResourceBitmap(context.getPackageManager(), uriString, null, null);
    }

    public static Bitmap getAndroidResourceBitmap(Context context, String uriString, Integer width, Integer height) throws PackageManager.NameNotFoundException {
        return getAndroidResourceBitmap(context.getPackageManager(), uriString, width, height);
    }

    /**
     * Shows the bitmap when there is one, else loads the URI in the background, scaled down to fit
     * maxSize; with neither the view is cleared, so a reused row shows no old image.
     */
    public static void setImageOnView(ImageView imageView, Bitmap bitmap, String uri, int maxSize) {
        getPicasso().cancelRequest(imageView);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (Util.isNotEmpty(uri)) {
            Uri parsed = uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
            getPicasso().load(parsed).resize(maxSize, maxSize).centerInside().onlyScaleDown().into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }
    /**
     * The bitmap in the base64 text (as getBase64FromBitmap writes it), or null for no text or
     * text that is not an image.
     */
    public static Bitmap getBitmapFromBase64(String base64) {
        if (Util.isEmpty(base64)) return null;
        try {
            byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            Log.w("ImageManager", "Not base64: " + e.getMessage());
            return null;
        }
    }

    /**
     * A copy of the bitmap with every pixel painted in the color, keeping the bitmap's alpha (for
     * single-color icons).
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        if (bitmap == null) return null;
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /**
     * A copy of the big icon with the small one, scaled to 1/ratio of the big icon's width, drawn
     * as a badge over its bottom right corner.
     */
    public static Bitmap drawSmallIconOnBigIcon(Bitmap smallIcon, Bitmap bigIcon, int ratio) {
        Bitmap result = bigIcon.copy(Bitmap.Config.ARGB_8888, true);
        int size = Math.max(1, result.getWidth() / ratio);
        Bitmap scaled = Bitmap.createScaledBitmap(smallIcon, size, size, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(scaled, result.getWidth() - size, result.getHeight() - size, null);
        return result;
    }
}
