package util.function;

/**
 * Callback that takes one untyped argument; callers cast it as needed.
 */
public interface Action {
    public void run(Object obj1);
}
