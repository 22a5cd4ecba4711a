/*
 * RecyclerView adapter base whose items can be dragged to reorder and swiped to remove. When a
 * subclass enables drag, the constructor attaches an ItemTouchHelper driven by
 * TouchHelperCallback, which calls onItemMoved and onItemSwiped here. Each move reorders the items
 * list and emits it on itemsSubject. Once moves stop for two seconds, the latest list reaches
 * onItemsReordered through recyclerView.post. View holders take their binding from the view tag
 * set in createViewForViewHolder, and can start a drag when a subclass-chosen view is pressed.
 */
package app.list.touch;

import io.reactivex.subjects.PublishSubject;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.fenvolia.log.ActivityLogTabs;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.fenvolia.support.lists.ItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import util.function.Action;

public abstract class SwipeListAdapter extends ItemAdapter implements ItemTouchListener {
    /**
     * Stays null unless isDragEnabled returned true during construction; startDrag does nothing
     * while it is null.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Receives the items list after each move. It is created in the constructor before
     * setupTouchHelper subscribes to it.
     */
    private PublishSubject itemsSubject;

    protected final void bindItem(ItemViewHolder itemViewHolder, Object obj) {
        bindItemView(itemViewHolder.getBinding(), obj);
    }

    /**
     * Called from each ItemViewHolder constructor. No listener is set when getTouchTargetView
     * returns null, which is the default.
     */
    protected void attachTouchListener(ViewDataBinding viewDataBinding, final ItemViewHolder itemViewHolder) {
        View touchTargetView = getTouchTargetView(viewDataBinding);
        if (touchTargetView != null) {
            touchTargetView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return SwipeListAdapter.this.onItemTouched(itemViewHolder, view, motionEvent);
                }
            });
        }
    }

    /**
     * Runs from the constructor, so an isDragEnabled override must not depend on subclass fields;
     * they aren't assigned yet.
     */
    private void setupTouchHelper(RecyclerView recyclerView) {
        if (isDragEnabled()) {
            this.itemTouchHelper = new ItemTouchHelper(new TouchHelperCallback(this));
            this.itemTouchHelper.attachToRecyclerView(recyclerView);
            // Each debounced list is handed to onItemsReordered through recyclerView.post, so the
            // hook runs on the view's UI thread. Stream errors go to DialogRx.errorConsumer().
            getDebouncedItems().subscribe(arrayList -> recyclerView.post(() -> SwipeListAdapter.this.onItemsReordered((ArrayList) arrayList)), DialogRx.errorConsumer());
        }
    }

    
    
    /**
     * Moves the item at i to i2 by adjacent swaps, shifting the items in between by one place.
     * Example: [A,B,C,D] with i=0 and i2=2 swaps (0,1), then (1,2), giving [B,C,A,D]. Any
     * exception, such as an out-of-range index, is logged instead of thrown, and true is returned
     * in every case.
     */
    public boolean onItemMoved(int i, int i2) {
        try {
            ArrayList items = getItems();
            int position = i;
            if (i < i2) {
                while (position < i2) {
                    int next = position + 1;
                    Collections.swap(items, position, next);
                    position = next;
                }
            } else {
                while (position > i2) {
                    Collections.swap(items, position, position - 1);
                    position--;
                }
            }
            // The adapter is notified with the original positions i and i2 before the reordered
            // list is emitted for the debounced hook.
            notifyItemMoved(i, i2);
                        this.itemsSubject.onNext(items);
        } catch (Throwable th) {
            ActivityLogTabs.logInfo(getContext(), th.toString());
        }
        return true;
    }

    /**
     * Hook called after a swiped item is removed, only when that item is non-null; empty by
     * default.
     */
    protected void onItemRemoved(Object obj) {
    }

    
    /**
     * Removes the swiped item and notifies the adapter; a position out of range is caught and
     * printed instead of thrown. Swipes do not emit on itemsSubject, so onItemsReordered is never
     * told of removals.
     */
    public void onItemSwiped(int i) {
        try {
            Object obj = getItems().get(i);
            getItems().remove(i);
            notifyItemRemoved(i);
            if (obj != null) {
                onItemRemoved(obj);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook receiving the list once moves have paused for two seconds; empty by default.
     */
    protected void onItemsReordered(ArrayList arrayList) {
    }

    public SwipeListAdapter(Activity activity, ArrayList arrayList, RecyclerView recyclerView, Action action) {
        super(activity, arrayList, recyclerView, action);
        // Must come before setupTouchHelper: getDebouncedItems reads itemsSubject, and subscribing
        // with a null subject would throw NullPointerException.
        this.itemsSubject=PublishSubject.create();
        setupTouchHelper(recyclerView);
    }

    
    /**
     * Inflates getItemLayout through data binding without attaching it to the RecyclerView. The
     * binding is stored as the view's tag so ItemViewHolder can read it back.
     */
    protected View createViewForViewHolder(LayoutInflater layoutInflater) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getItemLayout(), getRecyclerView(), false);
        View view = binding.getRoot();
        view.setTag(binding);
        return view;
    }

    /**
     * Action 0 is MotionEvent.ACTION_DOWN, so a drag starts as soon as the target view is pressed.
     * Returning false leaves the event for the view's other handling.
     */
    private boolean onItemTouched(ItemViewHolder itemViewHolder, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            startDrag(itemViewHolder);
        }
        return false;
    }

    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        ItemTouchHelper helper = this.itemTouchHelper;
        if (helper != null) {
            helper.startDrag(viewHolder);
        }
    }

    
    /**
     * The view's tag must already hold a ViewDataBinding, as createViewForViewHolder sets it, or
     * the cast fails.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public ItemViewHolder(View view) {
            super(view);
            ViewDataBinding viewDataBinding = (ViewDataBinding) view.getTag();
            this.binding = viewDataBinding;
            SwipeListAdapter.this.attachTouchListener(viewDataBinding, this);
        }

        public ViewDataBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Drag and swipe both stay off unless a subclass returns true. The value is read once, from
     * the constructor.
     */
    protected boolean isDragEnabled() {
        return false;
    }

    /**
     * Return the view whose press starts a drag; with null, no touch listener is set.
     */
    protected View getTouchTargetView(ViewDataBinding viewDataBinding) {
        return null;
    }

    protected abstract void bindItemView(ViewDataBinding viewDataBinding, Object obj);

    /**
     * Overridable. The default waits until no new list has arrived for two seconds, then emits
     * only the latest one.
     */
    protected Observable getDebouncedItems() {
        
        return this.itemsSubject.debounce(2L, TimeUnit.SECONDS);
    }

    
    protected ItemViewHolder getNewViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    
    /**
     * Casts to ItemViewHolder, so every holder passed in must come from getNewViewHolder or
     * otherwise be an ItemViewHolder.
     */
    protected void populateItem(RecyclerView.ViewHolder viewHolder, Object obj) {
        bindItem((ItemViewHolder) viewHolder, obj);
    }
}
