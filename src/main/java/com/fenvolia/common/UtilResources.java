/*
 * Resource helpers. getResourceValues lists the static int fields of a resource class as
 * ResourceValue entries, optionally filtered by a callback. The theme helpers resolve colors from
 * theme attributes to tint drawables. getTintedDrawable loads a drawable with the theme-aware
 * getDrawable on Lollipop and later, then passes it to tintDrawable, which resolves the color
 * through resolveThemeAttribute.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import com.fenvolia.common8.AndroidVersion;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import util.function.Transformer;

public abstract class UtilResources {

    @Keep
    public static class ResourceValues extends ArrayList<ResourceValue>{
    }

    public static ResourceValues getResourceValues(Class<?> clazz, Transformer filter) {
        ResourceValues resourceValues = new ResourceValues();
        if (clazz != null) {
            for (Field field : clazz.getDeclaredFields()) {
                // Only static fields are read, through getInt(null); a static field that is not an
                // int throws and is skipped after its stack trace is printed.
                if (Modifier.isStatic(field.getModifiers())) {
                    try {
                        // getSimpleName of a nested class such as R.drawable is already
                        // "drawable", so the replace rarely changes it.
                        ResourceValue resourceValue = new ResourceValue(clazz.getSimpleName().replace("R$", ""), field.getInt(null), field.getName());
                        boolean passesItemFilter;
                       if(filter != null) {
                          // The filter must return a Boolean; a null or other return throws inside
                          // the try and drops that field.
                          passesItemFilter = (boolean)filter.call(resourceValue);
                       } else {
                           passesItemFilter = true;
                       }
                       if(passesItemFilter) {
                            resourceValues.add(resourceValue);
                       }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return resourceValues;
    }

    public static class ResourceValue {
        private String defType;

        public ResourceValue(String defType, int resId, String name) {
            this.defType = defType;
            this.name = name;
            this.resId = resId;
        }

        public String getDefType() {
            return defType;
        }

        private String name;

        public String getName() {
            return name;
        }

        private int resId;

        public int getResId() {
            return resId;
        }

        /**
         * Looks the id up again by name and type in the app's package and overwrites resId;
         * getIdentifier returns 0 when nothing matches.
         */
        public int refereshResId() {
            resId = App.getContext().getResources().getIdentifier(getName(), getDefType(), App.getContext().getPackageName());
            return resId;
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    /**
     * Reads the color attribute colorId from style resId through the app theme, giving 0 when it
     * is absent, and recycles the TypedArray after use.
     */
    public static int getThemeColor(int resId, int colorId) {
        Context context = App.getContext();
        TypedArray a = context.getTheme().obtainStyledAttributes(
                resId,
                new int[] {colorId});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static int resolveThemeAttribute(@NonNull Context context, @AttrRes int attrRes) {
        TypedValue typedValue = new TypedValue();

        // resolveRefs is true, so references are followed and data holds the final value, which is
        // the color for color attributes.
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        return typedValue.data;
    }



    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        return tintDrawable(context, AndroidVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP) ? context.getResources().getDrawable(drawableRes, context.getTheme()) : context.getResources().getDrawable(drawableRes), colorRes);
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, @AttrRes int colorRes) {
        if(drawable != null) {

            DrawableCompat.setTint(drawable, resolveThemeAttribute(context, colorRes));
        }
        return drawable;
    }


}
