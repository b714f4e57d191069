package unnamed;

/**
 * A prepared HTTP call over okhttp3.
 */
public class Call {
    public final okhttp3.Call call;

    public Call(okhttp3.Call call) {
        this.call = call;
    }
}
