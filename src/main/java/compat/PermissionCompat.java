/*
 * Checks a permission for this process's pid and uid through Context; the request goes through
 * Activity.requestPermissions, and its answer arrives in the activity's result callback under the
 * given request code.
 */
package compat;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/** Runtime permission checks and requests. */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    /** 0 (PackageManager.PERMISSION_GRANTED) when granted, -1 otherwise. */
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
