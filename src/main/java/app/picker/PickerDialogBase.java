/*
 * Shared machinery for modal item pickers shown in an AlertDialog. Static entry points either
 * block the caller until a pick arrives or deliver it through a callback. When the given context
 * is not an Activity, they host the dialog in a blank themed activity and finish that activity
 * afterwards. Each entry builds a concrete picker through a factory, and showItems posts a
 * PickerDialogPresenter to the main thread. The presenter inflates the subclass layout, wires up
 * filtering, cancel and click handling, and fills the list through refreshItems and
 * populateAdapter. The picked item, or null on cancel or failure, goes to the action given to
 * showItems.
 */
package app.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvolia.common.App;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.ThemeResourceId;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.activity.ActivityBlank;
import com.fenvolia.common.dialogs.list.DialogListItems;

import java.util.ArrayList;
import java.util.Collection;

import util.function.Action;
import util.function.Transformer;

public abstract class PickerDialogBase
{
    /**
     * Optional overrides used on the blocking path: a theme wrapped around the dialog context, and
     * a fallback layout for each row. A null or 0 in either field means it is not set, and the
     * setters return this so calls can be chained.
     */
    public static class PickerStyle
    {
        private Integer fallbackResId;
        private Integer themeResId;

        public Integer getFallbackResId()
        {
            return fallbackResId;
        }

        public Integer getThemeResId()
        {
            return themeResId;
        }

        public PickerStyle setFallbackResId(Integer fallbackLayoutId)
        {
            this.fallbackResId = fallbackLayoutId;
            return this;
        }

        public PickerStyle setThemeResId(Integer themeResId)
        {
            this.themeResId = themeResId;
            return this;
        }
    }

    /**
     * Assigned by the presenter from the inflated layout. It is null until the dialog is built,
     * and populateAdapter skips the adapter while it is null.
     */
    AbsListView listView;
    EditText filterInput;
    /**
     * The currently shown items. refreshItems replaces them on every filter change, so click
     * positions index into the filtered list.
     */
    private DialogListItems items;
    private Activity activity;
    private boolean html = false;
    /**
     * Row layout override from the callback path. It takes precedence over the PickerStyle
     * fallback in populateAdapter.
     */
    private Integer styleResId;
    private PickerStyle styleOptions;

    /**
     * Creates an empty PickerStyle on first use, so callers never get null. Passing null to
     * setStyleOptions makes this create a fresh one.
     */
    public PickerStyle getStyleOptions()
    {
        if (styleOptions == null)
            styleOptions = new PickerStyle();

        return styleOptions;
    }

    protected PickerDialogBase(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Layout used for each row or cell when neither override applies.
     */
    protected abstract int getDialogLayoutId();

    /**
     * Layout inflated as the dialog body. It should contain ViewIds.listItems and may contain
     * ViewIds.filterText.
     */
    protected abstract int getItemLayoutId();

    /**
     * Hook run on the main thread with the full, unfiltered items before the first refresh is
     * posted.
     */
    protected void onItemsReady(DialogListItems items)
    {
    }

    protected abstract void setupListView(AbsListView listView);

    /**
     * Wraps the activity in the PickerStyle theme when that theme id is set and nonzero, and
     * otherwise returns the activity itself.
     */
    private Context createThemedContext() {
        Integer dialogStyleId = getStyleOptions().getThemeResId();
        if (dialogStyleId != null && dialogStyleId != 0) {
            return new ContextThemeWrapper(activity, dialogStyleId);
        }
        return activity;
    }

    private void populateAdapter(DialogListItems items)
    {
        // Row layout priority is styleResId, then the PickerStyle fallback, then the subclass
        // default. For example, styleResId 0 with a null fallback falls through to
        // getDialogLayoutId().
        int defaultLayoutId = this.getDialogLayoutId();
        Integer fallbackLayoutId = getStyleResId();
        if (fallbackLayoutId == null || fallbackLayoutId == 0)
            fallbackLayoutId = getStyleOptions().getFallbackResId();
        int layoutResId = (fallbackLayoutId != null && fallbackLayoutId != 0)
                ? fallbackLayoutId
                : defaultLayoutId;

        Context dialogContext = createThemedContext();
        // Each refresh builds a new adapter over the given items, which is why filtering can swap
        // whole lists.
        PickerListAdapter adapter = new PickerListAdapter(dialogContext, items, layoutResId, isHtml());
        if (listView != null) {
            listView.setAdapter(adapter);
            // 70% of the screen height
            int screenHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.7);
            if (listView instanceof ListView) {
                // Only a ListView gets the height cap, so a GridView keeps its layout height.
                DpConverter.setListViewHeight((ListView) listView, screenHeight);
            }
        }
    }

