package unnamed;

/**
 * A call that runs in the background and answers its callback.
 */
public class AsyncCall extends Call {
    public AsyncCall(okhttp3.Call call) {
        super(call);
    }

    public void enqueue(okhttp3.Callback callback) {
        call.enqueue(callback);
    }
}
