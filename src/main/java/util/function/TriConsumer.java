/*
 * Callback that takes three untyped arguments and returns nothing.
 */
package util.function;

public interface TriConsumer
{
    void accept(final Object p0, final Object p1, final Object p2);
}
