// Stand-in for Google Play services' location settings check (not to be had).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/** An API: its client builder, its client key and its name. */
public class a<O> {
    public abstract static class a_2<T extends f, O> {
        public abstract T b(Context context, Looper looper, com.google.android.gms.common.internal.b settings,
                O options, c.a connected, c.b failed);
    }

    /** A client. */
    public interface f {
        /** Whether it needs a signed-in user. */
        boolean i();
    }

    public final a_2<?, O> a;
    public final Object b = new Object();
    public final String c;

    public a(String name, a_2<?, O> builder) {
        this.c = name;
        this.a = builder;
    }
}
