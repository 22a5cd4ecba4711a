/*
 * Builds and shows a custom toast from string options gathered in ToastBuilder. buildToastView
 * inflates the toast layout and styles it from the builder: background shape, padding, font,
 * optional image and text, with defaults filled in for empty values. It then shows the view
 * through RxTask.withBlankActivity. Its callback creates the Toast with the blank activity and
 * applies gravity, offsets and duration. applyTextColor and applyTextSize are the shared
 * text-styling helpers.
 */
package com.fenvolia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolia.common.tasker.dynamic.TaskerDynamicExecutionException;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxTask;

import kotlin.Unit;

import java.util.ArrayList;

public abstract class ToastViews {
    /**
     * A null color leaves the text unchanged; otherwise the color comes with a black shadow of
     * radius 1 offset by 1 pixel both ways.
     */
    public static void applyTextColor(Integer textColor, TextView tv) {
        if (textColor != null) {
            tv.setTextColor(textColor);
            tv.setShadowLayer(1F, 1F, 1F, Color.BLACK);
        }
    }

    /**
     * 10 is the parse fallback, and the value is applied in setTextSize's default unit, scaled
     * pixels.
     */
    public static void applyTextSize(String textSize, TextView tv) {
        if (textSize != null) {
            tv.setTextSize((float) Util.parseFloat(textSize, Float.valueOf(10F)));
        }
    }

