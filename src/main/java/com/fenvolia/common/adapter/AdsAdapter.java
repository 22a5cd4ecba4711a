package com.fenvolia.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Shows the sample apps in the given list view, one AdLayout per app; rows are reused while
 * scrolling.
 */
public class AdsAdapter extends ArrayAdapter<Ad> {
    private final AdLayoutFactory layoutFactory;

    public AdsAdapter(Activity activity, Ads ads, AdLayoutFactory layoutFactory, ListView listView) {
        super(activity, 0, ads);
        this.layoutFactory = layoutFactory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdLayout layout = convertView instanceof AdLayout ? (AdLayout) convertView : layoutFactory.create(getContext());
        layout.setItem(getItem(position));
        return layout;
    }
}
