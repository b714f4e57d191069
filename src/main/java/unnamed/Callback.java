package unnamed;

/**
 * The action a RetryingCall runs.
 */
public interface Callback {
    void run() throws Exception;
}
