package util.function;

/**
 * Maps one value to another.
 */
public interface Transformer<T, R> {
    public R call(T obj);
}
