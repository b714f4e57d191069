// Part of the stand-in for the voice library (not to be had): the server's Reject message.
package unnamed;

public class ServerReject {
    public static class Reason {
        /** In the protocol's order. */
        public enum Code {
            None, WrongVersion, InvalidUsername, WrongUserPW, WrongServerPW, UsernameInUse, ServerFull,
            NoCertificate, AuthenticatorFail
        }
    }

    public final Reason.Code reason;

    public ServerReject(int type) {
        this.reason = Reason.Code.values()[type];
    }

    public Reason.Code getReason() {
        return reason;
    }
}
