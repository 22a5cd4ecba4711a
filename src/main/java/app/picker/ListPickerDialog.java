/*
 * Shows picker items as a vertical list inside the shared picker dialog. The static helpers pass
 * PickerDialogBase a factory that builds a ListPickerDialog for the host activity, for blocking
 * picks, picks from an arbitrary collection, or picks reported through a callback. Layouts come
 * from LayoutIds2, and configureList is the hook where subclasses can adjust the ListView.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenvolia.common.LayoutIds2;
import com.fenvolia.common.dialogs.list.DialogListItems;

import java.util.Collection;

import util.function.Action;
import util.function.Transformer;

public class ListPickerDialog extends PickerDialogBase
{
    public static PickerItem showListPicker(Context context, String title, DialogListItems pickerItems)
    {
        // Blocks until the user picks, cancels or the wait ends, with no style options, and
        // returns the item or null.
        return showDialog(context, title, pickerItems, createFactory());

    }

    /**
     * mapToItem turns each element into a PickerItem, and mapToId must give the same key for the
     * element, so the picked key can be matched back to its element.
     */
    public static Object pickFromCollection(Context context, String title, Collection collection, Transformer mapToItem, Transformer mapToId)
    {
        return findInCollection(context, title, collection, mapToItem, mapToId, createFactory());
    }

    public static void showListPickerAsync(Context context, String title, DialogListItems pickerItems, final Action actionPicked, boolean html)
    {
        // html controls whether item text is parsed as HTML, and no row layout override is given.
        showDialogWithCallback(context, title, pickerItems, actionPicked, createFactory(), html, null);
    }

    private static Transformer createFactory() {
        // The raw Transformer receives an Object, so the host is cast to Activity here.
        return new Transformer() {
            @Override
            public ListPickerDialog call(Object activityObject) {
                Activity activity = (Activity)activityObject;
                return new ListPickerDialog(activity);
            }
        };
    }



    public ListPickerDialog(Activity activity)
    {
        super(activity);
    }

    @Override
    protected int getDialogLayoutId()
    {
        // Default layout of each row, used by populateAdapter when no override is set.
        return LayoutIds2.listRow;
    }

    @Override
    protected int getItemLayoutId()
    {
        // Inflated as the dialog body, so it must contain the ListView under ViewIds.listItems.
        return LayoutIds2.listPicker;
    }

    @Override
    protected void onItemsReady(DialogListItems items)
    {
        // This override only calls the base hook, so subclasses can extend it in the same way.
        super.onItemsReady(items);
    }

    @Override
    protected void setupListView(final AbsListView listView)
    {
        configureList((ListView) listView);
    }

    /**
     * Called on the main thread after the first refresh is posted and before the dialog is shown.
     */
    protected void configureList(final ListView listView) {
        // default implementation
    }
}
