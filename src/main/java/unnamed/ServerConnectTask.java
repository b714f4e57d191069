/*
 * Builds, on the AsyncTask worker thread, the connect Intent for EVOPTTService from the first
 * ServerEntry, the stored preferences and database rows. onPostExecute then starts the service
 * with that Intent on the main thread. Access tokens are always read for the server id, local mute
 * and ignore lists only for saved servers, and a certificate only when a default certificate id is
 * set. Several numeric settings are stored as strings and parsed here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.mimerio.evoclient.service.EVOPTTService;
import com.theofilos.chamalis.evoptt.R;

import java.io.File;
import java.util.ArrayList;

public class ServerConnectTask extends AsyncTask<ServerEntry, Void, Intent> {
    public Context context;
    public PreferenceStore settings;
    public DataStore dataStore;

    public ServerConnectTask(Context ctx, DataStore db) {
        this.context = ctx;
        this.dataStore = db;
        this.settings = new PreferenceStore(ctx);
    }


    @Override
    public Intent doInBackground(ServerEntry... serverEntries) {
        // Only the first entry is used, so executing the task with no argument fails here with
        // ArrayIndexOutOfBoundsException.
        ServerEntry server = serverEntries[0];
        int transmitMode = this.settings.getTransmitMode();
        // Handset mode selects the DEFAULT source with the voice-call stream; otherwise the task
        // uses the MIC source with the music stream.
        int inputSource = this.settings.isHandsetMode() ? MediaRecorder.AudioSource.DEFAULT : MediaRecorder.AudioSource.MIC;
        int audioStream = this.settings.isHandsetMode() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
        String version;
        try {
            // The version name is appended to the app name for client_name. If the lookup fails,
            // the version is empty and the name ends in a space.
            version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        Intent intent = new Intent(this.context, EVOPTTService.class);
        intent.putExtra("server", server);
        intent.putExtra("client_name", this.context.getString(R.string.app_name) + " " + version);
        intent.putExtra("transmit_mode", transmitMode);
        // The threshold is stored as a whole percentage and sent as a fraction, so the default 50
        // becomes 0.5f.
        intent.putExtra("detection_threshold", ((float) this.settings.preferences.getInt("vadThreshold", 50)) / 100);
        intent.putExtra("amplitude_boost", this.settings.getAmplitudeBoost());
        intent.putExtra("auto_reconnect", this.settings.preferences.getBoolean("autoReconnect", true));
        // The reconnect delay is a fixed 5000, not read from preferences.
        intent.putExtra("auto_reconnect_delay", 5000);
        intent.putExtra("use_opus", !this.settings.preferences.getBoolean("disableOpus", false));
        // input_bitrate is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException and ends the task before the service starts.
        intent.putExtra("input_frequency", Integer.parseInt(this.settings.preferences.getString("input_bitrate", "8000")));
        intent.putExtra("input_quality", this.settings.preferences.getInt("input_quality", 8000));
        intent.putExtra("force_tcp", this.settings.preferences.getBoolean("forceTcp", false));
        intent.putExtra("use_tor", this.settings.preferences.getBoolean("useTor", false));

        // dataStore must be a SqlDataStore, or the cast throws ClassCastException. On an empty
        // result moveToFirst leaves the cursor after the last row, so the loop adds nothing and an
        // empty list is sent.
        Cursor tokensCursor = ((SqlDataStore) this.dataStore).getReadableDatabase().query("tokens", new String[]{
                "value"
        }, "server=?", new String[]{String.valueOf(server.id)}, null, null, null);
        tokensCursor.moveToFirst();

        ArrayList<String> tokens = new ArrayList<>();
        while (!tokensCursor.isAfterLast()) {
            tokens.add(tokensCursor.getString(0));
            tokensCursor.moveToNext();
        }
        tokensCursor.close();
        intent.putStringArrayListExtra("access_tokens", tokens);
        intent.putExtra("audio_source", inputSource);
        intent.putExtra("audio_stream", audioStream);
        // Parsed from a string like input_bitrate, with the default "2" when unset.
        intent.putExtra("frames_per_packet", Integer.parseInt(this.settings.preferences.getString("audio_per_packet", "2")));

        File keystore = new File(this.context.getFilesDir(), "evoptt-store.bks");
        // The path is sent only when the file exists; otherwise the extra is null.
        intent.putExtra("trust_store", keystore.exists() ? keystore.getAbsolutePath() : null);
        intent.putExtra("trust_store_password", "");
        intent.putExtra("trust_store_format", "BKS");

        intent.putExtra("half_duplex", this.settings.preferences.getBoolean("half_duplex", false));
        intent.putExtra("enable_preprocessor", this.settings.preferences.getBoolean("preprocessor_enabled", true));

        // Unsaved servers get no local mute or ignore history extras at all.
        if (server.isSaved()) {
            long serverId = server.id;
            Cursor locallyMutedUsersCursor = ((SqlDataStore) this.dataStore).getReadableDatabase().query("local_mute", new String[]{
                "user"
            }, "server=?", new String[]{String.valueOf(serverId)}, null, null, null);
            // Starting from the position before the first row, moveToNext lands on the first row,
            // just as moveToFirst does.
            locallyMutedUsersCursor.moveToNext();

            ArrayList<Integer> localMuteList = new ArrayList<>();
            while (!locallyMutedUsersCursor.isAfterLast()) {
                localMuteList.add(locallyMutedUsersCursor.getInt(0));
                locallyMutedUsersCursor.moveToNext();
            }
            locallyMutedUsersCursor.close();

            Cursor locallyIgnoredUsersCursor = ((SqlDataStore) this.dataStore).getReadableDatabase().query("local_ignore", new String[]{
                "user"
            }, "server=?", new String[]{String.valueOf(serverId)}, null, null, null);
            locallyIgnoredUsersCursor.moveToFirst();

            ArrayList<Integer> localIgnoreList = new ArrayList<>();
            while (!locallyIgnoredUsersCursor.isAfterLast()) {
                localIgnoreList.add(locallyIgnoredUsersCursor.getInt(0));
                locallyIgnoredUsersCursor.moveToNext();
            }
            locallyIgnoredUsersCursor.close();

            // The Integer lists go through the Serializable overload of putExtra.
            intent.putExtra("local_mute_history", localMuteList);
            intent.putExtra("local_ignore_history", localIgnoreList);
        }
        // A negative id means no default certificate. When an id is set but no bytes are stored
        // for it, the extra is left out.
        if (this.settings.getDefaultCertificateId() >= 0) {
            long certId = this.settings.getDefaultCertificateId();
            byte[] cert = ((SqlDataStore) this.dataStore).getCertificate(certId);
            if (cert != null) {
                intent.putExtra("certificate", cert);
            }
        }
        intent.setAction("com.mimerio.jumble.CONNECT");
        return intent;
    }

    @Override
    public void onPostExecute(Intent intent) {
        super.onPostExecute(intent);
        // Runs on the main thread after doInBackground returns, and starts the service with the
        // Intent it built.
        this.context.startService(intent);
    }
}
