// Stand-in for Google Play services' location settings (not on the registries here; bound to sign-in).
package unnamed;

import com.google.android.gms.common.api.a;

public class ApiRegistry {
    public static final a<ApiOptions> locationApi = new a<>("LocationServices.API", ClientBuilders.builder(false));
}
