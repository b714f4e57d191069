package unnamed;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * An HTTP request over okhttp3.
 */
public class RequestInfo {
    public static class Builder {
        public final Request.Builder builder = new Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder method(String method, RequestBody body) {
            builder.method(method, body);
            return this;
        }

        public RequestInfo build() {
            return new RequestInfo(builder.build());
        }
    }

    public final Request request;

    public RequestInfo(Request request) {
        this.request = request;
    }
}
