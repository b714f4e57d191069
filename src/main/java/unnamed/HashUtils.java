package unnamed;

public class HashUtils {
    /** A StringBuilder capacity: the string's length plus extra. */
    public static int combine(String string, int extra) {
        return string.length() + extra;
    }
}
