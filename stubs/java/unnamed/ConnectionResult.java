// Stand-in for Google Play services' location settings (not on the registries here; bound to sign-in).
package unnamed;

/** Why a connection failed. */
public class ConnectionResult {
}
