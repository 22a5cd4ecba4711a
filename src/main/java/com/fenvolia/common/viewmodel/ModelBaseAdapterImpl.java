/*
 * Base view model for list screens that connects a list repository, a ListViewState and the
 * screen's toolbar menu. Menu clicks, pinch scales and lifecycle calls either update the view
 * state, forward to the repository, or emit on one of four subjects (state, mode, hide, refresh
 * request) that the screen observes. Menu entries are registered in fillMenuItems as pairs of a
 * click handler and a prepare handler, which reach private static helpers through public static
 * bridges. Repository calls go through a raw RepositoryBaseList cast, and onCleared disposes both
 * the subscriptions and the repository.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.subjects.PublishSubject;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.IconResources;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.ResourceIds;
import com.fenvolia.common.ViewIds;

import java.util.ArrayList;
import java.util.Collection;

import io.reactivex.functions.Consumer;

/**
 * The data-source type parameters only constrain which repository type is accepted; the body
 * addresses the repository as a raw RepositoryBaseList.
 */
public abstract class ModelBaseAdapterImpl<TDataSourceCache extends ModelListActions, TDataSourceRefresher extends ModelListActions, TRepository extends RepositoryBaseList<? extends TDataSourceCache, ? extends TDataSourceRefresher, TItem, TItems>, TItems extends ModelList<TItem>, TItem, TViewState extends ListViewState> extends ModelBaseImpl<TRepository, TViewState> implements ExtendedViewModel {
    private final boolean actionEnabled;
    private final int actionIconRes;
    private final PublishSubject hideSubject;
    private boolean loading;
    private final PublishSubject modeSubject;
    private final boolean paginated;
    private final PublishSubject refreshRequest;
    private boolean selectionEnabled;
    private boolean hideEnabled;
    private final PublishSubject stateSubject;
    private final boolean filterEnabled = true;
    private final int menuResId = ResourceIds.listMenu;

