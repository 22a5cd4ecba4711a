/*
 * Serves Picasso requests for "android.resource" URIs by asking ImageManager for the bitmap, using
 * the package manager captured at construction. Picasso first calls canHandleRequest to choose
 * this handler by URI scheme and then calls load, which reports the result as loaded from disk.
 */
package app.picker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.fenvolia.common.web.ImageManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class AndroidResourceHandler extends RequestHandler {
    private PackageManager mPackageManager;

    public AndroidResourceHandler(Context context) {
        mPackageManager = context.getPackageManager();
    }

    @Override
    public boolean canHandleRequest(Request request) {
        // Only the scheme is compared, so any package or resource path under android.resource is
        // claimed by this handler.
        return "android.resource".equals(request.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        Bitmap resourceBitmap = null;
        try
        {
            // A package that cannot be found fails the request with the lookup error as its cause.
            resourceBitmap = ImageManager.getAndroidResourceBitmap(mPackageManager, request.uri.toString(), null, null);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalArgumentException("Package not found for resource: " + request.uri, e);
        }
        // The bitmap from ImageManager is wrapped as it is, with no null check of its own.
        return new Result(resourceBitmap, Picasso.LoadedFrom.DISK);
    }
}
