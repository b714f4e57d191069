// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Unlike Play services' class, this carries only a status and no settings states.
 */
public class LocationSettingsResult implements Result {
    public final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }
}
