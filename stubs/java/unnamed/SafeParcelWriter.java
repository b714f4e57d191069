// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes fields each behind a header: the field id in the low 16 bits and the size in the high 16 bits,
 * or 0xFFFF there and the size in the next int.
 */
public class SafeParcelWriter {
    /**
     * Play services' SafeParcelWriter always stamps object headers with its own fixed id, but this
     * stub takes the id from the caller.
     */
    public static int beginObjectHeader(Parcel parcel, int id) {
        return beginVariableField(parcel, id);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        parcel.writeInt(size << 16 | id);
    }

    public static int beginVariableField(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static <T extends Parcelable> void writeList(Parcel parcel, int id, List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull)
                writeFieldHeader(parcel, id, 0);
            return;
        }
        int start = beginVariableField(parcel, id);
        parcel.writeTypedList(list);
        finishObjectHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull)
                writeFieldHeader(parcel, id, 0);
            return;
        }
        int start = beginVariableField(parcel, id);
        value.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }
}
