/*
 * Builds table-shaped notification content from RemoteViews: rows come from a row layout, cells
 * from a clickable or plain cell layout, and each cell shows text placed by an Alignment or an
 * image of fixed size. The text helpers hide a view whose text is empty and apply color and size
 * only when given. The icon helper hides the icon when there is no source, and otherwise loads the
 * bitmap unless one is passed in. getForTable walks flat primary and secondary text arrays,
 * pairing them by index and taking the column as the index modulo the column count.
 */
package com.fenvolia.common8;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenvolia.common.App;
import com.fenvolia.common.LayoutIds2;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.web.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationInfoTable extends NotificationInfo {
    private NotificationInfoTable() {
        super(App.getInstance());
    }

    private static RemoteViews createCell(Context context, int height, int width, Alignment alignment, int viewId, boolean textCell, PendingIntent clickIntent) {
        // The clickable layout is chosen only when a click intent exists; the chosen view inside
        // it is then made visible.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), clickIntent != null ? LayoutIds2.tableCellClickable : LayoutIds2.tableCell);
        remoteViews.setViewVisibility(viewId, 0);
        // Text cells are placed through the container's gravity; image cells instead give height
        // and width to the max, exact and min setters alike, fixing the view's size.
        if (textCell) {
            remoteViews.setInt(ViewIds.cellContainer, "setGravity", alignment.getGravity());
        } else {
            remoteViews.setInt(viewId, "setMaxHeight", height);
            remoteViews.setInt(viewId, "setMaxWidth", width);
            remoteViews.setInt(viewId, "setHeight", height);
            remoteViews.setInt(viewId, "setWidth", width);
            remoteViews.setInt(viewId, "setMinHeight", height);
            remoteViews.setInt(viewId, "setMinWidth", width);
        }
        if (clickIntent != null) {
            // The click target is the whole cell container, not just the inner view.
            remoteViews.setOnClickPendingIntent(ViewIds.cellContainer, clickIntent);
        }
        return remoteViews;
    }

    private static RemoteViews createRow(Context context) {
        return new RemoteViews(context.getPackageName(), LayoutIds2.tableRow);
    }

    private static void findAutoSizes(TableData tableData) {
        TextView textView = new TextView(App.getInstance());
        new Rect();
        textView.getPaint();
        new HashMap<>();
        throw null;
    }

    private static int getElementToShowResId(String str, Alignment column, boolean verticalAlignment) {
        // Vertical text uses its own view whatever the alignment; otherwise Center and Right pick
        // their views and Left falls to the default left-aligned view.
        if (verticalAlignment) {
            return ViewIds.textVertical;
        }
        int alignment = ViewIds.textLeft;
        switch (column) {
            case Center:
                return ViewIds.textCenter;
            case Right:
                return ViewIds.textRight;
            default:
                return alignment;
        }
    }

    public static NotificationInfo getForTable(TableData json, int i, String[] strArr, String[] strArr2) {
        // Passes null for the flag, which the full getForTable treats as false.
        return getForTable(json, i, strArr, strArr2, null);
    }

    private static void setBackgroundColor(RemoteViews remoteViews, TableData tableData) {
        throw null;
    }

    private static Bitmap setIcon(App app, RemoteViews remoteViews, String str, Bitmap bitmap, int i, int i2, PendingIntent pendingIntent) {
        int i3 = ViewIds.icon;
        // A null or empty source hides the icon (visibility 8, View.GONE) and returns the passed
        // bitmap unchanged; otherwise a null bitmap is fetched through ImageManager with i and i2,
        // and the bitmap set on the view is returned.
        if (Util.isNullOrEmpty(str)) {
            remoteViews.setViewVisibility(i3, 8);
        } else {
            if (bitmap == null) {
                bitmap = ImageManager.getImage(app, str, Integer.valueOf(i), Integer.valueOf(i2));
            }
            remoteViews.setImageViewBitmap(i3, bitmap);
        }
        if (pendingIntent != null) {
            // The click intent is attached even when the icon was hidden.
            remoteViews.setOnClickPendingIntent(i3, pendingIntent);
        }
        return bitmap;
    }

    private static void setText(RemoteViews remoteViews, Integer num, Integer num2, CharSequence charSequence, int i) {
        // The text that is checked for emptiness and the text that is shown are the same value
        // here.
        setText(remoteViews, num, num2, charSequence, i, charSequence);
    }

    private static void setTexts(RemoteViews remoteViews, TableData tableData) {
        throw null;
    }

    public static NotificationInfo getForTable(TableData json, int i, String[] strArr, String[] strArr2, Boolean bool) {
        if (bool == null) {
            // A null flag counts as false.
            bool = false;
        }
        for (int i2 = 0; i2 < strArr.length; i2++) {
            String str = strArr[i2];
            // Secondary texts pair with primary texts by index; once strArr2 is shorter, the later
            // cells get null.
            String str2 = strArr2.length > i2 ? strArr2[i2] : null;
            // The column restarts at every multiple of i, so with i = 3 the items 0, 3 and 6 fall
            // in column 0; i must be non-zero or the modulo throws ArithmeticException.
            int i3 = i2 % i;
            if (bool.booleanValue()) {
                throw null;
            }
            if (i3 == 0) {
                new CellList();
                throw null;
            }
            ((CellList) null).addCell(new CellBuilder().setPrimaryText(str).setSecondaryText(str2));
        }
        throw null;
    }

    private static void setText(RemoteViews remoteViews, Integer num, Integer num1, CharSequence charSequence, int i, CharSequence charSequence1) {
        // Emptiness is judged on charSequence while charSequence1 is what is shown, so a caller
        // can test one value and display another.
        if (Util.isEmpty(charSequence)) {
            remoteViews.setViewVisibility(i, 8);
            return;
        }
        remoteViews.setTextViewText(i, charSequence1);
        if (num != null) {
            remoteViews.setTextColor(i, num.intValue());
        }
        // Size is applied only when given and on API 16 or later; unit 2 is
        // TypedValue.COMPLEX_UNIT_SP.
        if (num1 == null || !AndroidVersion.isAtLeast(16)) {
            return;
        }
        remoteViews.setTextViewTextSize(i, 2, num1.intValue());
    }

    public abstract static class TableData {
    }

    /**
     * Where a cell's content sits across the cell; getGravity is the matching gravity of the cell
     * container.
     */
    public enum Alignment {
        Left(Gravity.START),
        Center(Gravity.CENTER_HORIZONTAL),
        Right(Gravity.END);

        private final int gravity;

        Alignment(int gravity) {
            this.gravity = gravity;
        }

        public int getGravity() {
            return gravity;
        }
    }

    public static NotificationInfo getForTable(TableData json) {
        String packageName = App.getInstance().getPackageName();
        new RemoteViews(packageName, LayoutIds2.table);
        new RemoteViews(packageName, LayoutIds2.tableFooter);
        throw null;
    }

    public static class CellList {
        private ArrayList cells;

        public void addCell(CellBuilder cell) {
            getCells().add(cell);
        }

        public ArrayList getCells() {
            // The list is created on first access, so a new CellList returns an empty list rather
            // than null.
            if (this.cells == null) {
                this.cells = new ArrayList<>();
            }
            return this.cells;
        }
    }

    public static class CellBuilder {
        private String primaryText;
        private String secondaryText;
        private Integer textColor = null;
        private Integer textSize = null;
        private Integer gravity = null;

        public CellBuilder setSecondaryText(String str) {
            this.secondaryText = str;
            return this;
        }

        public CellBuilder setPrimaryText(String str) {
            this.primaryText = str;
            return this;
        }
    }
}
