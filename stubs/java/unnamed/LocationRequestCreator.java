// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/** Reads back what LocationRequestsParcel.writeToParcel wrote, field by field. */
public class LocationRequestCreator implements Parcelable.Creator<LocationRequestsParcel> {
    @Override
    public LocationRequestsParcel createFromParcel(Parcel parcel) {
        List<LocationRequest> requests = null;
        boolean lowPower = false;
        boolean ignoreSettings = false;
        WorkSource workSource = null;
        // Play services' SafeParcelReader throws when the object header's id is not its fixed
        // marker; this stub reads only the size and accepts any id.
        int end = readSize(parcel, parcel.readInt()) + parcel.dataPosition();
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int size = readSize(parcel, header);
            int next = parcel.dataPosition() + size;
            switch (header & 0xFFFF) {
                case 1:
                    requests = parcel.createTypedArrayList(LocationRequest.CREATOR);
                    break;
                case 2:
                    lowPower = parcel.readInt() != 0;
                    break;
                case 3:
                    ignoreSettings = parcel.readInt() != 0;
                    break;
                case 5:
                    workSource = WorkSource.CREATOR.createFromParcel(parcel);
                    break;
            }
            parcel.setDataPosition(next);
        }
        return new LocationRequestsParcel(requests, lowPower, ignoreSettings, workSource);
    }

    public static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public LocationRequestsParcel[] newArray(int size) {
        return new LocationRequestsParcel[size];
    }
}
