package unnamed;

import com.mimerio.evoclient.app.EVOPTTActivity;

/**
 * The error dialog's OK acknowledges the error.
 */
public class OkListener extends DismissListener {
    public OkListener(EVOPTTActivity activity) {
        super(activity);
    }
}
