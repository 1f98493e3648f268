/*
 * Stand-in for the support library's ActivityCompat (not served by a registry here): the
 * permission request, handed on to the platform's own call.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike ActivityCompat, this has no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
