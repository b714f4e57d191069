package unnamed;

import android.content.DialogInterface;

import com.mimerio.evoclient.app.EVOPTTActivity;

/**
 * The error is acknowledged: the service leaves CONNECTION_LOST, so the dialog does not come back.
 */
public class DismissListener implements DialogInterface.OnClickListener {
    public final EVOPTTActivity activity;

    public DismissListener(EVOPTTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.service.dismissError();
    }
}
