// Part of the stand-in for the voice library (not to be had): why a connection ended.
package unnamed;

public class ConnectionError extends Exception {
    /** 1 REJECT, 2 USER_REMOVE, 3 CONNECTION_ERROR, 4 OTHER_ERROR. */
    public final int reason;
    /** The server's rejection, for REJECT. */
    public final ServerReject info;

    public ConnectionError(int reason, String message, ServerReject info) {
        super(message);
        this.reason = reason;
        this.info = info;
    }
}
