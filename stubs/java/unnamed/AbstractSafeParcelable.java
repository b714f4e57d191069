// Stand-in for Google Play services' location settings (not on the registries here; bound to sign-in).
package unnamed;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
