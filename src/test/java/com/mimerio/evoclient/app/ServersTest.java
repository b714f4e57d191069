/*
 * Exercises the saved-server list, mumble links and the intent that ServerConnectTask builds. The
 * UI tests go from the list fragment to the edit or link dialog and press its positive button.
 * They end by reading the server parcelled into the next started service. The last test fills
 * SqlDataStore tables directly and checks which of them reach the connect intent.
 */
package com.mimerio.evoclient.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import com.theofilos.chamalis.evoptt.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServerConnectTask;
import unnamed.ServerDialogFragment;
import unnamed.ServerEntry;
import unnamed.ServerListFragment;
import unnamed.SqlDataStore;

public class ServersTest extends AppTest {
    /**
     * Server dialogs are found by fragment tag: "server_edit" for add and edit, "url_edit" for
     * links.
     */
    public ServerDialogFragment serverDialog(String tag) {
        return await(() -> (ServerDialogFragment) activity.getFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Connecting ends in a started service whose intent holds the ServerEntry under "server"; that
     * parcel is returned.
     */
    public ServerEntry connectIntentServer() {
        return await(() -> shadowOf(app()).getNextStartedService()).getParcelableExtra("server");
    }

    @Test
    public void addEditAndConnectASavedServer() {
        start(null);
        // Clicking the list view's first child opens an empty add dialog; the test relies on that
        // position.
        ServerListFragment list = (ServerListFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        ((ViewGroup) list.getView()).getChildAt(0).performClick();
        ServerDialogFragment add = serverDialog("server_edit");
        add.nameField.setText("Office");
        add.hostField.setText("127.0.0.1");
        click((AlertDialog) add.getDialog());
        // The list fragment is looked up again after saving, because the content frame may hold a
        // new instance built from the store.
        list = await(() -> (ServerListFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals("Office", list.servers.get(0).getName());
        ListView view = list.listView;
        // A long click on row 0 opens the same dialog, now editing the saved entry.
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        ServerDialogFragment edit = serverDialog("server_edit");
        edit.nameField.setText("Home");
        click((AlertDialog) edit.getDialog());
        ServerEntry saved = activity.database.getServers().get(0);
        assertEquals("Home", saved.getName());
        // The port field was never touched, yet the stored entry holds 64740.
        assertEquals(64740, saved.port);
        list = await(() -> (ServerListFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame));
        list.listView.performItemClick(null, 0, 0);
        // Tapping row 0 connects that stored entry, so the started intent's server must have the
        // same id.
        assertEquals(saved.id, connectIntentServer().id);
    }

    @Test
    public void mumbleLinksOpenTheConnectDialog() {
        // The link's user, password, host and port fill the dialog; its port field shows the 64741
        // from the link.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("mumble://bob:pw@127.0.0.1:64741/")));
        ServerDialogFragment link = serverDialog("url_edit");
        assertEquals("64741", link.portField.getText().toString());
        click((AlertDialog) link.getDialog());
        ServerEntry server = connectIntentServer();
        assertEquals("bob pw 127.0.0.1", server.username + " " + server.password + " " + server.host);
        // A link without a port falls back to 64740 in the dialog.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("mumble://127.0.0.1/")));
        assertEquals("64740", serverDialog("url_edit").portField.getText().toString());
        // mumble:/nohost has no host, so only the toast appears and no dialog.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("mumble:/nohost")));
        assertEquals("Could not read the server link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectIntentCarriesTokensListsCertificateAndTrustStore() throws Exception {
        SqlDataStore store = new SqlDataStore(app());
        ContentValues row = new ContentValues();
        row.put("server", 7);
        row.put("value", "token");
        store.getWritableDatabase().insert("tokens", null, row);
        // The same row is reused: dropping value and adding user turns the token row for server 7
        // into a mute row and an ignore row for user 42 on server 7.
        row.remove("value");
        row.put("user", 42);
        store.getWritableDatabase().insert("local_mute", null, row);
        store.getWritableDatabase().insert("local_ignore", null, row);
        ContentValues certificate = new ContentValues();
        certificate.put("data", new byte[]{1, 2});
        long certificateId = store.getWritableDatabase().insert("certificates", null, certificate);
        ServerConnectTask task = new ServerConnectTask(app(), store);

        // Id -1 matches no stored rows. The intent gets an empty token list and no history or
        // certificate extras. trust_store is null because no keystore file exists yet.
        Intent unsaved = task.doInBackground(new ServerEntry(-1, null, "h", 1, "u", null));
        assertTrue(unsaved.getStringArrayListExtra("access_tokens").isEmpty());
        assertFalse(unsaved.hasExtra("local_mute_history"));
        assertFalse(unsaved.hasExtra("certificate"));
        assertNull(unsaved.getStringExtra("trust_store"));

        // Setting the inserted certificate as default and creating the keystore file in the files
        // directory are what let the second intent carry them.
        prefs().edit().putLong("default_certificate", certificateId).commit();
        new File(app().getFilesDir(), "evoptt-store.bks").createNewFile();
        // Id 7 matches the rows inserted above, so its token and both histories are loaded.
        Intent saved = new ServerConnectTask(app(), store).doInBackground(new ServerEntry(7, null, "h", 1, "u", null));
        assertEquals("[token]", saved.getStringArrayListExtra("access_tokens").toString());
        assertEquals("[42]", saved.getIntegerArrayListExtra("local_mute_history").toString());
        assertEquals("[42]", saved.getIntegerArrayListExtra("local_ignore_history").toString());
        assertArrayEquals(new byte[]{1, 2}, saved.getByteArrayExtra("certificate"));
        assertTrue(saved.getStringExtra("trust_store").endsWith("evoptt-store.bks"));
    }
}
