/*
 * Supplies a value from call(); RxSchedulers.fromCallable runs it on io.
 */
package util.function;

public interface Producer<T> {
    public T call();
}
