package unnamed;

/**
 * A content type over okhttp3.
 */
public class MediaType {
    public final okhttp3.MediaType type;

    public MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType parse(String type) {
        return new MediaType(okhttp3.MediaType.parse(type));
    }
}
