package util.function;

/**
 * Callback that takes two untyped arguments and returns nothing.
 */
public interface BiAction {
    public void run(Object obj1, Object obj2);
}
