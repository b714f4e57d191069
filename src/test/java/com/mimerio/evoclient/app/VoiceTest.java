package com.mimerio.evoclient.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mimerio.jumble.JumbleService;
import com.theofilos.chamalis.evoptt.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

import unnamed.ChannelFragment;
import unnamed.ConnectionFragment;
import unnamed.PreferenceStore;
import unnamed.ServerListFragment;
import unnamed.Validation;

public class VoiceTest extends AppTest {
    @Test
    public void connectsAfterTheCertificateIsAcceptedAndShowsTheChannel() throws Exception {
        start(null);
        activity.connectToServer(voiceServer(64740, "tester", null));
        host();
        click(dialog("Server certificate"));
        assertTrue(Validation.loadKeyStore(activity).containsAlias("127.0.0.1"));
        host();
        await(() -> service.s());
        // Once connected, the connecting dialog is gone and the channel fragment shows server and
        // user.
        assertFalse(activity.connectingDialog.isShowing());
        ChannelFragment channel = (ChannelFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Server: 127.0.0.1:64740\nUser: tester", channel.text.getText().toString());
    }

    @Test
    public void connectingDialogShowsUntilCancelled() throws Exception {
        start(null);
        // Port 0 picks a free port. The socket takes the TCP connection into its backlog but never
        // answers, so the connecting dialog stays up until cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            activity.connectToServer(voiceServer(silent.getLocalPort(), "tester", null));
            host();
            assertTrue(activity.connectingDialog.isShowing());
            activity.connectingDialog.cancel();
            // Cancelling must both drop the service to DISCONNECTED and dismiss the dialog.
            await(() -> service.y == JumbleService.DISCONNECTED && !activity.connectingDialog.isShowing());
        }
    }

    @Test
    public void wrongPasswordRetriesWithTheTypedOne() {
        start(null);
        connect(voiceServer(64741, "tester", "wrong"));
        // The invalid-password dialog's view is an EditText; the typed text replaces the password,
        // and the positive button connects again.
        AlertDialog error = dialog("Invalid password");
        ((EditText) shadowOf(error).getView()).setText("voicepass");
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host();
        await(() -> service.s());
        assertEquals("voicepass", service.serverEntry.password);
    }

    @Test
    public void refusalIsAcknowledgedWithOk() {
        start(null);
        // The name with a space and ! leads to the refusal dialog; OK only dismisses it, and the
        // service stays DISCONNECTED.
        connect(voiceServer(64740, "bad name!", null));
        AlertDialog error = dialog("Connection refused");
        click(error);
        assertEquals(JumbleService.DISCONNECTED, service.y);
    }

    @Test
    public void lostConnectionReconnectsUntilCancelled() {
        start(null);
        connected(voiceServer(64740, "tester", null));
        // Closing x_2 from the test drops the link without a user disconnect. That starts
        // reconnecting, and the dialog's positive button reads Cancel reconnect.
        service.x_2.close();
        AlertDialog lost = dialog("Connection refused");
        assertTrue(service.reconnecting);
        assertEquals("Cancel reconnect", lost.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(lost);
        // Ten seconds of main-looper time would run any pending reconnect attempt; after the
        // cancel the service must still be disconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(JumbleService.DISCONNECTED, service.y);
    }

    @Test
    public void switchingServerEndsTheConnectionAndConnectsTheChosenOne() {
        start(null);
        connected(voiceServer(64740, "tester", null));
        // Connecting to another entry while connected first shows an untitled dialog; confirming
        // it ends the session and connects as other.
        activity.connectToServer(voiceServer(64740, "other", null));
        click(dialog(""));
        host();
        await(() -> service.s() && service.serverEntry.username.equals("other"));
    }

    @Test
    public void drawerAndMenuWhileConnected() {
        start(null);
        connected(voiceServer(64740, "tester", null));
        // While connected, drawer id 2 shows the connection fragment, whose text ends with
        // Connected.
        StartTest.clickDrawer(activity, 2);
        assertTrue(((TextView) activity.getFragmentManager().findFragmentById(R.id.content_frame).getView()).getText().toString().endsWith("Connected"));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ConnectionFragment);
        shadowOf(activity).clickMenuItem(R.id.action_disconnect);
        await(() -> activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ServerListFragment);
        assertEquals(JumbleService.DISCONNECTED, service.y);
        connected(voiceServer(64740, "tester", null));
        // Leaving through drawer id 8 while connected also disconnects the service.
        StartTest.clickDrawer(activity, 8);
        assertTrue(activity.isFinishing());
        await(() -> service.y == JumbleService.DISCONNECTED);
    }

