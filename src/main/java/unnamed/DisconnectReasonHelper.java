/*
 * Maps the codes 1 to 4 to names and to zero-based indexes. getValues builds the code array once,
 * under the class lock, and values returns a copy so callers cannot change the shared array.
 */
package unnamed;

public class DisconnectReasonHelper {
    public static int[] cachedValues;

    public static synchronized int[] getValues() {
        if (cachedValues == null) {
            cachedValues = createIndexArray(4);
        }
        return cachedValues;
    }

    /**
     * Code 1 gives index 0, and code 4 gives index 3. Code 0 throws NullPointerException through
     * throw null.
     */
    public static int toIndex(int v) {
        if (v == 0) {
            throw null;
        }
        return v - 1;
    }

    public static int[] createIndexArray(int size) {
        int[] array = new int[size];
        for (int i = 0; i < size; i++) {
            array[i] = i + 1;
        }
        return array;
    }

    public static int[] values() {
        return getValues().clone();
    }

    public static String nameOf(int v) {
        switch (v) {
            case 1:
                return "REJECT";
            case 2:
                return "USER_REMOVE";
            case 3:
                return "CONNECTION_ERROR";
            case 4:
                return "OTHER_ERROR";
        }
        // Any code outside 1 to 4 reaches this line and throws NullPointerException.
        throw null;
    }
}
