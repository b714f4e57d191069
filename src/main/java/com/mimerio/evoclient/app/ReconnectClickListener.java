/*
 * On confirmation, registers a one-shot callback and drops the current connection, so the chosen
 * server is connected once the old connection reports its end.
 */
package com.mimerio.evoclient.app;

import android.content.DialogInterface;

import unnamed.ServerEntry;

/**
 * Drops the current connection and connects to the chosen server afterwards.
 */
public class ReconnectClickListener implements DialogInterface.OnClickListener {
    public final EVOPTTActivity activity;
    public final ServerEntry server;

    public ReconnectClickListener(EVOPTTActivity activity, ServerEntry server) {
        this.activity = activity;
        this.server = server;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Added before disconnect is called, so the callback is already listed when the resulting
        // error is reported.
        activity.service.w_2.list.add(new OneShotDisconnectCallback(this));
        activity.service.x_2.disconnect();
    }
}
