/*
 * Loads installed apps' launcher icons for Picasso through opaque "app-icon" URIs that carry a
 * package name. appIconUri builds such a URI, canHandleRequest claims it by scheme, and load reads
 * the package name back and asks ImageManager for the icon.
 */
package app.picker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenvolia.common.web.ImageManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class AppIconHandler extends RequestHandler {
	
	private PackageManager mPackageManager;

    public AppIconHandler(Context context) {
        mPackageManager = context.getPackageManager();
    }
    
    /**
     * Builds an opaque URI whose scheme-specific part is the package name, e.g. "com.example.app"
     * gives "app-icon:com.example.app", which load reads back with getSchemeSpecificPart.
     */
    static public Uri appIconUri(String packageName) { 
    	return Uri.fromParts("app-icon", packageName, null);
    }

    @Override public boolean canHandleRequest(Request request) {
      return "app-icon".equals(request.uri.getScheme());
    }

    @Override public Result load(Request request, int networkPolicy) {
      String packageName = request.uri.getSchemeSpecificPart();
      Bitmap bitmap = ImageManager.getAppIcon(mPackageManager, packageName, null, null);
      // A missing icon fails the Picasso request instead of returning an empty result.
      if (bitmap == null) throw new IllegalArgumentException("No app icon for package: " + packageName);
      return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
