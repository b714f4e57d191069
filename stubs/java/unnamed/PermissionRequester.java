// Stand-in for AndroidX's ActivityCompat permission request (an AAR, not on the registries here).
package unnamed;

import android.app.Activity;

public class PermissionRequester {
    public static void request(Activity activity, String[] permissions, int requestCode) {
        // Calls the platform directly, without ActivityCompat's handling for releases before
        // Android 6.
        activity.requestPermissions(permissions, requestCode);
    }
}
