// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Parcel;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.m;

/** The location settings check: the requests cross a Parcel as a binder call would, and the answer
 * comes from this device's LocationManager. */
public class LocationRequestCall {
    public final m client;
    public final LocationRequestsParcel requests;

    public LocationRequestCall(m client, LocationRequestsParcel requests) {
        this.client = client;
        this.requests = requests;
    }

    public LocationSettingsResult run(Context context) {
        Parcel parcel = Parcel.obtain();
        requests.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LocationRequestsParcel received = LocationRequestsParcel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the device-wide location switch decides the answer here; the requests' priorities
        // are not weighed, and client is never used.
        if (received.requests.isEmpty() || received.ignoreSettings || manager.isLocationEnabled())
            return new LocationSettingsResult(new Status(0, null));
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new LocationSettingsResult(new Status(6, resolution));
    }
}
