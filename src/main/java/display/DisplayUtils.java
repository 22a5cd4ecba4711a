/*
 * Small display helpers: reads a single color attribute from the context's theme and reports the
 * default display's width in pixels.
 */
package display;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

public abstract class DisplayUtils {

    public static int getThemeColor(Context context, int index) {
        final TypedArray a = context.obtainStyledAttributes(new TypedValue().data, new int[]{index});
        // Falls back to 0, a fully transparent color, when the attribute isn't defined; the
        // TypedArray is recycled before returning because it is pooled.
        final int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }
}
