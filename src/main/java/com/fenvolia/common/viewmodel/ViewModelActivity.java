/*
 * Base activity that binds a layout, gets its view model from ViewModelProviders and turns the
 * model's action stream into screen updates. Each state shows any error, goes to onStateReceived
 * and, on the first one only, also triggers onFirstStateReceived. Subscriptions made through
 * observeInMain live until onDestroy, while a second disposable set is cleared in onStop. The
 * options menu is built lazily from the model's menu resource and item handlers, and
 * invalidateOptionsMenu resets that lazy holder.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.LazyValue;
import com.fenvolia.common.LazyDelegate;
import com.fenvolia.common.Util;

import kotlin.reflect.KProperty;

import app.rx.RxExtensionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.Iterator;

public abstract class ViewModelActivity extends AppCompatActivity implements LifecycleOwner {

    /**
     * Becomes true after the first state is handled and stays true; handleState and
     * setTextIfNotFocused read it.
     */
    private boolean firstStateReceived;
    /**
     * True only while handleState is running; subclasses read it through isHandlingState.
     */
    private boolean handlingState;


    protected abstract Class getViewModelClass();

    protected abstract int getLayoutId();

    private ViewDataBinding dataBinding;

    private final Lazy<?> selfRef = LazyKt.lazy(() -> identity(this));

    private final Lazy<CompositeDisposable> stopDisposables = LazyKt.lazy(() ->  createStopDisposables());

    private final Lazy<CompositeDisposable> destroyDisposables = LazyKt.lazy(() ->  createDestroyDisposables());

    private final LazyDelegate optionsMenuDelegate = new LazyDelegate(() ->  createOptionsMenuHelper(this));

    /**
     * Lazy, so the provider lookup happens on first use.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(() ->  createViewModel(this));

    public ViewModel getViewModel() {
        return (ViewModel) viewModelLazy.getValue();
    }

    private static final ViewModel createViewModel(ViewModelActivity activity) {
        ViewModel viewModel = ViewModelProviders.of(activity).get(activity.getViewModelClass());
        // The cast requires the model class to implement LifecycleObserver, otherwise it throws
        // ClassCastException; callers elsewhere also cast the model to ActivityViewModel.
        activity.getLifecycle().addObserver((LifecycleObserver) viewModel);

        return viewModel;
    }

    protected final ViewModelActivity getSelfRef() {
        return (ViewModelActivity) selfRef.getValue();
    }

    private static final ViewModelActivity identity(ViewModelActivity activity) {
        return activity;
    }

    protected final ViewDataBinding getDataBinding() {
        ViewDataBinding dataBinding = this.dataBinding;
        if (dataBinding != null) {
            return dataBinding;
        }
        // Fails because the binding is only set in onCreate
        Intrinsics.throwUninitializedPropertyAccessException("dataBinding");

        return null;
    }

    private static final CompositeDisposable createStopDisposables() {
        return new CompositeDisposable();
    }

    private static final CompositeDisposable createDestroyDisposables() {
        return new CompositeDisposable();
    }

    protected final CompositeDisposable getDestroyDisposables() {
        return (CompositeDisposable) destroyDisposables.getValue();
    }

    protected final CompositeDisposable getStopDisposables() {
        return (CompositeDisposable) stopDisposables.getValue();
    }

    protected final boolean isHandlingState() {
        return this.handlingState;
    }

    protected void observeModel(final ViewModel model) {
        Intrinsics.checkNotNullParameter(model, "model");

        // Each emitted value is cast to ViewState and passed to handleState; because the
        // subscription goes through observeInMain, it ends in onDestroy.
        observeInMain(
                 ((ActivityViewModel) model).getActionSubject()
                , (given) -> dispatchState(ViewModelActivity.this, (ViewState) given)
        );
    }

    private static final Unit dispatchState(ViewModelActivity activity, ViewState state) {
        Intrinsics.checkNotNull(state);
        activity.handleState(state);
        return Unit.INSTANCE;
    }

    /**
     * Applies observeOnMain to the source, subscribes the observer through subscribeWithErrors,
     * and adds the resulting disposable to the destroy set so that onDestroy disposes it.
     */
    protected final <T> CompositeDisposable observeInMain(Observable<T> observable, Function1<? super T, Unit> observer) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(observer, "observer");
        CompositeDisposable disposables = getDestroyDisposables();
        Observable inMain = RxExtensionsKt.observeOnMain(observable);
        Intrinsics.checkNotNullExpressionValue(inMain, "observeInMain(...)");
        return AndroidUtils.addIfNotNull(disposables, RxExtensionsKt.subscribeWithErrors(
                inMain, observer
        ));
    }

    private static final OptionsMenu createOptionsMenuHelper(ViewModelActivity activity) {
        return activity.buildOptionsMenu();
    }

    private final LazyValue getOptionsMenuNotNull() {
        // propertyDelegates[0] describes the optionsMenuNotNull property; the delegate builds the
        // menu through buildOptionsMenu when asked.
        return this.optionsMenuDelegate.getValue(this, propertyDelegates[0]);
    }

    protected final OptionsMenu buildOptionsMenu() {
        OptionsMenu option = new OptionsMenu(((ActivityViewModel) getViewModel()).getMenuResId());
        // toArray into a MenuItemHandler array means every element the model adds in fillMenuItems
        // must be a MenuItemHandler, or the call throws ArrayStoreException.
        MenuItemHandler[] tArray = (MenuItemHandler[]) ((ActivityViewModel) getViewModel()).getMenuItems().toArray(new MenuItemHandler[0]);
        option.addItems(Arrays.copyOf(tArray, tArray.length));
        return option;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewDataBinding binding = DataBindingUtil.setContentView(this, getLayoutId());
        Intrinsics.checkNotNullExpressionValue(binding, "setContentView(...)");
        this.dataBinding = binding;

        // Subscribing before handleIntent runs means states emitted while the intent is handled
        // reach the subscription.
        observeModel(getViewModel());

        ActivityViewModel viewModel = (ActivityViewModel) getViewModel();
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        viewModel.handleIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        int menuId = ((OptionsMenu) getOptionsMenuNotNull().getValue()).getMenuResId();
        // A menu resource id of 0 means no menu: returning false keeps the options menu from being
        // shown, and the item handlers are not attached.
        if (menuId == 0) {
            return false;
        }
        getMenuInflater().inflate(menuId, menu);
        ((OptionsMenu) getOptionsMenuNotNull().getValue()).onCreateMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposing the destroy set ends every subscription made through observeInMain, including
        // the action stream.
        getDestroyDisposables().dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ((OptionsMenu) getOptionsMenuNotNull().getValue()).onItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Iterator iterator = ((OptionsMenu) getOptionsMenuNotNull().getValue()).getItems().iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            ((MenuItemHandler) iterator.next()).prepare(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void invalidateOptionsMenu() {
        // Resets the initialized flag of the menu holder before asking the framework to recreate
        // the menu.
        getOptionsMenuNotNull().setInitialized(false);
        super.invalidateOptionsMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // clear, unlike dispose, leaves the set usable, so subscriptions can be added again after
        // the next onStart.
        getStopDisposables().clear();
        super.onStop();
    }

    protected abstract void onStateReceived(ViewState viewState);

    private final void handleState(ViewState state) {
        this.handlingState = true;
        ViewModelStateError error = state.getError();
        if (error != null) {
            Util.showError(this, error.getMessage());
        }
        onStateReceived(state);
        // The first-state hook runs after onStateReceived, so the subclass has already applied
        // that state; two states in a row call onStateReceived twice but onFirstStateReceived
        // once.
        if (!this.firstStateReceived) {
            onFirstStateReceived();
        }
        this.firstStateReceived = true;
        this.handlingState = false;
    }

    protected abstract void onFirstStateReceived();

    protected final void setTextIfNotFocused(EditText editText, String text) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        // Skips the update only when the field has focus and a state has already been handled. The
        // initial state therefore always fills the field, while later states leave text the user
        // is editing untouched.
        if (editText.isFocused() && this.firstStateReceived) {
            return;
        }
        editText.setText(text);
    }

    static final KProperty[] propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(ViewModelActivity.class, "optionsMenuNotNull", "getOptionsMenuNotNull()Lcom/fenvolia/common/LazyValue;", 0))};
}
