package app.emitter;

import io.reactivex.Observable;
import io.reactivex.Observer;

// Prepares each subscriber, then hands it the single value from createValue().
public abstract class SingleEmitter extends Observable {
    @Override
    protected final void subscribeActual(final Observer observer) {
        prepare(observer);
        observer.onNext(createValue());
    }

    protected abstract void prepare(Observer observer);
    protected abstract Object createValue();
}
