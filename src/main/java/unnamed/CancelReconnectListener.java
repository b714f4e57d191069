package unnamed;

import com.mimerio.evoclient.app.EVOPTTActivity;

/**
 * Stops the pending reconnect.
 */
public class CancelReconnectListener extends DismissListener {
    public CancelReconnectListener(EVOPTTActivity activity) {
        super(activity);
    }
}
