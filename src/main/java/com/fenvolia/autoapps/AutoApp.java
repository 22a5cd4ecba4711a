/*
 * Describes one companion app, read by Gson from short keys, and answers questions about it on
 * this device through the PackageManager: whether it or its lite variant is installed, and its
 * name, launch activity, icon, version and release channel. Most answers are looked up lazily and
 * cached in transient fields, so a Context must be set before they are asked for; Gson skips
 * transient fields, so an instance built by the no-argument constructor has none until setContext
 * is called. The package chosen by getPackage drives resource loading, equality, hashing,
 * launching and enable/disable broadcasts.
 */
package com.fenvolia.autoapps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.fenvolia.common.IntentHelper;
import com.fenvolia.join.R;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;
import com.squareup.picasso.Transformation;

import tracking.ActivityTracker;
import dialogs.SimpleDialogs;

/**
 *
 * A single app in the AutoApps library
 *
 * All AutoApps have the standard data for package, name, activity, description, etc.
 *
 */
@Keep
public class AutoApp
{

	 public static final String STARTING_APP_ANALYTICS                                = "StartingApp";

	    /**
	     * Optional second package for the lite variant; when it is null, getPackage and the
	     * install checks only ever use packageName.
	     */
	    @SerializedName("l")
	    private String  litePackage;
	    /**
	     * Not part of the JSON; it only changes through setAutoAppsCompatible.
	     */
	    transient private boolean isAutoAppsCompatible;
	    transient private Context context;

	    
	    @SerializedName("n")
	    private String	name;
	    @SerializedName("p")
	    private String	packageName;

	    @SerializedName("d")
	    private String	 description;
	    /**
	     * Transient, so it starts false after deserialization until setUnlockedByItself sets it.
	     */
	    transient private boolean isUnlockedByItself;
	    /**
	     * When true, isAlpha returns true without looking at the installed version.
	     */
	    @SerializedName("a")
	    private boolean alphaFromResource;
		@SerializedName("b")
	    private boolean betaFromResource;

	    transient private String	 activity;

	    /**
	     * Built from packageName, not from getPackage, so it never reflects the lite package.
	     */
	    private transient String packageUnderscores;
	    /**
	     * These caches are filled on first use and never cleared, so installing or removing the
	     * app later is not seen by this instance; the Boolean fields use null to mean "not checked
	     * yet".
	     */
	    transient private Drawable iconDrawable     = null;
	    transient private Boolean  isAppInstalled   = null;
	    transient private Resources     resources = null;
	    transient private PackageInfo   packageInfo = null;
	    transient private Boolean       isAppInstalledLite = null;

	    /**
	     * One instance is shared because Picasso caches results by the transformation key, which
	     * is the same constant for every app.
	     */
	    static private GrayscaleTransformation grayscaleTransformation = new GrayscaleTransformation();

	    public AutoApp() {
	    }

	    /**
	     * Describes the host app itself: its own package, plus the name and main activity taken
	     * from its own string resources.
	     */
	    public AutoApp(Context context) {
	        this.setContext(context);
	        String name = getContext().getString(R.string.app_name);
	        String packageName = getContext().getPackageName();
	        String activityMain = getContext().getString(R.string.activity_main);
	        this.
	                setPackage(packageName).
	                setName(name).
	                setActivity(activityMain);
	    }

	    public AutoApp(Context context, String packageName,
	                   String activity,
	                   String name) {

	        this(context, packageName);
	        this.setActivity(activity).
	                setName(name);
	    }

	    public AutoApp(Context context, String packageName){
	        this.setContext(context);
	        this.setPackage(packageName);
	    }

	    private String getLitePackage() {
	        return litePackage;
	    }

	    /**
	     * Can be null when the package has no launcher activity, which isEnabled relies on.
	     */
	    private Intent getPackageManagerLaunchIntent() {
	        PackageManager pm = getContext().getPackageManager();
	        return pm.getLaunchIntentForPackage(getPackage());
	    }

