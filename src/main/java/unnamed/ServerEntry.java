package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice server and the login for it. Its id is -1 until it is saved.
 */
public class ServerEntry implements Parcelable {
    public static final Creator<ServerEntry> CREATOR = new Creator<ServerEntry>() {
        @Override
        public ServerEntry createFromParcel(Parcel parcel) {
            return new ServerEntry(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readInt(),
                    parcel.readString(), parcel.readString());
        }

        @Override
        public ServerEntry[] newArray(int size) {
            return new ServerEntry[size];
        }
    };

    public long id;
    public String name;
    public String host;
    public int port;
    public String username;
    public String password;

    public ServerEntry(long id, String name, String host, int port, String username, String password) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    /** The name, or the host when it has none. */
    public String getName() {
        return name != null && !name.isEmpty() ? name : host;
    }

    public boolean isSaved() {
        return id != -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(host);
        parcel.writeInt(port);
        parcel.writeString(username);
        parcel.writeString(password);
    }
}