    public static void buildToastView(Context context, ToastBuilder builder) {
        String text = builder.text;
        String textSize = builder.textSize;
        // Empty strings are treated like null here, so a blank size becomes 14 and a blank corner
        // radius becomes 30.
        if (Util.isEmpty(textSize)) {
            textSize = "14";
        }
        String textColor = builder.textColor;
        String fontAssetId = builder.fontFamily2;
        Boolean hasHtml = builder.html;
        String image = builder.imageUrl;
        String backgroundColor = builder.backgroundColor;
        String borderRadius = builder.cornerRadius;
        if (Util.isEmpty(borderRadius)) {
            borderRadius = "30";
        }

        String padding = builder.padding;
        // Image size is in dp and defaults to 30 unless the builder gives a non-empty value.
        String imageSize = "30";
        if (!Util.isEmpty(builder.imageSize)) {
            imageSize = builder.imageSize;
        }
        String subtitle = builder.subtitle;
        String action = builder.action;
        Integer gravity = builder.gravity;
        String imagePath = builder.imageUrl;
        // A null longDuration means a short toast.
        Boolean longToast = builder.longDuration != null ? builder.longDuration : false;

        LayoutInflater inflater = LayoutInflater.from(context);

        LinearLayout group = new LinearLayout(context);

        // Inflating with a non-null parent attaches the views to group and returns group, so
        // layout is that LinearLayout and becomes the toast view.
        View layout = inflater.inflate(LayoutIds2.toast, group);
        View toastBg = layout.findViewById(ViewIds.toastBackground);
        final TextView text2 = (TextView) layout.findViewById(ViewIds.toastText);
        GradientDrawable shape = (GradientDrawable) toastBg.getBackground();
        // Without a background color the shape is black at alpha 150 of 255.
        if (backgroundColor != null) {
            shape.setColor(Util.parseColor(backgroundColor, 0));
        } else {
            shape.setColor(Color.argb(150, 0, 0, 0));
        }
        if (borderRadius != null) {
            // The radius is parsed as a float, truncated to whole dp, then converted to pixels;
            // for example "12.7" becomes 12 dp.
            shape.setCornerRadius(DpConverter.dpToPx(context, (int) Util.parseFloat(borderRadius, 20F).floatValue()));
        }

        if (Util.isEmpty(padding)) {
            // Padding is a comma list in dp in left, top, right, bottom order, as setPadding
            // expects.
            padding = "16,4,16,4";
        }
        if (padding != null) {
            String[] paddingSplit = Util.split(padding, ",");
            // If splitting gives no parts but the whole string is an integer, it becomes the
            // single value.
            if (paddingSplit.length == 0 && Util.parseInt(padding, null) != null)
                paddingSplit = new String[]{padding};
            if (paddingSplit.length != 0 && paddingSplit.length >= 1) {
                ArrayList<Integer> paddingFinal = new ArrayList<>();
                int i = 0;
                Integer defaultPadding = null;
                while (i < paddingSplit.length) {
                    // 4 is the parse fallback for each part; for example "8,2" gives 8,2,2,2 dp
                    // before conversion, and "10" gives 10 on every side.
                    defaultPadding = DpConverter.dpToPx(context, Util.parseInt(paddingSplit[i], 4));
                    paddingFinal.add(defaultPadding);
                    i++;
                }
                // missing sides repeat the last given value
                for (; i < 4; i++) {
                    paddingFinal.add(defaultPadding);
                }
                // Only the first four values are used when more are given.
                text2.setPadding(paddingFinal.get(0), paddingFinal.get(1), paddingFinal.get(2), paddingFinal.get(3));
            }
        }
        // A font failure is rethrown as TaskerDynamicExecutionException carrying the original
        // message, so the toast is not shown.
        try {
            Util.setFont(text2, fontAssetId);
        } catch (Exception e) {
            throw new TaskerDynamicExecutionException(e.getMessage());
        }

        final Bitmap bitmap = builder.getBitmap();

        ImageView imageView = (ImageView) layout.findViewById(ViewIds.toastImage);
        // The in-memory bitmap takes priority over the image URL. Both are scaled to the same
        // square pixel size, and a null result hides the image view.
        if (image != null || bitmap != null) {
            Integer imageSizeInt = Util.parseInt(imageSize, null);
            if (imageSizeInt != null) {
                imageSizeInt = DpConverter.dpToPx(context, imageSizeInt);
            }
            Bitmap theBitmap;
            if(bitmap != null) {
                theBitmap = ImageManager.resize(bitmap, imageSizeInt, imageSizeInt);
            } else
                theBitmap = ImageManager.getImage(context, imagePath, imageSizeInt, imageSizeInt);
            if (theBitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), theBitmap);
                imageView.setImageDrawable(drawable);

                // Only a parseable margin changes the layout params; it sets the right margin in
                // dp and the other three to zero.
                Integer imageMarginRight = Util.parseInt(builder.getImageMargin(), null);
                if (imageMarginRight != null) {
                    LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    imageLayout.setMargins(0, 0, DpConverter.dpToPx(context, imageMarginRight), 0);
                    imageView.setLayoutParams(imageLayout);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        // An unparseable color is swallowed, so the layout's own text color stays.
        if (Util.isNotEmpty(textColor)) {
            try {
                applyTextColor(Util.parseColorOrThrow(textColor), text2);
            } catch (Exception e) {
            }
        }
        applyTextSize(textSize, text2);
        if (text != null)
            text2.setText(((hasHtml == null) ? false : hasHtml) ? Html.fromHtml(text) : text);

        // The Toast is created and shown inside the callback with the blank activity as its
        // context, using the view and options captured from this method.
        RxTask.withBlankActivity(activityBlank -> {
            Toast toast = new Toast((ActivityBlankRx) activityBlank);

            // 0 and 30 are passed as parse fallbacks for the x and y offsets in dp; without a
            // gravity the toast sits at the bottom.
            Integer xOffsetInt = Util.parseInt(action, 0);
            Integer yOffsetInt = Util.parseInt(subtitle, 30);
            if (yOffsetInt != null) {
                if (xOffsetInt == null)
                    xOffsetInt = 0;
                int finalGravity = gravity == null ? Gravity.BOTTOM : gravity;
                int yOffset = DpConverter.dpToPx(context, yOffsetInt);
                int xOffset = DpConverter.dpToPx(context, xOffsetInt);
                toast.setGravity(finalGravity, xOffset, yOffset);
            }
            // 1 and 0 are Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
            toast.setDuration((longToast != null) && longToast ? 1 : 0);
            toast.setView(layout);
            toast.show();
            return Unit.INSTANCE;
        });
    }

    /**
     * Collects toast options as strings, which are parsed only in buildToastView; show builds the
     * toast with App.getContext.
     */
    public static class ToastBuilder {
        private Integer gravity;
        // vertical offset in dp
        private String subtitle;
        // horizontal offset in dp
        private String action;
        private String imageMargin;
        private Boolean longDuration;
        private String padding;
        private String cornerRadius;
        private String imageUrl;
        private String imageSize;
        private String backgroundColor;
        private String text;
        private String textColor;
        private String textSize;
        private String fontFamily2;
        private Boolean html;
        private Bitmap bitmap;

        public String getImageMargin() {
            return imageMargin;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public ToastBuilder setGravity(Integer gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToastBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public ToastBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public ToastBuilder setLongDuration(Boolean longDuration) {
            this.longDuration = longDuration;
            return this;
        }

        public ToastBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public ToastBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ToastBuilder setHtml(Boolean html) {
            this.html = html;
            return this;
        }

        public void show() {
            buildToastView(App.getContext(), this);
        }
    }
}
