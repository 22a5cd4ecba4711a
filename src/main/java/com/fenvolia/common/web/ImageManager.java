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
     * The drawable as a bitmap of its intrinsic size (1 x 1 at least); null for null.
     */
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
}
