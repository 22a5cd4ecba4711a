/*
 * Calls a no-argument reflected method on a fixed target and rethrows whatever is thrown, so an
 * exception from the method itself surfaces wrapped in InvocationTargetException.
 */
package com.fenvolia.common;

import java.lang.reflect.Method;

public final class MethodInvoker {
    private final Object target;
    private final Method method;

    public MethodInvoker(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    public final Object invoke() {
        try {
            // Method.invoke accepts a null argument array for a method with no parameters.
            return method.invoke(target, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions unchanged, without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