    /**
     * Lets the presenter read the owner's current item list, which refreshItems may have replaced
     * with a filtered list.
     */
    static DialogListItems getItems(PickerDialogBase dialog) {
        return dialog.items;
    }

    /**
     * Gives the presenter the themed context, so the dialog and its rows use the PickerStyle
     * theme.
     */
    static Context getContext(PickerDialogBase dialog) {
        return dialog.createThemedContext();
    }

    public static PickerItem showDialog(Context ctx, String title, DialogListItems pickerItems, Transformer pickerDialogFactory)
    {
        return showDialogBlocking(ctx, title, pickerItems, pickerDialogFactory, null);
    }

    /**
     * Returns null at once for a null context. Otherwise it waits through CallbackFuture, with
     * 30000 passed as the limit, for the action given to showItems to set a result. It then
     * returns that item, which is null after a cancel or a failure.
     */
    public static PickerItem showDialogBlocking(Context ctx, String title, DialogListItems pickerItems, Transformer modalDialogFactory, PickerStyle styleOptions)
    {
        Activity activity;

        boolean isActivity = false;
        if (ctx == null)
            return null;

        // A non-activity context gets a blank activity with the blank theme to host the dialog,
        // and that activity is finished once the wait returns.
        if (Activity.class.isAssignableFrom(ctx.getClass())) {
            isActivity = true;
            activity = (Activity) ctx;
        }
        else
        {
            activity = ActivityBlank.createWithTheme(ctx, ThemeResourceId.blankActivityTheme);
        }

        PickerItem item = (PickerItem) CallbackFuture.getNoExceptionsStatic(30000, resultSetter -> {
            try
            {
                final PickerDialogBase dialog = (PickerDialogBase)modalDialogFactory.call(activity);
                // The options may be null, in which case getStyleOptions later creates an empty
                // set.
                dialog.setStyleOptions(styleOptions);
                dialog.showItems(title, pickerItems, new Action<PickerItem>() {
                    @Override
                    public void run(PickerItem value) {
                        ((CallbackFuture.TimedTask.TimedCallbackTask) resultSetter).setResult(value);
                    }
                });
            }
            catch (Exception e)
            {
                // A factory or showItems failure is logged and reported as null.
                e.printStackTrace();
                ((CallbackFuture.TimedTask.TimedCallbackTask) resultSetter).setResult(null);
            }
        });

        // Only the blank host created above is finished, and a caller's own activity is left open.
        if (!isActivity)
        {
            activity.finish();
        }
        return item;
    }

    /**
     * Maps every element to a PickerItem, shows the picker, and returns the first element whose
     * mapToId value equals the picked key. It returns null on cancel or when nothing matches. An
     * element whose mapping throws, including a failed cast, is reported through
     * Util.handleException and skipped.
     */
    public static Object findInCollection(final Context context, String title, Collection collection, Transformer mapToItem, Transformer mapToId, Transformer pickerDialogFactory)
    {
        DialogListItems listItems = new DialogListItems();
        for(Object o : collection)
        {
            try {
                listItems.add((PickerItem)mapToItem.call(o));
            } catch (Exception e) {
                e.printStackTrace();
                Util.handleException(context, e);
            }
        }

        PickerItem pickerItem = showDialog(context, title, listItems, pickerDialogFactory);
        if (pickerItem == null)
            return null;

        for(Object o : collection)
        {
            try {
                String itemId = (String) mapToId.call(o);
                // A null id throws here inside the try, and it is reported like any other mapping
                // error.
                if (itemId.equals(pickerItem.getKey()))
                    return o;
            } catch (Exception e) {
                e.printStackTrace();
                Util.handleException(context, e);
            }
        }

        return null;
    }

