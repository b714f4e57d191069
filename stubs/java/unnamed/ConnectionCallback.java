// Part of the stand-in for the voice library (not to be had): what a connection tells its observers.
package unnamed;

import java.security.cert.X509Certificate;

public abstract class ConnectionCallback {
    public void onConnected() {
    }

    public void onDisconnected() {
    }

    /** The connection ended: the error, or null when the end was asked for. */
    public void onConnectionError(ConnectionError error) {
    }

    public void onPermissionDenied(String reason) {
    }

    /** The server's chain is not trusted yet. */
    public void onCertificateRequired(X509Certificate[] chain) {
    }
}
