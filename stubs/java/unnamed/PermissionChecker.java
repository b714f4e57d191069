// Stand-in for AndroidX's ContextCompat permission check (an AAR, not on the registries here).
package unnamed;

import android.content.Context;
import android.os.Process;

public class PermissionChecker {
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
