// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

public class ApiOptions {
    public static final ApiOptions defaultOptions = new ApiOptions();
}
