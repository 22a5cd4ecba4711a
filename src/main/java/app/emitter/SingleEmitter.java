package app.emitter;

import r3.k_2;
import r3.n_2;

// Prepares each subscriber, then hands it the single value from createValue().
public abstract class SingleEmitter extends k_2 {
    @Override
    protected final void c0(final n_2 observer) {
        prepare(observer);
        observer.onNext(createValue());
    }

    protected abstract void prepare(n_2 observer);
    protected abstract Object createValue();
}
