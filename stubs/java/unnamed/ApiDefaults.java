// Stand-in for Google Play services' location settings (not on the registries here; bound to sign-in).
package unnamed;

/** The services' availability checker. */
public class ApiDefaults {
    public static final Object lock = new Object();
    public static final ApiDefaults defaultInstance = new ApiDefaults();
}
