// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import android.os.Parcel;

/** Who the work is done for. */
public class WorkSource extends AbstractSafeParcelable {
    public static final Creator<WorkSource> CREATOR = new Creator<WorkSource>() {
        @Override
        public WorkSource createFromParcel(Parcel parcel) {
            return new WorkSource();
        }

        @Override
        public WorkSource[] newArray(int size) {
            return new WorkSource[size];
        }
    };

    /**
     * The body is empty, so nothing is written or read back, unlike android.os.WorkSource, which
     * carries its uids.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
