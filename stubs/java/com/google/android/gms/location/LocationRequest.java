// Stand-in for Google Play services' location settings check (not to be had).
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationRequest implements Parcelable {
    public static final Creator<LocationRequest> CREATOR = new Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel parcel) {
            LocationRequest request = new LocationRequest();
            request.j = parcel.readInt() != 0;
            return request;
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };

    /** Wait for an accurate location. */
    public boolean j;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only this one flag, where the real LocationRequest also parcels its priority, its
        // intervals and its other settings.
        parcel.writeInt(j ? 1 : 0);
    }
}
