package com.fenvolia.reactive.rx.event;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

/**
 * Waits on the app's EventBus for one event. A subclass names the event type by overriding
 * onReceiveEvent with @Subscribe and calling super.
 */
public abstract class RxEventBus<T> {
    private final SingleSubject<T> event = SingleSubject.create();

    public void onReceiveEvent(T event) {
        EventBus.getDefault().unregister(this);
        this.event.onSuccess(event);
    }

    /**
     * The bus is registered at once, so an event posted before the Single is subscribed is kept. It
     * is unregistered after the first event, or when the subscriber disposes (on a timeout, say).
     */
    public static <T> Single<T> get(RxEventBus<T> bus) {
        EventBus.getDefault().register(bus);
        return bus.event.doOnDispose(() -> EventBus.getDefault().unregister(bus));
    }
}
