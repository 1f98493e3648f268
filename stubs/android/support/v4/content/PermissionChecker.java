/*
 * Stand-in for the support library's PermissionChecker (not served by a registry here): the
 * permission check, handed on to the platform's own call.
 */
package android.support.v4.content;

import android.content.Context;

public class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        // Unlike PermissionChecker, this ignores app ops and needs API 23.
        return context.checkSelfPermission(permission);
    }
}
