package com.fenvolia.common.viewmodel;

import java.util.Collection;

import io.reactivex.Observable;

/**
 * View model of a list screen: the items, list mode, refresh requests and the actions offered for
 * an item, each change exposed as a stream.
 */
public interface ExtendedViewModel extends ActivityViewModel {
    boolean isVisible();

    boolean isCancelable();

    void configure(MenuOptions menuOptions);

    /**
     * Not cached: each call builds a new MenuOptions and runs configure on it.
     */
    default MenuOptions getMenuOptions() {
        MenuOptions menuOptions = new MenuOptions();
        configure(menuOptions);
        return menuOptions;
    }

    String formatValue(Object obj);

    boolean isEnabled();

    boolean isLoading();

    boolean canRefresh();

    boolean shouldShowInfoOnStart();

    boolean shouldShowDividers();

    Observable<LoadResult> getPageInfo();

    Observable<Boolean> getRefreshRequest();

    Observable<Boolean> getStateSubject();

    Observable<ListMode> getModeSubject();

    void setScale(float scale);

    void refresh();

    void setListener(SavedPosition savedPosition);

    void setItems(Collection collection);
}
