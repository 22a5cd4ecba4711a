package com.fenvolia.support.lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.function.Action;

/**
 * A RecyclerView adapter over a list of items: subclasses give the row layout, their view holder
 * and how an item fills it. A click on a row hands its item to the click action, when there is one.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private final ArrayList items;
    private final RecyclerView recyclerView;
    private final Action clickAction;

    public ItemAdapter(Activity context, ArrayList items, RecyclerView recyclerView) {
        this(context, items, recyclerView, null);
    }

    public ItemAdapter(Activity context, ArrayList items, RecyclerView recyclerView, Action clickAction) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.clickAction = clickAction;
    }

    public Activity getContext() {
        return context;
    }

    public ArrayList getItems() {
        return items;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The item that the holder shows now, or null when the holder is not bound to a row.
     */
    public Object getSelectedItem(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= items.size()) return null;
        return items.get(position);
    }

    protected abstract int getItemLayout();

    protected abstract RecyclerView.ViewHolder getNewViewHolder(View view);

    protected abstract void populateItem(RecyclerView.ViewHolder viewHolder, Object item);

    protected View createViewForViewHolder(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(getItemLayout(), recyclerView, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getNewViewHolder(createViewForViewHolder(LayoutInflater.from(context)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        populateItem(holder, item);
        if (clickAction != null) {
            holder.itemView.setOnClickListener(view -> {
                Object selected = getSelectedItem(holder);
                if (selected != null) clickAction.run(selected);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
