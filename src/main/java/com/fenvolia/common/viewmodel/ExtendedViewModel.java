package com.fenvolia.common.viewmodel;

import java.util.Collection;

import io.reactivex.Observable;

/**
 * View model with visibility, loading, enabled and scale state, each exposed with a change stream.
 */
public interface ExtendedViewModel extends ActivityViewModel {
    boolean isVisible();

    boolean isCancelable();

    void configure(MenuOptions menuOptions);

    /**
     * Not cached: each call builds a new MenuOptions and runs configure on it.
     */
    default MenuOptions createConfig() {
        MenuOptions menuOptions = new MenuOptions();
        configure(menuOptions);
        return menuOptions;
    }

    String formatValue(Object obj);

    boolean isEnabled();

    boolean isLoading();

    Observable getClickEvents();

    Observable getLoadingChanges();

    Observable getEnabledChanges();

    Observable getScaleChanges();

    void setScale(float scale);

    void refresh();

    void setListener(SavedPosition savedPosition);

    void setItems(Collection collection);
}
