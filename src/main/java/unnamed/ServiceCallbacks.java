/*
 * Callbacks that resolve user data from a request, compute a result from that data, and receive
 * user changes, requests, resets and connection events.
 */
package unnamed;

public interface ServiceCallbacks {
    UserData resolveData(RequestInfo requestInfo);
    Result computeResult(UserData userData);
    void onUserChanged(UserData previous, UserData current);
    void onRequest(RequestInfo requestInfo);
    void onReset();
    void onConnectionEvent(ConnectionEvent event);
}
