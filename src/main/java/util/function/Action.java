package util.function;

/**
 * Callback that takes one argument and returns nothing.
 */
public interface Action<T> {
    public void run(T obj1);
}
