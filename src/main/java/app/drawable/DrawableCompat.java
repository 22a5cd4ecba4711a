/*
 * Static helpers that forward each drawable operation straight to the matching Drawable method,
 * either directly or through the nested Api17Impl and Api21Impl holders, with no version checks of
 * their own. No state is kept; the drawable is passed on every call. wrap hands back the same
 * instance and unwrap peels one WrappedDrawable layer, so tint calls made after wrap act on the
 * caller's original drawable.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.WrappedDrawable;

public abstract class DrawableCompat {
   public static void clearColorFilter(Drawable drawable) {
      drawable.clearColorFilter();
   }

   public static int getLayoutDirection(Drawable drawable) {
      return DrawableCompat.Api17Impl.getLayoutDirection(drawable);
   }

   public static boolean isAutoMirrored(Drawable drawable) {
      return drawable.isAutoMirrored();
   }

   public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
      drawable.setAutoMirrored(mirrored);
   }

   public static void setHotspot(Drawable drawable, float x, float y) {
      DrawableCompat.Api21Impl.setHotspot(drawable, x, y);
   }

   public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
      DrawableCompat.Api21Impl.setHotspotBounds(drawable, left, top, right, bottom);
   }

   /**
    * Returns Drawable.setLayoutDirection's own result, and the direction value is passed through
    * unchecked.
    */
   public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
      return DrawableCompat.Api17Impl.setLayoutDirection(drawable, layoutDirection);
   }

   public static void setTint(Drawable drawable, int tint) {
      DrawableCompat.Api21Impl.setTint(drawable, tint);
   }

   public static void setTintList(Drawable drawable, ColorStateList tint) {
      DrawableCompat.Api21Impl.setTintList(drawable, tint);
   }

   public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
      DrawableCompat.Api21Impl.setTintMode(drawable, tintMode);
   }

   /**
    * Only one layer is removed: if the wrapped drawable is itself a WrappedDrawable, it is
    * returned as is. Any other drawable comes back unchanged.
    */
   public static Drawable unwrap(Drawable drawable) {
      return drawable instanceof WrappedDrawable ? ((WrappedDrawable)drawable).getWrappedDrawable() : drawable;
   }

   /**
    * No wrapper is created, so the result is the argument itself and later setTint or setTintList
    * calls change it directly.
    */
   public static Drawable wrap(Drawable drawable) {
      return drawable;
   }

   /**
    * Api17Impl and Api21Impl only group the calls by API level, and each method is a one-line
    * forward to Drawable.
    */
   abstract static class Api17Impl {
      static int getLayoutDirection(Drawable drawable) {
         return drawable.getLayoutDirection();
      }

      static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
         return drawable.setLayoutDirection(layoutDirection);
      }
   }

   abstract static class Api21Impl {
      static void setHotspot(Drawable drawable, float x, float y) {
         drawable.setHotspot(x, y);
      }

      static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
         drawable.setHotspotBounds(left, top, right, bottom);
      }

      static void setTint(Drawable drawable, int tintColor) {
         drawable.setTint(tintColor);
      }

      static void setTintList(Drawable drawable, ColorStateList tint) {
         drawable.setTintList(tint);
      }

      static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
         drawable.setTintMode(tintMode);
      }
   }
}
