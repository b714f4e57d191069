// Stand-in for Google Play services' location settings check (not to be had).
package com.google.android.gms.common.api;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import unnamed.ConnectionResult;

/** An API client. */
public abstract class c {
    public interface a {
        /** Connected. */
        void Z(Bundle hint);
        /** Suspended. */
        void y(int cause);
    }

    public interface b {
        /** Failed. */
        void D(ConnectionResult result);
    }

    /** Every client made. */
    public static final Set<c> a = new HashSet<>();
}
