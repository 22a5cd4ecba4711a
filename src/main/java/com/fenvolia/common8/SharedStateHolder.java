package com.fenvolia.common8;

public abstract class SharedStateHolder {
    /**
     * Every caller reads the holder through this one static field.
     */
    private static final P3.f_2 instanceLazy = P3.g_2.a(() -> new MediaSessionHolder());

    public static final MediaSessionHolder getInstance() {
        return (MediaSessionHolder) instanceLazy.getValue();
    }
}
