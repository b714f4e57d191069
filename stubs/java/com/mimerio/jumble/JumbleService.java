// Stand-in for the voice library (not to be had): a service holding one Mumble-protocol connection over
// TLS (Version, Authenticate, ServerSync, Reject, UserRemove, PermissionDenied, Ping, TextMessage).
// The microphone is a device these machines lack: talking only keeps its state.
package com.mimerio.jumble;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.ConnectionCallback;
import unnamed.ConnectionError;
import unnamed.ServerEntry;
import unnamed.ServerReject;

public class JumbleService extends Service {
    public static final int DISCONNECTED = 1, CONNECTING = 2, CONNECTED = 3, CONNECTION_LOST = 4;

    public class e extends Binder {
        public final JumbleService a = JumbleService.this;
    }

    public static class Observers {
        /** Iterated over a copy, so an observer may remove itself while called. */
        public final List<ConnectionCallback> list = new CopyOnWriteArrayList<>();
    }

    public static class AudioStatus {
        public boolean speaking;
    }

    public final Observers w_2 = new Observers();
    public final AudioStatus audioStatus = new AudioStatus();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile int y = DISCONNECTED;
    public ServerEntry serverEntry;
    public boolean reconnecting;
    public boolean intentionalDisconnect;
    public Connection x_2;
    public Intent connectIntent;
    public final Runnable reconnect = this::connect;

