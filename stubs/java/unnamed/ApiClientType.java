// Stand-in for Google Play services' location settings (not on the registries here; bound to sign-in).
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
