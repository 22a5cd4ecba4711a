/*
 * Two-argument untyped function whose apply may throw IOException.
 */
package util.function;

import java.io.IOException;

public interface BiFunctionThrowing {
    public Object apply(Object obj1, Object obj2) throws IOException;
}
