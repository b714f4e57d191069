/*
 * Holds a list of location requests, two flags and a work source, and writes them in the
 * SafeParcel field layout. CREATOR, a LocationRequestCreator, is the Parcelable entry point used
 * for reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

public final class LocationRequestsParcel extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<LocationRequestsParcel> CREATOR = new LocationRequestCreator();
    public final List<LocationRequest> requests;
    public final boolean lowPowerMode;
    public final boolean ignoreSettings;
    public WorkSource workSource;

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // Each value is written under a field number (1, 2, 3 and 5; 4 is not written), and each
        // number must match what the reading side expects for that value. The value returned here
        // is passed to finishObjectHeader after the last field.
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeList(parcel, 1, Collections.unmodifiableList(this.requests), false);
        // Each boolean is written as a field header of size 4 followed by an int, 1 for true and 0
        // for false.
        SafeParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.lowPowerMode ? 1 : 0);
        SafeParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.ignoreSettings ? 1 : 0);
        SafeParcelWriter.writeParcelable(parcel, 5, this.workSource, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public LocationRequestsParcel(List<LocationRequest> locations, boolean lowPower, boolean ignoreSettings, WorkSource workSource) {
            // Keeps the caller's list itself, so later changes to that list show up in what
            // writeToParcel writes.
            this.requests = locations;
            this.lowPowerMode = lowPower;
            this.ignoreSettings = ignoreSettings;
            this.workSource = workSource;
    }
}
