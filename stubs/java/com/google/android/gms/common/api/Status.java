// Stand-in for Google Play services' location settings check (not to be had).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class Status {
    /** The status code: 0 success, 6 resolution required. */
    public final int b;
    public final PendingIntent resolution;

    public Status(int code, PendingIntent resolution) {
        this.b = code;
        this.resolution = resolution;
    }

    /** Starts the resolution for a result. */
    public void m(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null)
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
