// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import com.google.android.gms.common.api.a;

public class ApiRegistry {
    public static final a<ApiOptions> locationApi = new a<>("LocationServices.API", ClientBuilders.builder(false));
}
