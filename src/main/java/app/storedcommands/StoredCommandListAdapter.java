/*
 * Shows saved commands as cards that can be swiped away or dragged into a new order, and keeps the
 * database in step. A removal deletes the command's record after the base adapter handles it. A
 * reorder persists the whole list. A tap passes the StoredCommand to the caller's callback.
 */
package app.storedcommands;

import app.list.touch.SwipeListAdapter;

import app.databinding.ImageCardBinding;

import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.ImageLoadingKt;
import com.fenvolia.join.shortucts.stored.StoredCommand;

import java.util.ArrayList;

public final class StoredCommandListAdapter extends SwipeListAdapter {

    public StoredCommandListAdapter(Activity activity,
                                    StoredCommandList items,
                                    RecyclerView recyclerView,
                                    Function1 actionOnClick) {

        super(activity, items, recyclerView, command -> invokeAction(actionOnClick, (StoredCommand) command));
        // Numbers the items before display so positions match row order.
        items.updatePositions();
    }

    private static void invokeAction(Function1 actionOnClick, StoredCommand command) {
        actionOnClick.invoke(command);
    }

    @Override
    protected boolean isDragEnabled() {
        return true;
    }

    @Override
    public View getTouchTargetView(ViewDataBinding binding) {
        // Dragging starts from the card's left image.
        return this.findHandle((ImageCardBinding)binding);
    }

    @Override
    protected int getItemLayout() {
        return 2131492950;
    }

    @Override
    public void onItemRemoved(Object item) {
        this.deleteItem((StoredCommand)item);
    }

    @Override
    public void onItemsReordered(ArrayList items) {
        // A list that is not a StoredCommandList throws ClassCastException here.
        this.saveItems((StoredCommandList)items);
    }

    @Override
    public void bindItemView(ViewDataBinding binding, Object item) {
        this.bindCommand((ImageCardBinding)binding, (StoredCommand)item);
    }

    protected ImageView findHandle(ImageCardBinding binding) {
        return binding.leftImage;
    }

    protected void deleteItem(StoredCommand item) {
        super.onItemRemoved(item);
        item.deleteFromDb();
    }

    protected void saveItems(StoredCommandList items) {
        // The base adapter runs first, so persist renumbers and saves the list as the reorder left
        // it.
        super.onItemsReordered(items);
        items.persist();
    }

    protected void bindCommand(ImageCardBinding binding, StoredCommand item) {
        binding.badgeText.setText(item.getLabel());
        ImageView imageViewPreview = binding.rightImage;
        ImageLoadingKt.loadImage(imageViewPreview, item.getIcon());
        binding.captionText.setText(item.getDetails());
        final String textFooter = item.getEnabledStuff();
        // Setting visibility in both branches keeps a recycled row from showing a previous
        // command's footer.
        if (textFooter != null) {
            binding.footerText.setVisibility(0);
            binding.footerText.setText(textFooter);
        } else {
            binding.footerText.setVisibility(8);
        }
    }
}
