// Stand-in for Google Play services' location settings (not on the registries here; bound to sign-in).
package unnamed;

/** What a call answers. */
public interface Result {
}