    @Override
    public IBinder onBind(Intent intent) {
        return new e();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.mimerio.jumble.CONNECT".equals(intent.getAction())) {
            connectIntent = intent;
            serverEntry = intent.getParcelableExtra("server");
            connect();
        }
        return START_NOT_STICKY;
    }

    public void connect() {
        handler.removeCallbacks(reconnect);
        if (x_2 != null)
            x_2.close();
        reconnecting = false;
        intentionalDisconnect = false;
        y = CONNECTING;
        x_2 = new Connection(connectIntent);
        x_2.start();
    }

    /** Connecting or connected. */
    public boolean r() {
        return y == CONNECTING || y == CONNECTED;
    }

    /** Connected. */
    public boolean s() {
        return y == CONNECTED;
    }

    public void setSpeaking(boolean speaking) {
        audioStatus.speaking = speaking;
    }

    /** The user has seen the error: no reconnect is pending and the state leaves CONNECTION_LOST. */
    public void dismissError() {
        handler.removeCallbacks(reconnect);
        reconnecting = false;
        if (y == CONNECTION_LOST)
            y = DISCONNECTED;
    }

    public void notifyObservers(Connection connection, Runnable stateChange, Consumer<ConnectionCallback> call) {
        handler.post(() -> {
            if (connection != x_2)
                return;
            stateChange.run();
            for (ConnectionCallback callback : w_2.list)
                call.accept(callback);
        });
    }

    /**
     * Keeps only varint and length-delimited fields, keyed by field number, so a repeated field
     * keeps just its last value, where the real library decodes each message whole.
     */
    public static Map<Integer, Object> parse(byte[] body) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(body);
        Map<Integer, Object> fields = new HashMap<>();
        for (int tag; (tag = in.readTag()) != 0; ) {
            int type = WireFormat.getTagWireType(tag);
            if (type == WireFormat.WIRETYPE_VARINT)
                fields.put(WireFormat.getTagFieldNumber(tag), in.readUInt64());
            else if (type == WireFormat.WIRETYPE_LENGTH_DELIMITED)
                fields.put(WireFormat.getTagFieldNumber(tag), in.readBytes().toStringUtf8());
            else
                in.skipField(tag);
        }
        return fields;
    }

    public interface Body {
        void write(CodedOutputStream out) throws IOException;
    }

    public class Connection extends Thread {
        public final Intent intent;
        public final ServerEntry server;
        public volatile boolean asked;
        public volatile ConnectionError error;
        public X509Certificate[] refusedChain;
        public SSLSocket socket;
        public DataOutputStream out;
        public long session = -1;

        public Connection(Intent intent) {
            this.intent = intent;
            this.server = serverEntry;
        }

        public void disconnect() {
            asked = true;
            intentionalDisconnect = true;
            close();
        }

        public synchronized void close() {
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException ignored) {
            }
        }

        public synchronized void send(int type, Body body) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream coded = CodedOutputStream.newInstance(bytes);
            body.write(coded);
            coded.flush();
            out.writeShort(type);
            out.writeInt(bytes.size());
            bytes.writeTo(out);
            out.flush();
        }

        /** A text message to the whole server (the root channel's tree). */
        public void sendTextMessage(String message) {
            new Thread(() -> {
                try {
                    send(11, o -> {
                        o.writeUInt32(4, 0);
                        o.writeString(5, message);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }

        public SSLContext tls() throws Exception {
            KeyStore trusted = null;
            String path = intent.getStringExtra("trust_store");
            if (path != null) {
                trusted = KeyStore.getInstance(intent.getStringExtra("trust_store_format"));
                try (FileInputStream in = new FileInputStream(path)) {
                    trusted.load(in, intent.getStringExtra("trust_store_password").toCharArray());
                }
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(trusted);
            X509TrustManager trust = (X509TrustManager) trustFactory.getTrustManagers()[0];
            KeyManager[] keys = null;
            byte[] certificate = intent.getByteArrayExtra("certificate");
            if (certificate != null) {
                KeyStore own = KeyStore.getInstance("PKCS12");
                own.load(new ByteArrayInputStream(certificate), new char[0]);
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(own, new char[0]);
                keys = keyFactory.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys, new X509TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    trust.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        trust.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        refusedChain = chain;
                        throw e;
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return trust.getAcceptedIssuers();
                }
            }}, null);
            return context;
        }

        @Override
        public void run() {
            Timer pings = new Timer(true);
            try {
                SSLSocket socket = (SSLSocket) tls().getSocketFactory().createSocket(server.host, server.port);
                synchronized (this) {
                    this.socket = socket;
                }
                if (asked)
                    return;
                socket.startHandshake();
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                send(0, o -> {
                    o.writeUInt32(1, 0x010300);
                    o.writeString(2, intent.getStringExtra("client_name"));
                    o.writeString(3, "Android");
                });
                send(2, o -> {
                    o.writeString(1, server.username);
                    if (server.password != null)
                        o.writeString(2, server.password);
                    for (String token : intent.getStringArrayListExtra("access_tokens"))
                        o.writeString(3, token);
                    o.writeBool(5, intent.getBooleanExtra("use_opus", true));
                });
                pings.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            send(3, o -> o.writeUInt64(1, System.currentTimeMillis()));
                        } catch (IOException e) {
                            close();
                        }
                    }
                }, 15000, 15000);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int type = in.readUnsignedShort();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    receive(type, parse(body));
                }
            } catch (Exception e) {
                if (error == null && refusedChain == null)
                    error = new ConnectionError(3, String.valueOf(e.getMessage()), null);
            } finally {
                pings.cancel();
                close();
                ended();
            }
        }

        public void receive(int type, Map<Integer, Object> fields) {
            // Only Reject, ServerSync, UserRemove and PermissionDenied are acted on. Every other
            // message, such as the channel and user states the real library builds its model from,
            // is read and then dropped.
            switch (type) {
                case 4:
                    Object rejectType = fields.get(1);
                    error = new ConnectionError(1, (String) fields.get(2),
                            new ServerReject(rejectType == null ? 0 : ((Long) rejectType).intValue()));
                    break;
                case 5:
                    session = (Long) fields.get(1);
                    notifyObservers(this, () -> y = CONNECTED, ConnectionCallback::onConnected);
                    break;
                case 8:
                    if (Long.valueOf(session).equals(fields.get(1)))
                        error = new ConnectionError(2, (String) fields.get(3), null);
                    break;
                case 12:
                    notifyObservers(this, () -> { }, c -> c.onPermissionDenied((String) fields.get(4)));
                    break;
            }
        }

        /** The state changes first, then the observers hear of the end. */
        public void ended() {
            X509Certificate[] chain = asked ? null : refusedChain;
            ConnectionError end = asked ? null : error;
            notifyObservers(this, () -> {
                y = end != null ? CONNECTION_LOST : DISCONNECTED;
                audioStatus.speaking = false;
                if (end != null && end.reason == 3 && intent.getBooleanExtra("auto_reconnect", true)) {
                    reconnecting = true;
                    handler.postDelayed(reconnect, intent.getIntExtra("auto_reconnect_delay", 5000));
                }
            }, c -> {
                if (chain != null)
                    c.onCertificateRequired(chain);
                c.onConnectionError(end);
                if (asked)
                    c.onDisconnected();
            });
        }
    }
}
