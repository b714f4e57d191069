// Stand-in for Google Play services' location settings check (not to be had).
package com.google.android.gms.common.internal;

/** Preconditions. */
public class f {
    public static <T> T g(T value, Object message) {
        if (value == null)
            throw new NullPointerException(String.valueOf(message));
        return value;
    }

    public static <T> T f(T value) {
        return g(value, "null reference");
    }

    public static void b(boolean argument, Object message) {
        if (!argument)
            throw new IllegalArgumentException(String.valueOf(message));
    }

    public static void i(boolean state, Object message) {
        if (!state)
            throw new IllegalStateException(String.valueOf(message));
    }
}
