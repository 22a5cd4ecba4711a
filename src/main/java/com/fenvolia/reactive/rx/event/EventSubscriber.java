package com.fenvolia.reactive.rx.event;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Streams the events of one type from the app's EventBus. A subclass names the event type by
 * overriding onReceiveEvent with @Subscribe and calling super.
 */
public abstract class EventSubscriber<T> {
    private final ReplaySubject<T> events = ReplaySubject.create();

    public void onReceiveEvent(T event) {
        events.onNext(event);
    }

    /**
     * The subscriber is registered at once and events that come before the Observable is subscribed
     * are replayed to it. Disposing the subscription unregisters it.
     */
    public static <T> Observable<T> get(EventSubscriber<T> subscriber) {
        EventBus.getDefault().register(subscriber);
        return subscriber.events.doOnDispose(() -> EventBus.getDefault().unregister(subscriber));
    }
}
