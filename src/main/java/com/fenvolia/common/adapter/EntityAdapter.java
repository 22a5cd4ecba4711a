package com.fenvolia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenvolia.common.control.ListItemControl;
import com.fenvolia.common.entities.BaseEntity;

import java.util.List;

/**
 * Shows a list of entities, one ListItemControl per row; rows are reused while scrolling.
 */
public abstract class EntityAdapter<TItem extends BaseEntity> extends ArrayAdapter<TItem> {

    public EntityAdapter(Context context, List<TItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TItem item = getItem(position);
        if (convertView instanceof ListItemControl) {
            ((ListItemControl) convertView).bindEntity(item);
            return convertView;
        }
        return createControl(item);
    }

    protected abstract ListItemControl createControl(TItem item);
}
