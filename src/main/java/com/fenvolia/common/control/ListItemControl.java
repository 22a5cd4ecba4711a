package com.fenvolia.common.control;

import android.app.Activity;
import android.view.LayoutInflater;

import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.entities.BaseEntity;

/**
 * One row of an EntityAdapter's list: inflates the layout of getLayoutResId and binds the entity
 * to it. A recycled row is bound again to the entity of its new position.
 */
public abstract class ListItemControl extends Control {
    protected final Activity activity;

    public ListItemControl(Activity activity, BaseEntity entity, EntityAdapter adapter) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(getLayoutResId(), this, true);
        bindEntity(entity);
    }

    public abstract void bindEntity(BaseEntity entity);

    protected abstract int getLayoutResId();
}
