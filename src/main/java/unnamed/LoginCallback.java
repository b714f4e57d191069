package unnamed;

import android.widget.Toast;

import com.mimerio.evoclient.app.EVOPTTActivity;
import com.theofilos.chamalis.evoptt.R;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The login server's answer: on 200 it connects to the voice server it names as the user it names;
 * otherwise the user sees the server's error.
 */
public class LoginCallback implements Callback {
    public final EVOPTTActivity activity;

    public LoginCallback(EVOPTTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        showError(String.valueOf(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        try {
            JSONObject reply = new JSONObject(body);
            if (response.code() != 200) {
                showError(reply.optString("error", response.message()));
                return;
            }
            ServerEntry server = new ServerEntry(-1, null, reply.getString("host"), reply.getInt("port"),
                    reply.getString("username"), reply.optString("password", null));
            activity.runOnUiThread(() -> activity.connectToServer(server));
        } catch (Exception e) {
            showError(response.code() + " " + body);
        }
    }

    public void showError(String message) {
        activity.runOnUiThread(() -> Toast.makeText(activity,
                activity.getString(R.string.login_failed, message), Toast.LENGTH_LONG).show());
    }
}