	    /**
	     * Returns 0 when the target package has no resource with that name and type, and throws if
	     * its resources cannot be loaded.
	     */
	    private int getResId(String id, String type) throws NameNotFoundException {
	        Resources res = getResourcesForPackage();
	        return res.getIdentifier(id, type, getPackage());
	    }

	    /**
	     * Saturation 0 maps every colour to grey; the filter is set on the given drawable itself,
	     * and that same object is returned.
	     */
	    protected Drawable convertToGrayscale(Drawable drawable)
	    {
	        ColorMatrix matrix = new ColorMatrix();
	        matrix.setSaturation(0);

	        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
	        drawable.setColorFilter(filter);

	        return drawable;
	    }

	    /**
	     * Does nothing when neither the full nor the lite package is installed; otherwise it
	     * broadcasts the new state to the app's own receiver.
	     */
	    public void enableDisableApp(Activity activity, boolean isEnabled){
	        if (!isInstalled()) return;

	            new EnableDisableAction(activity).send(new AutoAppPayload(this, isEnabled));
	    }

	    /**
	     * Equality and hashCode both go through getPackage, so two instances match when their
	     * effective packages match.
	     */
	    @Override public boolean equals(Object o) {
	        if (!(o instanceof AutoApp)) return false;
	        String otherPackage = ((AutoApp)o).getPackage();
	        return otherPackage.equals(getPackage());
	    }

