/*
 * Base AndroidViewModel that lazily builds its repository, view state and disposable set, and
 * carries lifecycle hooks bound through LifecycleObserver annotations. createRepository and
 * createState run once, on the first getRepository or getState, not during construction.
 * announceState edits the state in place and then pushes the same object on the action subject;
 * onCleared disposes the shared subscriptions.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.App;

import java.util.ArrayList;

public abstract class ModelBaseImpl<TRepository extends RepositoryBase, TViewState extends ViewState> extends AndroidViewModel implements ActivityViewModel, LifecycleObserver {
    /**
     * Created on first use, so a model that never subscribes never allocates one.
     */
    private final kotlin.Lazy disposablesLazy = kotlin.LazyKt.lazy(() -> newCompositeDisposable());
    private final kotlin.Lazy repositoryLazy;
    private final kotlin.Lazy stateLazy;
    private final PublishSubject stateSubject;

    public ModelBaseImpl(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        // The lazy hooks call abstract factories, so those run on first access rather than inside
        // this constructor.
        this.stateLazy = kotlin.LazyKt.lazy(() -> initState(this));
        PublishSubject subject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
        this.stateSubject = subject;
        this.repositoryLazy = kotlin.LazyKt.lazy(() -> initRepository(this));
    }

    public static kotlin.Unit keepStateDefault(ViewState viewState) {
        return keepState(viewState);
    }

    // Falls back to a state changer that leaves the state untouched when none is given
    public static void announceState$default(ModelBaseImpl modelBaseImpl, Function1 function1, int i, Object obj) {
        // A non-null last argument marks a super call, which this default-argument form cannot
        // serve.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: announceState");
        }
        // Bit 0 of i set means no changer was given, so the no-op keepStateDefault is used: i = 1
        // announces the state unchanged, i = 0 uses function1.
        modelBaseImpl.announceState((i & 1) != 0 ? (given -> keepStateDefault((ViewState) given)) : function1);
    }

    private static kotlin.Unit keepState(ViewState viewState) {
        Intrinsics.checkNotNullParameter(viewState, "<this>");
        return kotlin.Unit.INSTANCE;
    }

    private static io.reactivex.disposables.CompositeDisposable newCompositeDisposable() {
        return new io.reactivex.disposables.CompositeDisposable();
    }

    private static RepositoryBase initRepository(ModelBaseImpl impl) {
        return impl.createRepository();
    }

    private static ViewState initState(ModelBaseImpl impl) {
        return impl.createState();
    }

    public final void announceState(Function1 stateChanger) {
        Intrinsics.checkNotNullParameter(stateChanger, "stateChanger");
        // The changer edits the state before the same object is emitted, so observers receive the
        // changed state.
        stateChanger.invoke(getState());
        getActionSubject().onNext(getState());
    }

    /**
     * The application must be an App, or the cast throws ClassCastException.
     */
    protected final App getApp() {
        return (App) getApplication();
    }

    protected final io.reactivex.disposables.CompositeDisposable getDisposables() {
        return (io.reactivex.disposables.CompositeDisposable) this.disposablesLazy.getValue();
    }

    protected final RepositoryBase getRepository() {
        return (RepositoryBase) this.repositoryLazy.getValue();
    }

    @Override
    public void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
    }

    @Override
    public int getMenuResId() {
        // Zero means no menu resource; ModelBaseAdapterImpl overrides it.
        return 0;
    }

    @Override
    public ArrayList getMenuItems() {
        return ActivityViewModel.super.getMenuItems();
    }

    @Override
    public TViewState getState() {
        return (TViewState) this.stateLazy.getValue();
    }

    protected final android.content.Context getContext() {
        return getApplication();
    }

    // The application context serves as the host context for loading resources and images
    protected final android.content.Context getCommonHost() {
        return getApplication();
    }

    @Override
    public PublishSubject getActionSubject() {
        // The action subject is this class's stateSubject field, distinct from the subject
        // ModelBaseAdapterImpl returns from getStateSubject.
        return this.stateSubject;
    }

    @Override
    public void signal(PublishSubject actionSubject) {
        ActivityViewModel.super.signal(actionSubject);
    }

    @Override
    public void fillMenuItems(ArrayList options) {
        Intrinsics.checkNotNullParameter(options, "options");
    }

    @Override
    protected void onCleared() {
        // Creates the composite if none existed, then disposes it.
        getDisposables().dispose();
    }

    protected abstract RepositoryBase createRepository();

    protected abstract ViewState createState();

    /**
     * Empty hooks bound to lifecycle events by annotation; subclasses override them, as
     * ModelBaseAdapterImpl does for pause and resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }
}
