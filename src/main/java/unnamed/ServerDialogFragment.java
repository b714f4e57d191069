package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.theofilos.chamalis.evoptt.R;

/**
 * A server's fields; the button hands the edited entry and the dialog's action to the activity.
 */
public class ServerDialogFragment extends DialogFragment {
    public enum Action {
        CONNECT_ACTION, SAVE_ACTION, ADD_ACTION
    }

    public interface Listener {
        void onAction(Action action, ServerEntry server);
    }

    public EditText nameField, hostField, portField, usernameField, passwordField;

    /** The flag tells whether a tap outside or back dismisses the dialog. */
    public static ServerDialogFragment newInstance(Context context, ServerEntry server, Action action, boolean cancelable) {
        ServerDialogFragment fragment = new ServerDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("server", server);
        args.putInt("action", action.ordinal());
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public EditText field(LinearLayout layout, int hint, String value, int inputType) {
        EditText field = new EditText(getActivity());
        field.setHint(hint);
        field.setText(value);
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ServerEntry server = getArguments().getParcelable("server");
        final Action action = Action.values()[getArguments().getInt("action")];
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        nameField = field(layout, R.string.name, server.name, InputType.TYPE_CLASS_TEXT);
        hostField = field(layout, R.string.host, server.host, InputType.TYPE_CLASS_TEXT);
        portField = field(layout, R.string.port, String.valueOf(server.port), InputType.TYPE_CLASS_NUMBER);
        usernameField = field(layout, R.string.server_username, server.username, InputType.TYPE_CLASS_TEXT);
        passwordField = field(layout, R.string.server_password, server.password,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        int label = action == Action.CONNECT_ACTION ? R.string.connect : action == Action.SAVE_ACTION ? R.string.save : R.string.add_server;
        return new AlertDialog.Builder(getActivity())
                .setTitle(label)
                .setView(layout)
                .setPositiveButton(label, (dialog, which) -> ((Listener) getActivity()).onAction(action,
                        new ServerEntry(server.id, nameField.getText().toString(), hostField.getText().toString(),
                                Integer.parseInt(portField.getText().toString()), usernameField.getText().toString(),
                                passwordField.getText().toString())))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
