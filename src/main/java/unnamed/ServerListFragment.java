package unnamed;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.theofilos.chamalis.evoptt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved servers: a tap connects, a long press edits, the button adds one.
 */
public class ServerListFragment extends DialogFragment {
    public interface Listener {
        void connectToServer(ServerEntry server);
    }

    public List<ServerEntry> servers;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        servers = ((DatabaseProvider) getActivity()).getDatabase().getServers();
        List<String> names = new ArrayList<>();
        for (ServerEntry server : servers)
            names.add(server.getName());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(getActivity());
        add.setText(R.string.add_server);
        add.setOnClickListener(v -> edit(new ServerEntry(-1, "", "", 64740, "", ""), ServerDialogFragment.Action.ADD_ACTION));
        layout.addView(add);
        listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) ->
                ((Listener) getActivity()).connectToServer(servers.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            edit(servers.get(position), ServerDialogFragment.Action.SAVE_ACTION);
            return true;
        });
        layout.addView(listView);
        return layout;
    }

    public void edit(ServerEntry server, ServerDialogFragment.Action action) {
        ServerDialogFragment.newInstance(getActivity(), server, action, true).show(getFragmentManager(), "server_edit");
    }
}
