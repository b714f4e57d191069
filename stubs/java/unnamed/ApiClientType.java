// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import com.google.android.gms.common.api.a;

/** A client of an API. */
public class ApiClientType implements a.f {
    public final boolean signIn;

    public ApiClientType(boolean signIn) {
        this.signIn = signIn;
    }

    @Override
    public boolean i() {
        return signIn;
    }
}