	    /**
	     * An empty or null activity is read from the target package's "launch_activity_class"
	     * string and cached; if that lookup fails, the stack trace is printed and the old value is
	     * returned.
	     */
	    public String getActivity() {
	        if ("".equals(activity) || activity == null){
	            try {
	                Resources res = getResourcesForPackage();
	                this.activity = res.getString(getResId("launch_activity_class", "string"));
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return activity;
	    }

	    /**
	     * Null tells getLaunchIntent to fall back to the package manager's launch intent.
	     */
	    public ComponentName getComponent() {
	        String activity = getActivity();
	        if (activity == null || "".equals(activity)) return null;
	        return new ComponentName(getPackage(), activity);
	    }

	    public Context getContext() {
	        return context;
	    }

	    public String getDescription() {
	        return description;
	    }

	    /**
	     * Looks first in this app's own drawables for a name made from the package with dots
	     * turned into underscores (for example, "a.b.c" becomes "a_b_c"), and otherwise uses the
	     * target package's ic_launcher. For an app that is not installed, loading its resources
	     * throws, so null is returned without caching and callers fall back to a remote image.
	     */
	    public Drawable getDrawable() {
	        if (iconDrawable == null) {
	            try {
	                String packageName = getPackage();
	                Resources res = getContext().getResources();
	                int thisAutoAppIdentifier = res.getIdentifier(getPackage().replace(".", "_"), "drawable", getContext().getPackageName());
	                if (thisAutoAppIdentifier == 0) {
	                    int resId = getResId("ic_launcher", "drawable");
	                    // No ic_launcher in the target package, so there is no icon and nothing is
	                    // cached.
	                    if (resId == 0) return null;
	                    Resources resources = getResourcesForPackage();
	                    iconDrawable = resources.getDrawable(resId);
	                } else {
	                    iconDrawable = getContext().getResources().getDrawable(thisAutoAppIdentifier);
	                }

	                // Only a drawable bundled in this app can reach here for an app that is not
	                // installed, and it is greyed out to show that.
	                if (!isInstalled()) {
	                    iconDrawable = convertToGrayscale(iconDrawable);
	                }
	            } catch (NameNotFoundException e) {
	                e.printStackTrace();
	                return null;
	            }
	        }
	        return iconDrawable;
	    }

	    /**
	     * Returns null, without throwing, when the app is not installed.
	     */
	    public PackageInfo getInfoForPackage() throws NameNotFoundException {
	        if (isInstalled() && packageInfo == null) {
	            String autoAppPackage = getPackage();
	            packageInfo = getContext().getPackageManager().getPackageInfo(autoAppPackage, 0);
	        }
	        return packageInfo;
	    }

	    /**
	     * Picks the first that applies: an install intent when nothing is installed, then an
	     * explicit intent for the known activity, then the package manager's launch intent, which
	     * may be null.
	     */
	    public Intent getLaunchIntent() {
	        String packageName = getPackage();
	        if (!isInstalled())
	            return IntentHelper.getInstallIntent(packageName);

	        ComponentName component = getComponent();
	        if (component != null) {
	            Intent componentIntent = new Intent();
	            componentIntent.setComponent(component);
	            return componentIntent;
	        }
	        return getPackageManagerLaunchIntent();
	    }

	    /**
	     * Same lazy lookup as getActivity, using the target package's "app_name" string.
	     */
	    public String getName() {
	        if ("".equals(name) || name == null){
	            try {
	                Resources res = getResourcesForPackage();
	                this.name = res.getString(getResId("app_name", "string"));
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return name;
	    }

	    /**
	     * Chooses the package: with no lite package, packageName; with a lite package, packageName
	     * only when the full app is installed, and litePackage otherwise, whether or not the lite
	     * app is installed. Example: if both names are set and neither app is installed, the lite
	     * package is returned.
	     */
	    public String getPackage() {
	        if (getLitePackage() == null) {
	            return packageName;
	        } else {
	            if (isInstalledFull()) {
	                return packageName;
	            } else if (isInstalledLite()) {
	                return litePackage;
	            } else {
	                return litePackage;
	            }
	        }
	    }

	    public String getPackageUnderscores() {
	        if (packageUnderscores == null) {
	            packageUnderscores = packageName.replace(".", "_");
	        }
	        return packageUnderscores;
	    }

	    /**
	     * Cached for the package that getPackage returned on the first successful call.
	     */
	    public Resources getResourcesForPackage() throws NameNotFoundException {
	        if (resources == null) {
	            String autoAppPackage = getPackage();
	            resources = getContext().getPackageManager().getResourcesForApplication(autoAppPackage);
	        }
	        return resources;
	    }

	    /**
	     * Null when the app is not installed or its package info cannot be read.
	     */
	    public String getVersion() {
	        try {
	            PackageInfo packageInfo = getInfoForPackage();
	            if (packageInfo != null) {
	                return packageInfo.versionName;
	            }
	        } catch (NameNotFoundException e) {
	            Util.handleException(getContext(), e);
	        }
	        return null;
	    }

	    public boolean hasActivity() {
	        return getActivity() != null;
	    }

	    @Override public int hashCode() {
	        return getPackage().hashCode();
	    }

	    /**
	     * The flag from the JSON takes priority; otherwise the installed version name decides.
	     */
	    public boolean isAlpha() {
	        if (!isAlphaFromResource()) return AutoApps.isAlpha(getVersion());
	        return true;
	    }

	    public boolean isAlphaFromResource() {
	        return alphaFromResource;
	    }

	    public boolean isAutoAppsCompatible() {
	        return isAutoAppsCompatible;
	    }

	    /**
	     * Without the flag, a version such as "1.2b" or "1.2-beta" counts as beta.
	     */
	    public boolean isBeta() {
	        if (!isBetaFromResource()) return AutoApps.isBeta(getVersion());
	        return true;
	    }

	    public boolean isBetaFromResource() {
	        return betaFromResource;
	    }

	    /**
	     * True when nothing is installed; otherwise false once the package no longer offers a
	     * launch intent, as happens after its launcher component is disabled.
	     */
	    public boolean isEnabled(){
	        return !isInstalled() || getPackageManagerLaunchIntent() != null;
	    }

	    public boolean isInstalled() {
	        return isInstalledFull() || isInstalledLite();
	    }

	    /**
	     * Checks only packageName, never the lite package, and caches the result.
	     */
	    public boolean isInstalledFull() {
	        if (isAppInstalled == null) {
	            PackageManager pm = getContext().getPackageManager();
	            try {
	                isAppInstalled = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null;
	            } catch (NameNotFoundException e) {
	                isAppInstalled = false;
	            }
	        }
	        return isAppInstalled;
	    }

	    public boolean isInstalledLite() {
	        if (isAppInstalledLite == null) {
	            if (getLitePackage() != null) {
	                PackageManager pm = getContext().getPackageManager();
	                try {
	                    pm.getPackageInfo(getLitePackage(), PackageManager.GET_ACTIVITIES);
	                    isAppInstalledLite = true;
	                } catch (NameNotFoundException e) {
	                    isAppInstalledLite = false;
	                }
	            } else {
	                isAppInstalledLite = false;
	            }
	        }
	        return isAppInstalledLite;
	    }

	    /**
	     * A context that restricts unlocking overrides the flag; with no context, only the flag
	     * counts.
	     */
	    public boolean isUnlockedByItself() {
	        return !(context != null && Util.isUnlockRestricted(context)) && isUnlockedByItself;
	    }

	    /**
	     * Any exception from tracking or from starting the activity is caught and shown to the
	     * user as a dialog.
	     */
	    public void launch() {
	        Intent intent = getLaunchIntent();
	        try {
	            ActivityTracker.trackEvent(getContext(), STARTING_APP_ANALYTICS, getPackage());
	            getContext().startActivity(intent);
	        } catch (Exception e) {
	            SimpleDialogs.showMessage(getContext(), "Error", "Couldn't launch " + getName() + ". Make sure you have the latest version installed");
	        }
	    }

	    public AutoApp setActivity(String activity) {
	        this.activity = activity;
	        return this;
	    }

	    public void setAutoAppsCompatible(boolean isAutoAppsCompatible) {
	        this.isAutoAppsCompatible = isAutoAppsCompatible;
	    }

	    public void setContext(Context context) {
	        this.context = context;
	    }

	    /**
	     * With no local drawable, a remote image named after the effective package is loaded
	     * through Picasso and greyed out.
	     */
	    public void setDrawableOnImageView(ImageView imageView) {
	        Drawable drawable = getDrawable();
	        if (drawable == null) {
	            String AUTOAPPS_IMAGE_URL = "https://apps.example/AutoApps/%s.png";
	            String autoAppsImageUrl = String.format(AUTOAPPS_IMAGE_URL, getPackage());
	            ImageManager.getPicasso()
	                    .load(autoAppsImageUrl)
	                    .transform(grayscaleTransformation)
	                    .into(imageView);
	            return;
	        }
	        imageView.setImageDrawable(drawable);

	    }

	    public AutoApp setName(String name) {
	        this.name = name;
	        return this;
	    }

	    public AutoApp setPackage(String packageName) {
	        this.packageName = packageName;
	        return this;
	    }

	    public void setUnlockedByItself(boolean isUnlockedByItself) {
	        this.isUnlockedByItself = isUnlockedByItself;
	    }


	    @Override
	    public String toString() {
	        return getName();
	    }



	    /**
	     * Draws the source into a new bitmap of the same size and configuration through a
	     * zero-saturation filter. The source is recycled because Picasso expects a transformation
	     * that returns a new bitmap to recycle its input.
	     */
	    private static class GrayscaleTransformation implements Transformation {
	        @Override
	        public Bitmap transform(Bitmap source) {
	            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

	            // draw the result
	            Canvas canvas = new Canvas(result);
	            Paint paint = new Paint();
	            ColorMatrix cm = new ColorMatrix();
	            cm.setSaturation(0);
	            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	            paint.setColorFilter(f);
	            canvas.drawBitmap(source, 0, 0, paint);
	            source.recycle();

	            return result;
	        }

	        @Override
	        public String key() {
	            // Picasso uses this key to cache the result, so it must stay the same for this
	            // transformation.
	            return "grayscaleTransformation()";
	        }
	    }
}
