package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

/**
 * The settings, kept in the default shared preferences.
 */
public class PreferenceStore {
    /** The key that talks while held, unless the talkKey setting names another. */
    public static final int DEFAULT_TALK_KEY = KeyEvent.KEYCODE_F1;

    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isLoggedOut() {
        return preferences.getBoolean("logged_out", false);
    }

    public boolean isRememberLogin() {
        return preferences.getBoolean("remember_login", true);
    }

    public String getSavedUsername() {
        return preferences.getString("saved_username", "");
    }

    public String getSavedPassword() {
        return preferences.getString("saved_password", "");
    }

    public void saveLogin(String username, String password) {
        preferences.edit().putString("saved_username", username).putString("saved_password", password).apply();
    }

    public boolean isHandsetMode() {
        return preferences.getBoolean("handset_mode", false);
    }

    public boolean isPushToTalkToggle() {
        return preferences.getBoolean("ptt_toggle", false);
    }

    public int getTransmitMode() {
        return preferences.getInt("transmit_mode", 1);
    }

    public int getAmplitudeBoost() {
        return preferences.getInt("amplitude_boost", 100);
    }

    /** -1 when no certificate is the default. */
    public long getDefaultCertificateId() {
        return preferences.getLong("default_certificate", -1);
    }
}