    /**
     * Action used on the non-activity path. It finishes the blank host before passing the item, or
     * null on cancel or failure, to the caller's action, which may itself be null.
     */
    static class ItemCallbackWrapper implements Action<PickerItem>
    {
        final boolean fromActivity;
        final Activity activity;
        final Action<PickerItem> callback;

        ItemCallbackWrapper(boolean fromActivity, Activity activity, Action<PickerItem> callback) {
            this.fromActivity = fromActivity;
            this.activity = activity;
            this.callback = callback;
        }

        public void onItemPicked(PickerItem item)
        {
            // The blank host activity is closed once an item is picked
            if (!this.fromActivity)
            {
                this.activity.finish();
            }
            if (this.callback !=null)
            {
                this.callback.run(item);
            }
        }

        @Override
        public void run(PickerItem value) {
            onItemPicked(value);
        }
    }


    /**
     * Null or empty items call itemCallback with null at once and show nothing, so itemCallback
     * must not be null. The html flag and styleResId are applied only when the context is an
     * Activity, so the blank-activity path uses the picker's defaults.
     */
    public static void showDialogWithCallback(Context context, String title, DialogListItems pickerItems, final Action<PickerItem> itemCallback, Transformer pickerFactory, boolean html, Integer styleResId)
    {
        if (pickerItems == null || pickerItems.size() == 0)
        {
            itemCallback.run(null);
        }
        else
        {
            boolean isActivity = false;
            if (Activity.class.isAssignableFrom(context.getClass())) {
                isActivity = true;
            }
            if (!isActivity) {
                // The blank activity is created asynchronously. The picker is built in this
                // callback, and the method returns before it runs.
                ActivityBlank.createAsync(context, ThemeResourceId.blankActivityTheme, new Action<Activity>() {
                    @Override
                    public void run(Activity activity) {
                        ItemCallbackWrapper callback = new ItemCallbackWrapper(false, activity, itemCallback);
                        try {
                            PickerDialogBase picker = (PickerDialogBase) pickerFactory.call(activity);
                            picker.showItems(title, pickerItems, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure to build or show the picker still goes through the
                            // wrapper, so the blank host is finished and the caller gets null.
                            callback.run(null);
                        }
                    }
                });
                return;
            }

            Activity activity = (Activity) context;
            try {

                PickerDialogBase picker = (PickerDialogBase)pickerFactory.call(activity);
                picker.setHtml(html);
                picker.setStyleResId(styleResId);
                picker.showItems(title, pickerItems, itemCallback);
            } catch (Exception e) {
                e.printStackTrace();
                itemCallback.run(null);
            }
        }
    }

    public Integer getStyleResId() {
        return styleResId;
    }

    public boolean isHtml() {
        return html;
    }

    public void setStyleResId(Integer dialogLayoutId) {
        this.styleResId = dialogLayoutId;
    }

    public void setStyleOptions(PickerStyle options) {
        this.styleOptions = options;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    /**
     * Stores the items and posts the presenter to the main thread, so this returns before the
     * dialog appears. actionPicked later receives the picked item, or null.
     */
    public void showItems(final String title, final DialogListItems items, final Action actionPicked)
    {
        this.items = items;
        MainThreadPoster runner = new MainThreadPoster();
        runner.post(new PickerDialogPresenter(this, title, items, actionPicked));
    }

    /**
     * Builds and shows the dialog on the main thread. Because it is an inner class, it writes
     * listView and filterInput on the enclosing picker and calls that picker's hooks.
     */
    class PickerDialogPresenter implements Runnable
    {

        final PickerDialogBase owner;
        final String title;
        final DialogListItems items;
        final Action actionPicked;
        PickerDialogPresenter(PickerDialogBase owner, String title, DialogListItems items, Action actionPicked)
        {
            this.owner = owner;
            this.title = title;
            this.items = items;
            this.actionPicked = actionPicked;
        }

        /**
         * Reads the position from the owner's current items, which after filtering are the
         * filtered list, so the position matches what is on screen. The action runs before the
         * dismiss, and a dismiss is not a cancel, so the cancel listener sends no second, null
         * result.
         */
        private void onItemClick(final Action actionPicked, final AlertDialog dialog, AdapterView adapterView, View view, int position, long id) {
            PickerItem item = getItems(owner).get(position);
            if (actionPicked!=null)
                actionPicked.run(item);
            Util.dismissDialog(dialog);
        }

        @Override
        public void run()
        {
            final Context context = getContext(owner);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(title);

            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(getItemLayoutId(), null, false);
            listView = (AbsListView)v.findViewById(ViewIds.listItems);
            filterInput = (EditText)v.findViewById(ViewIds.filterText);
            if (filterInput !=null)
            {
                // The filter field is offered only when the items allow filtering, and it is
                // hidden otherwise.
                if (items.canBeFiltered())
                {
                    class FilterWatcher implements TextWatcher
                    {

                        class ItemKeyFunction implements Transformer<PickerItem, String>
                        {
                            @Override
                            public String call(PickerItem item)
                            {
                                return item.getKey();
                            }
                        }

                        class ItemFilterFunction implements Transformer<PickerItem, Boolean>
                        {
                            final String filterLowerCase;

                            ItemFilterFunction(String filterLowerCase) {
                                this.filterLowerCase = filterLowerCase;
                            }

                            @Override
                            public Boolean call(PickerItem item)
                            {
                                // Case-insensitive substring match on the item text. For example,
                                // the filter "ma" keeps "Maps" and "Email".
                                return item.getText().toLowerCase().contains(filterLowerCase);
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                        {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                        {

                        }

                        @Override
                        public void afterTextChanged(Editable editable)
                        {
                            String filterText = null;
                            if (editable !=null)
                            {
                                filterText = editable.toString();
                            }
                            // An empty filter restores the presenter's original, unfiltered items.
                            // Otherwise the matching items are kept, items with a duplicate key
                            // are dropped, and the result is shown.
                            if (Util.isEmpty(filterText))
                                refreshItems(items);
                            else
                            {
                                String filterTextLowerCase = filterText.toLowerCase();
                                ArrayList<PickerItem> items = Predicates.distinctBy(App.getContext(), Predicates.filterNoContext(PickerDialogPresenter.this.items, new ItemFilterFunction(filterTextLowerCase)), new ItemKeyFunction());
                                refreshItems(new DialogListItems(items));
                            }
                        }
                    };
                    filterInput.addTextChangedListener(new FilterWatcher());
                }
                else
                    filterInput.setVisibility(View.GONE);
            }



            onItemsReady(items);

            // refreshItems posts its work, so the adapter is set only after this run finishes,
            // that is, after setupListView and the show below.
            refreshItems(items);

            setupListView(listView);

            builder.setView(v);

            // The Cancel button cancels the dialog, which runs the cancel listener below and
            // delivers null.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.setCancelable(true);
            // A back press and the Cancel button both end here and report null to the action.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface)
                {
                    if (actionPicked!=null) {
                        actionPicked.run(null);
                    }
                }
            });

            final AlertDialog dialog;
            try
            {
                // If showing fails, the action gets null and no click listener is attached.
                dialog = builder.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (actionPicked!=null) {
                    actionPicked.run(null);
                }
                return;
            }

            // The listener is attached after show, so that it has the created dialog to dismiss.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
            {
                public void onItemClick(AdapterView adapterView, View view, int position, long id)
                {
                    PickerDialogPresenter.this.onItemClick(actionPicked, dialog, adapterView, view, position, id);
                }
            });

        }
    }

    /**
     * Replaces the current items at once, so clicks see the new list, then posts the adapter
     * rebuild to the main thread.
     */
    public void refreshItems(final DialogListItems items)
    {
        this.items = items;
        MainThreadPoster runner = new MainThreadPoster();
        runner.post(new Runnable() {
            @Override
            public void run()
            {
                populateAdapter(items);
            }
        });
    }
}
