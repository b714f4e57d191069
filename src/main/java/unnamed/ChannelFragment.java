package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimerio.evoclient.app.EVOPTTActivity;
import com.mimerio.evoclient.service.EVOPTTService;
import com.theofilos.chamalis.evoptt.R;

/**
 * The screen while connected: the server and the user.
 */
public class ChannelFragment extends DialogFragment implements ConnectionStateListener {
    public TextView text;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((ServiceProvider) activity).registerFragment(this);
    }

    @Override
    public void onDetach() {
        ((ServiceProvider) getActivity()).unregisterFragment(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        text.setPadding(32, 32, 32, 32);
        setConnectedState(((ServiceProvider) getActivity()).getService() != null);
        return text;
    }

    @Override
    public void setConnectedState(boolean connected) {
        EVOPTTService service = ((ServiceProvider) getActivity()).getService();
        if (text != null)
            text.setText(connected && service != null && service.serverEntry != null ? describe(service)
                    : getString(R.string.state_disconnected));
    }

    public String describe(EVOPTTService service) {
        return getString(R.string.connected_as, service.serverEntry.host, service.serverEntry.port,
                service.serverEntry.username);
    }

    /** Sends the SOS text to the whole server. */
    public void sendSosAlert(EVOPTTActivity activity, EVOPTTService service) {
        if (service.s())
            service.x_2.sendTextMessage(activity.getString(R.string.sos_message, service.serverEntry.username));
    }
}
