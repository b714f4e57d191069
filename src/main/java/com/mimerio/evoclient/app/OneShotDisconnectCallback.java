/*
 * Waits for the next connection error, then connects to the server held by its
 * ReconnectClickListener and removes itself.
 */
package com.mimerio.evoclient.app;

import unnamed.ConnectionCallback;
import unnamed.ConnectionError;

/**
 * Connects to the chosen server once the old connection has ended, then removes itself.
 */
public class OneShotDisconnectCallback extends ConnectionCallback {
    public final ReconnectClickListener listener;

    public OneShotDisconnectCallback(ReconnectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnectionError(ConnectionError error) {
        listener.activity.connectToServer(listener.server);
        // Removing itself from service.w_2.list keeps later errors from starting another
        // connection.
        listener.activity.service.w_2.list.remove(this);
    }
}
