// Stand-in for Google Play services' location settings check (not to be had).
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import unnamed.ApiClientType;
import unnamed.ApiDefaults;
import unnamed.ApiOptions;
import unnamed.ClientCallbacks;
import unnamed.LocationRequestCall;

/** The API client: it connects and runs calls. */
public class m extends c {
    public final Context context;
    public final Looper looper;
    public final List<c.a> connectedCallbacks;
    public boolean connected;

    public m(Context context, Lock lock, Looper looper, com.google.android.gms.common.internal.b settings, ApiDefaults availability,
            com.google.android.gms.common.api.a.a_2<ApiClientType, ApiOptions> signInBuilder, Map<?, ?> apiFlags, List<c.a> connectedCallbacks,
            List<c.b> failedCallbacks, Map<?, ?> clients, int autoManageId, int signInMode,
            ArrayList<ClientCallbacks> callbacks) {
        this.context = context;
        this.looper = looper;
        this.connectedCallbacks = connectedCallbacks;
    }

    /** The sign-in mode the clients need: 1 required, 3 none. */
    public static int i(Collection<com.google.android.gms.common.api.a.f> clients, boolean unused) {
        for (com.google.android.gms.common.api.a.f client : clients)
            if (client.i())
                return 1;
        return 3;
    }

    /** Connects. */
    public void e() {
        connected = true;
        for (c.a callback : connectedCallbacks)
            callback.Z(null);
    }

    /** Runs the call; its result comes on this client's looper. */
    public BasePendingResult h(LocationRequestCall call) {
        BasePendingResult pending = new BasePendingResult(looper);
        new Handler(looper).post(() -> pending.setResult(call.run(context)));
        return pending;
    }
}
