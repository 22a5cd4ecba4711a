/*
 * Loads icons from icon packs for Picasso through "icon-pack" URIs. iconPackUri encodes a pack's
 * package and an icon resource into such a URI, canHandleRequest claims it by scheme, and load
 * passes the whole URI to IconPackLoader.
 */
package app.picker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import iconpacks.IconPackLoader;

public class IconPackHandler extends RequestHandler {
	
	private PackageManager mPackageManager;

    public IconPackHandler(Context context) {
        mPackageManager = context.getPackageManager();
    }
    
    /**
     * Scheme "icon-pack", authority the icon pack's package, path the icon resource name, so both
     * values travel inside one URI that IconPackLoader decodes.
     */
    static public Uri iconPackUri(String iconPackPackage, String iconResource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("icon-pack");
        builder.authority(iconPackPackage);
        builder.path(iconResource);
        return builder.build();
    }

    @Override public boolean canHandleRequest(Request request) {
      return "icon-pack".equals(request.uri.getScheme());
    }

    @Override public Result load(Request request, int networkPolicy) {
      Bitmap bitmap = IconPackLoader.loadIcon(request.uri);
      // A missing icon fails the Picasso request with the URI in the message.
      if (bitmap == null) throw new IllegalArgumentException("Icon not found: " + request.uri);
      return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
