// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

public interface ResultCallback {
    void onResult(Result result);
}
