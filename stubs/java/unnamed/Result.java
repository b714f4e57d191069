// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

/** What a call answers. */
public interface Result {
}
