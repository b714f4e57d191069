package unnamed;

import com.mimerio.evoclient.service.EVOPTTService;
import com.theofilos.chamalis.evoptt.R;

/**
 * The server info: host, port, user and the connection's state.
 */
public class ConnectionFragment extends ChannelFragment {
    @Override
    public String describe(EVOPTTService service) {
        return super.describe(service) + "\n"
                + getString(service.s() ? R.string.state_connected : R.string.state_disconnected);
    }
}
