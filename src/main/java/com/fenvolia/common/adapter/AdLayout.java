package com.fenvolia.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Row of the sample apps list: the app's icon, name and description.
 */
public class AdLayout extends LinearLayout {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descView;
    private Ad item;

    public AdLayout(Context context) {
        super(context);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        int iconSize = Math.round(48 * context.getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        nameView = new TextView(context);
        nameView.setTextSize(16);
        descView = new TextView(context);
        texts.addView(nameView);
        texts.addView(descView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public Ad getItem() {
        return item;
    }

    void setItem(Ad item) {
        this.item = item;
        nameView.setText(item.getName());
        descView.setText(item.getDesc());
        if (item.getIcon() != null && !item.getIcon().isEmpty())
            Picasso.get().load(item.getIcon()).into(iconView);
        else
            iconView.setImageDrawable(null);
    }
}
