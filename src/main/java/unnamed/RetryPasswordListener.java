package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.mimerio.evoclient.app.EVOPTTActivity;

/**
 * Connects again with the typed password, which a saved server keeps.
 */
public class RetryPasswordListener implements DialogInterface.OnClickListener {
    public final EVOPTTActivity activity;
    public final EditText passwordField;

    public RetryPasswordListener(EVOPTTActivity activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ServerEntry server = activity.service.serverEntry;
        server.password = passwordField.getText().toString();
        if (server.isSaved())
            ((SqlDataStore) activity.database).updateServer(server);
        activity.service.dismissError();
        activity.connectToServer(server);
    }
}
