package unnamed;

import android.content.DialogInterface;

import com.mimerio.evoclient.app.EVOPTTActivity;

/**
 * Cancelling the connecting dialog stops connecting.
 */
public class CancelConnectListener implements DialogInterface.OnCancelListener {
    public final EVOPTTActivity activity;

    public CancelConnectListener(EVOPTTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.service.x_2.disconnect();
    }
}
