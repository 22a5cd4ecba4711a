package util.function;

/**
 * Callback that takes two arguments and returns nothing.
 */
public interface BiAction<T1, T2> {
    public void run(T1 obj1, T2 obj2);
}