    /**
     * Callback of the add MenuOption: the chosen object is passed to addItem, which appends it to
     * the repository.
     */
    private static kotlin.Unit addFromOption(ModelBaseAdapterImpl modelBaseAdapterImpl, Object obj) {
        modelBaseAdapterImpl.addItem(obj);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Enabled check for the add option; it ignores the object and follows isFilterEnabled, which
     * is fixed at true.
     */
    private static boolean isAddOptionEnabled(ModelBaseAdapterImpl modelBaseAdapterImpl, Object obj) {
        return modelBaseAdapterImpl.isFilterEnabled();
    }

    /**
     * Lets ErrorHandler reach the private reportError.
     */
    public static void forwardError(ModelBaseAdapterImpl modelBaseAdapterImpl, Throwable th) {
        modelBaseAdapterImpl.reportError(th);
    }

    /**
     * Adapts a Kotlin Function1 to an RxJava Consumer for success values.
     */
    private static void deliverItem(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    /**
     * Same adaptation for the error callback, which receives an ErrorHandler.
     */
    private static void deliverError(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    /**
     * These public bridges are what the lambdas in fillMenuItems call; each forwards to the
     * matching private helper.
     */
    public static void prepareActionItem(ModelBaseAdapterImpl impl, MenuItem item) {
        updateActionItem(impl, item);
    }

    public static void clickListMode(ModelBaseAdapterImpl impl, MenuItem item) {
        toggleListMode(impl, item);
    }

    public static void clickHide(ModelBaseAdapterImpl impl, MenuItem item) {
        hide(impl, item);
    }

    public static void prepareListModeItem(ModelBaseAdapterImpl impl, MenuItem item) {
        updateListModeItem(impl, item);
    }

    public static void clickAction(ModelBaseAdapterImpl impl, MenuItem item) {
        runAction(impl, item);
    }

    public static void prepareHideItem(ModelBaseAdapterImpl impl, MenuItem item) {
        updateHideItem(impl, item);
    }

    /**
     * Emits false on hideSubject; the menu item itself is not read.
     */
    private static void hide(ModelBaseAdapterImpl impl, MenuItem item) {
        impl.getHideSubject().onNext(Boolean.FALSE);
    }

    /**
     * A null item means the menu has no such entry, so nothing is done. hideEnabled has no setter
     * and stays false, so the item is made invisible rather than given the hide icon.
     */
    private static void updateHideItem(ModelBaseAdapterImpl impl, MenuItem item) {
        if (item == null) {
            return;
        }
        if (impl.isHideEnabled()) {
            item.setIcon(IconResources.hideIcon);
            item.setEnabled(true);
            return;
        }
        item.setVisible(false);
    }

    // Switches to the next list mode and publishes it
    private static void toggleListMode(ModelBaseAdapterImpl impl, MenuItem item) {
        PublishSubject subject = impl.getModeSubject();
        ListViewState state = (ListViewState) impl.getState();
        ListMode mode = state.getListMode();
        ListMode[] modes = ListMode.values();
        // Wraps around by modulo: Grid (0) gives (0 + 1) % 2 = 1, List, and List (1) gives 2 % 2 =
        // 0, Grid. The new mode is written to the preference-backed state first and then read back
        // for the emission.
        state.setListMode(modes[(mode.ordinal() + 1) % modes.length]);
        subject.onNext(state.getListMode());
    }

    private static void updateListModeItem(ModelBaseAdapterImpl impl, MenuItem item) {
        if (item != null) {
            ListMode mode = ((ListViewState) impl.getState()).getListMode();
            Drawable drawable;
            // The icon shows the current mode, not the one a click would switch to.
            switch (mode) {
                case Grid:
                    drawable = AndroidUtils.getDrawableX(IconResources.gridModeIcon, null);
                    break;
                case List:
                    drawable = AndroidUtils.getDrawableX(IconResources.listModeIcon, null);
                    break;
                default:
                    // Reached only by a ListMode constant that has no branch above.
                    throw new NoWhenBranchMatchedException();
            }
            item.setIcon(drawable);
        }
    }

    /**
     * Only emits on refreshRequest; refresh() is not called here.
     */
    private static void runAction(ModelBaseAdapterImpl impl, MenuItem item) {
        impl.requestRefresh();
    }

    private static void updateActionItem(ModelBaseAdapterImpl impl, MenuItem item) {
        if (item == null) {
            return;
        }
        if (impl.isActionEnabled()) {
            item.setIcon(impl.getActionIcon());
            // In this branch isActionEnabled is already true, so the item ends up enabled.
            item.setEnabled(impl.isActionEnabled());
            return;
        }
        item.setVisible(false);
    }

    public ModelBaseAdapterImpl(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        // State, hide and refresh subjects come from the shared subjectFactory, while modeSubject
        // is a plain PublishSubject.
        this.stateSubject = ActivityViewModel.subjectFactory.createSubject();
        PublishSubject subject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
        this.modeSubject = subject;
        this.actionEnabled = true;
        this.actionIconRes = IconResources.actionIcon;
        this.hideSubject = ActivityViewModel.subjectFactory.createSubject();
        this.paginated = true;
        this.refreshRequest = ActivityViewModel.subjectFactory.createSubject();
    }

    /**
     * Emits on the state subject through ActivityViewModel.signal; onPause and refresh use it.
     */
    private void notifyStateChanged() {
        signal(getStateSubject());
    }

    /**
     * Errors are not shown here; they are posted to the repository through postError.
     */
    private void reportError(Throwable th) {
        ((RepositoryBaseList) getRepository()).postError(th);
    }

    @Override
    public void configure(MenuOptions options) {
        Intrinsics.checkNotNullParameter(options, "options");
        // One add option whose action is addItem and whose enabled check is isFilterEnabled.
        options.add(new MenuOption(Integer.valueOf(IconResources.addIcon), LogLevels.addTitle, obj -> addFromOption(this, obj), obj -> isAddOptionEnabled(this, obj)));
    }

    @Override
    public void setItems(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        ((RepositoryBaseList) getRepository()).setItems(items, false);
    }

    @Override
    public int getMenuResId() {
        return this.menuResId;
    }

    /**
     * Subscribes observer to a dialog result observed on the main thread and keeps the
     * subscription in the shared disposables, so onCleared ends it. A null dialogResult, or a null
     * from observeOnMainSingle, makes no subscription and passes null to addIfNotNull.
     */
    protected final io.reactivex.disposables.CompositeDisposable subscribeObserver(io.reactivex.Single dialogResult, Function1 observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
        io.reactivex.Single mainResult;
        io.reactivex.disposables.Disposable disposable;
        if (dialogResult != null && (mainResult = app.rx.RxExtensionsKt.observeOnMainSingle(dialogResult)) != null) {
            Consumer onItem = obj -> deliverItem(observer, obj);
            // Errors go to an ErrorHandler bound to this instance, so they end in reportError and
            // the repository's postError.
            Function1 onError = new ErrorHandler(this);
            disposable = mainResult.subscribe(onItem, obj -> deliverError(onError, obj));
        } else {
            disposable = null;
        }
        return AndroidUtils.addIfNotNull(disposables, disposable);
    }

    public void requestRefresh() {
        getRefreshRequest().onNext(Boolean.TRUE);
    }

    @Override
    public void setScale(float scale) {
        ListViewState listViewState = (ListViewState) getState();
        // The pinch factor multiplies the stored scale before the clamp below.
        listViewState.setCurrentScale(listViewState.getCurrentScale() * scale);
        ListViewState listViewState2 = (ListViewState) getState();
        // Clamps to 0.1 to 5.0: a stored 4.0 times 1.5 gives 6.0, cut to 5.0; a stored 0.2 times
        // 0.25 gives 0.05, raised to 0.1.
        listViewState2.setCurrentScale(Math.max(0.1f, Math.min(((ListViewState) getState()).getCurrentScale(), 5.0f)));
        // Subclasses see only the clamped value; onZoomChanged does nothing here.
        onZoomChanged(((ListViewState) getState()).getCurrentScale());
    }

    public void addItem(TItem item) {
        ((RepositoryBaseList) getRepository()).addItem(item, false);
    }

    @Override
    public boolean isCancelable() {
        return this.selectionEnabled;
    }

    @Override
    public boolean isEnabled() {
        return ((RepositoryBaseList) getRepository()).isEnabled();
    }

    @Override
    public boolean isLoading() {
        return this.paginated;
    }

    @Override
    public MenuOptions getMenuOptions() {
        return ExtendedViewModel.super.getMenuOptions();
    }

    @Override
    public boolean isVisible() {
        return this.loading;
    }

    @Override
    public void onPause() {
        // On pause only the state subject fires; the repository is not told.
        notifyStateChanged();
    }

    @Override
    public void onResume() {
        ((RepositoryBaseList) getRepository()).resume();
    }

    @Override
    public void setListener(SavedPosition savedPosition) {
        // Stores the position in the view state, whose delegate keys it by the screen class.
        Intrinsics.checkNotNullParameter(savedPosition, "savedPosition");
        ((ListViewState) getState()).setSavedPosition(savedPosition);
    }

    protected void onZoomChanged(float scale) {
    }

    public int getActionIcon() {
        return this.actionIconRes;
    }

    /**
     * State is signalled before the repository refresh starts.
     */
    @Override
    public void refresh() {
        notifyStateChanged();
        ((RepositoryBaseList) getRepository()).refresh(false);
    }

    @Override
    public io.reactivex.subjects.ReplaySubject getPageInfo() {
        return ((RepositoryBaseList) getRepository()).getPageInfo();
    }

    @Override
    public PublishSubject getModeSubject() {
        return this.modeSubject;
    }

    @Override
    public PublishSubject getRefreshRequest() {
        return this.refreshRequest;
    }

    public PublishSubject getHideSubject() {
        return this.hideSubject;
    }

    @Override
    public PublishSubject getStateSubject() {
        return this.stateSubject;
    }

    public boolean isActionEnabled() {
        return this.actionEnabled;
    }

    public boolean isFilterEnabled() {
        return this.filterEnabled;
    }

    public boolean isHideEnabled() {
        return this.hideEnabled;
    }

    @Override
    public boolean canRefresh() {
        // Refresh is always allowed at this level.
        return true;
    }

    /**
     * No info dialog at the start unless a screen asks for one.
     */
    @Override
    public boolean shouldShowInfoOnStart() {
        return false;
    }

    @Override
    public boolean shouldShowDividers() {
        return false;
    }

    /**
     * The text that names an item, e.g. in the title of its actions sheet.
     */
    @Override
    public String formatValue(Object obj) {
        // The cast to TItem is unchecked, so an object of the wrong type fails only inside the
        // subclass's getItemName.
        return getItemName((TItem) obj);
    }

    public abstract String getItemName(TItem item);

    @Override
    public void fillMenuItems(ArrayList options) {
        Intrinsics.checkNotNullParameter(options, "options");
        // Parent entries come first.
        super.fillMenuItems(options);
        // Three handlers for list mode, action and hide, each pairing a click callback with a
        // prepare callback that sets the item's icon, enabled flag or visibility.
        CollectionsKt.addAll(options, new MenuItemHandler[]{new MenuItemHandler(ViewIds.menuListMode, item -> clickListMode(this, (MenuItem) item),
                item -> prepareListModeItem(this, (MenuItem) item)),
                new MenuItemHandler(ViewIds.menuAction, item -> clickAction(this, (MenuItem) item),
                item -> prepareActionItem(this, (MenuItem) item)),
                new MenuItemHandler(ViewIds.menuHide, item -> clickHide(this, (MenuItem) item),
                item -> prepareHideItem(this, (MenuItem) item))});
    }

    @Override
    protected void onCleared() {
        // Subscriptions are disposed via super first, then the repository's own disposables;
        // getRepository builds the repository on first access, so one never used is created here
        // just to be disposed.
        super.onCleared();
        getRepository().dispose();
    }
}
