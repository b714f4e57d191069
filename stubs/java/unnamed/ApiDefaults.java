// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

/** The services' availability checker. */
public class ApiDefaults {
    public static final ApiDefaults defaultInstance = new ApiDefaults();
}
