// Replacement of the old support library's PermissionChecker, which Dexter 5.0.0 calls and no
// registry serves: hands the call on to androidx.
package android.support.v4.content;

import android.content.Context;

public final class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.PermissionChecker.checkSelfPermission(context, permission);
    }
}
