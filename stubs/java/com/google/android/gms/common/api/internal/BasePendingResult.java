// Stand-in for Google Play services' location settings check (not to be had).
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import unnamed.Result;
import unnamed.ResultCallback;

/** A result still to come, handed to its callback on the main thread. */
public class BasePendingResult {
    public static class CallbackHandler extends Handler {
        public CallbackHandler(Looper looper) {
            super(looper);
        }

        public void a(final ResultCallback callback, final Result result) {
            post(() -> callback.onResult(result));
        }
    }

    public final Object a = new Object();
    public final CallbackHandler b;
    /** Consumed. */
    public boolean j;
    /** Canceled. */
    public boolean k;
    public ResultCallback f_2;
    public Result result;

    public BasePendingResult(Looper looper) {
        b = new CallbackHandler(looper);
    }

    /** Ready. */
    public boolean c() {
        return result != null;
    }

    /** Takes the result. */
    public Result i() {
        synchronized (a) {
            j = true;
            return result;
        }
    }

    public void setResult(Result result) {
        synchronized (a) {
            this.result = result;
            if (f_2 != null)
                b.a(f_2, i());
        }
    }
}
