package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * An HTTP client over okhttp3.
 */
public class HttpClient {
    public static class Builder {
        public final OkHttpClient.Builder builder;
        public boolean retryOnConnectionFailure;

        public Builder(HttpClient client) {
            this.builder = client.client.newBuilder();
            this.retryOnConnectionFailure = client.client.retryOnConnectionFailure();
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }
    }

    public final OkHttpClient client;

    public HttpClient() {
        this.client = new OkHttpClient();
    }

    public HttpClient(Builder builder) {
        this.client = builder.builder.retryOnConnectionFailure(builder.retryOnConnectionFailure).build();
    }

    public Call newCall(RequestInfo request) {
        return new AsyncCall(client.newCall(request.request));
    }
}
