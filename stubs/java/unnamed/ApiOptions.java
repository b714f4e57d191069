// Stand-in for Google Play services' location settings (not on the registries here; bound to sign-in).
package unnamed;

public class ApiOptions {
    public static final ApiOptions defaultOptions = new ApiOptions();
}
