// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.internal.b;

public class ClientBuilders {
    public static a.a_2<ApiClientType, ApiOptions> builder(final boolean signIn) {
        return new a.a_2<ApiClientType, ApiOptions>() {
            @Override
            public ApiClientType b(Context context, Looper looper, b settings, ApiOptions options, c.a connected,
                    c.b failed) {
                // All arguments are ignored, unlike Play services, whose builder makes a
                // connecting client.
                return new ApiClientType(signIn);
            }
        };
    }

    public static final a.a_2<ApiClientType, ApiOptions> signInClientBuilder = builder(true);
    public static final a<ApiOptions> signInApi = new a<>("SignIn.API", signInClientBuilder);
}
