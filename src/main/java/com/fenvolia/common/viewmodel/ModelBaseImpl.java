package com.fenvolia.common.viewmodel;

import N3.b_2;

import a4.l_2;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import collectionsutil.k_2;

import com.fenvolia.common.App;

import java.util.ArrayList;

/**
 * Base view model: the state and the repository are created lazily, on first access, through the
 * abstract factories.
 */
public abstract class ModelBaseImpl<TRepository extends RepositoryBase, TViewState extends ViewState> extends AndroidViewModel implements ActivityViewModel, LifecycleObserver {
    private final P3.f_2 disposablesLazy = P3.g_2.a(() -> newCompositeDisposable());
    private final P3.f_2 repositoryLazy;
    private final P3.f_2 stateLazy;
    private final b_2 stateSubject;

    public ModelBaseImpl(Application app) {
        super(app);
        k_2.f(app, "app");
        // Deferred until the first getState, so the subclass's createState does not run during
        // this constructor.
        this.stateLazy = P3.g_2.a(() -> initState(this));
        b_2 subject = b_2.o0();
        k_2.e(subject, "create(...)");
        this.stateSubject = subject;
        this.repositoryLazy = P3.g_2.a(() -> initRepository(this));
    }

    public static P3.r_2 keepStateDefault(ViewState viewState) {
        return keepState(viewState);
    }

    // Falls back to a state changer that leaves the state untouched when none is given
    public static void announceState$default(ModelBaseImpl modelBaseImpl, l_2 function1, int i, Object obj) {
        // A non-null marker means a super call with default arguments, which this path cannot
        // serve.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: announceState");
        }
        // Bit 0 of i set means the caller omitted stateChanger, so the state is republished
        // unchanged.
        modelBaseImpl.announceState((i & 1) != 0 ? (given -> keepStateDefault((ViewState) given)) : function1);
    }

    private static P3.r_2 keepState(ViewState viewState) {
        k_2.f(viewState, "<this>");
        return P3.r_2.a;
    }

    private static v3.a_2 newCompositeDisposable() {
        return new v3.a_2();
    }

    private static RepositoryBase initRepository(ModelBaseImpl impl) {
        return impl.createRepository();
    }

    private static ViewState initState(ModelBaseImpl impl) {
        return impl.createState();
    }

    /**
     * The changer mutates the current state in place, then that same object is published on the
     * action subject.
     */
    public final void announceState(l_2 stateChanger) {
        k_2.f(stateChanger, "stateChanger");
        stateChanger.invoke(getState());
        getActionSubject().onNext(getState());
    }

    protected final App getApp() {
        return (App) getApplication();
    }

    protected final v3.a_2 getDisposables() {
        return (v3.a_2) this.disposablesLazy.getValue();
    }

    protected final RepositoryBase getRepository() {
        return (RepositoryBase) this.repositoryLazy.getValue();
    }

    @Override
    public void handleIntent(Intent intent) {
        k_2.f(intent, "intent");
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    @Override
    public ArrayList getMenuItems() {
        return ActivityViewModel.super.getMenuItems();
    }

    @Override
    public ViewState getState() {
        return (ViewState) this.stateLazy.getValue();
    }

    /**
     * This is the subject announceState publishes to; it is separate from ModelBaseAdapterImpl's
     * stateSubject.
     */
    @Override
    public b_2 getActionSubject() {
        return this.stateSubject;
    }

    @Override
    public void signal(b_2 actionSubject) {
        ActivityViewModel.super.signal(actionSubject);
    }

    @Override
    public void fillMenuItems(ArrayList options) {
        k_2.f(options, "options");
    }

    /**
     * Subclasses overriding this must call super, or these disposables are never disposed.
     */
    @Override
    protected void onCleared() {
        getDisposables().dispose();
    }

    protected abstract RepositoryBase createRepository();

    protected abstract ViewState createState();

    /**
     * Lifecycle callbacks are empty hooks; subclasses override only the events they need.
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
