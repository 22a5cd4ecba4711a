/*
 * Shows picker items as a grid inside the shared picker dialog. Its static helpers hand
 * PickerDialogBase a factory that builds a GridPickerDialog for the host activity, in either the
 * blocking or the callback style. The base class inflates the picker layout, and setupListView
 * casts its list view to a GridView to set the column width and count.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.GridView;

import com.fenvolia.common.LayoutIds2;
import com.fenvolia.common.dialogs.list.DialogListItems;

import util.function.Action;
import util.function.Transformer;

public class GridPickerDialog extends PickerDialogBase
{

    /**
     * The PickerStyle can supply a dialog theme and a fallback cell layout, and it may be null.
     */
    public static PickerItem showGridPicker(Context context, String title, DialogListItems items, PickerStyle styleResId)
    {
        return showDialogBlocking(context, title, items, createFactory(), styleResId);
    }

    /**
     * styleResId overrides the cell layout, and it is applied only when the context is an
     * Activity.
     */
    public static void showGridPickerAsync(Context context, String title, DialogListItems items, Integer styleResId, final Action actionPicked)
    {
        showDialogWithCallback(context, title, items, actionPicked, createFactory(), false, styleResId);
    }

    private static Transformer createFactory() {
        return new Transformer<Activity, GridPickerDialog>() {
            @Override
            public GridPickerDialog call(Activity activity) {
                return new GridPickerDialog(activity);
            }
        };
    }

    public GridPickerDialog(Activity activity)
    {
        super(activity);
    }

    @Override
    protected int getDialogLayoutId()
    {
        // populateAdapter uses this as the layout of each cell when no style override is set.
        return LayoutIds2.gridCell;
    }

    @Override
    protected int getItemLayoutId()
    {
        // Inflated as the dialog body, so it must contain the grid that the presenter finds under
        // ViewIds.listItems.
        return LayoutIds2.gridPicker;
    }

    @Override
    protected void setupListView(final AbsListView listView)
    {
        configureGrid((GridView) listView);
    }

    protected void configureGrid(final GridView gridview) {
        // GridView takes this width in pixels, and the grid always uses four columns.
        gridview.setColumnWidth(100);
        gridview.setNumColumns(4);
    }



}