    @Test
    public void pushToTalkAndSos() throws Exception {
        start(null);
        connected(voiceServer(64740, "tester", null));
        // Key down on the default talk key starts speaking at once.
        int key = PreferenceStore.DEFAULT_TALK_KEY;
        activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        assertTrue(service.audioStatus.speaking);
        // Opening the drawer releases push-to-talk.
        activity.drawerLayout.setDrawer(true);
        assertFalse(service.audioStatus.speaking);
        // Broadcasts with the PTT down and up actions drive speaking from outside the activity.
        app().sendBroadcast(new Intent("android.intent.action.PTT.down"));
        await(() -> service.audioStatus.speaking);
        app().sendBroadcast(new Intent("android.intent.action.PTT.up"));
        await(() -> !service.audioStatus.speaking);
        // With ptt_toggle on, a full press turns speaking on and the next key down turns it off; a
        // null KeyEvent is accepted.
        prefs().edit().putBoolean("ptt_toggle", true).commit();
        activity.onKeyDown(key, null);
        activity.onKeyUp(key, null);
        assertTrue(service.audioStatus.speaking);
        activity.onKeyDown(key, null);
        assertFalse(service.audioStatus.speaking);

        // listen runs before the SOS broadcast so the listener has joined when the message goes
        // out.
        CompletableFuture<String> received = listen("listener");
        app().sendBroadcast(new Intent("android.intent.action.SOS.up"));
        assertEquals("SOS from tester", await(() -> received.getNow(null)));
    }

    /** Another user on the voice server: the first text message it receives. */
    public static CompletableFuture<String> listen(String user) throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) { }
            public void checkServerTrusted(X509Certificate[] chain, String type) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        // Each message is framed as a 2-byte type, a 4-byte length and that many body bytes;
        // DataOutputStream writes both big-endian.
        SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket("127.0.0.1", 64740);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        byte[] version = {8, (byte) 0x80, (byte) 0x86, 4};
        byte[] name = user.getBytes();
        out.writeShort(0);
        out.writeInt(version.length);
        out.write(version);
        // The type-2 body is two header bytes plus the name, hence the length name.length + 2;
        // getBytes uses the platform charset.
        out.writeShort(2);
        out.writeInt(name.length + 2);
        out.write(new byte[]{10, (byte) name.length});
        out.write(name);
        out.flush();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        CompletableFuture<String> message = new CompletableFuture<>();
        // Messages are read and discarded until one of type 5 arrives; starting at -1 makes the
        // loop run at least once.
        for (int type = -1; type != 5; ) {
            type = in.readUnsignedShort();
            in.readFully(new byte[in.readInt()]);
        }
        // The rest is read on its own thread, so listen returns at once. The first type-11 message
        // completes the future with field 5 of its body, and the socket closes when the thread
        // ends.
        new Thread(() -> {
            try (socket) {
                while (true) {
                    int type = in.readUnsignedShort();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    Map<Integer, Object> fields = JumbleService.parse(body);
                    if (type == 11) {
                        message.complete((String) fields.get(5));
                        return;
                    }
                }
            } catch (Exception e) {
                // Any read failure, such as the server closing the socket, fails the future
                // instead of leaving it pending.
                message.completeExceptionally(e);
            }
        }).start();
        return message;
    }
}
