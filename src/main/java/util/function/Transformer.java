package util.function;

/**
 * Maps one untyped value to another; casting is left to callers.
 */
public interface Transformer {
    public Object call(Object obj);
}
