// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

/** Why a connection failed. */
public class ConnectionResult {
}
