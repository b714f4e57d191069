package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

public class Validation {
    public static void checkNotNull(Object value, String name) {
        if (value == null)
            throw new NullPointerException(name + " cannot be null");
    }

    public static void checkArgument(boolean argument, String message) {
        if (!argument)
            throw new IllegalArgumentException(message);
    }

    /** The trusted certificates: the BKS store evoptt-store.bks in the files dir, empty when absent. */
    public static KeyStore loadKeyStore(Context context) throws Exception {
        KeyStore store = KeyStore.getInstance("BKS");
        File file = new File(context.getFilesDir(), "evoptt-store.bks");
        if (!file.exists()) {
            store.load(null, null);
            return store;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            store.load(in, "".toCharArray());
        }
        return store;
    }
}
