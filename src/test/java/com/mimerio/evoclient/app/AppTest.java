package com.mimerio.evoclient.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mimerio.evoclient.service.EVOPTTService;
import com.mimerio.jumble.JumbleService;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ServerEntry;

/** Starts the app as the launcher does and does the host's part for the voice service. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public ActivityController<EVOPTTActivity> controller;
    public EVOPTTActivity activity;
    public EVOPTTService service;

    @BeforeClass
    public static void servers() throws Exception {
        new ProcessBuilder("bash", "stubs/servers.sh").inheritIO().start().waitFor();
    }

    @After
    public void disconnect() {
        if (service != null && service.x_2 != null)
            service.x_2.disconnect();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    public EVOPTTActivity start(Intent intent) {
        shadowOf(app()).declareComponentUnbindable(new ComponentName(app(), EVOPTTService.class));
        prefs().edit().putString("login_server", "http://127.0.0.1:3001").apply();
        controller = Robolectric.buildActivity(EVOPTTActivity.class, intent).setup();
        return activity = controller.get();
    }

    /** The host's part: runs the command the app sent its service, and binds the activity to it once. */
    public EVOPTTService host() {
        Intent intent = await(() -> shadowOf(app()).getNextStartedService());
        boolean first = service == null;
        if (first)
            service = Robolectric.buildService(EVOPTTService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        if (first)
            activity.serviceConnection.onServiceConnected(intent.getComponent(), service.onBind(intent));
        return service;
    }

    public static <T> T await(Supplier<T> value) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result))
                return result;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    public static AlertDialog dialog(String title) {
        return await(() -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && title.equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
        });
    }

    public static void click(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects through the activity, accepting the voice server's certificate as it is asked for. */
    public void connect(ServerEntry server) {
        activity.connectToServer(server);
        hosted();
    }

    public void hosted() {
        host();
        if (await(() -> service.y != JumbleService.CONNECTING) && service.y == JumbleService.DISCONNECTED) {
            click(dialog("Server certificate"));
            host();
        }
    }

    public void connected(ServerEntry server) {
        connect(server);
        await(() -> service.s());
    }

    public static ServerEntry voiceServer(int port, String user, String password) {
        return new ServerEntry(-1, null, "127.0.0.1", port, user, password);
    }
}
