package unnamed;

/**
 * Told whether the voice service is bound.
 */
public interface ConnectionStateListener {
    void setConnectedState(boolean connected);
}
