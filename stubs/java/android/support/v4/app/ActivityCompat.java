// Stands in for the Android support library's android.support.v4.app.ActivityCompat (not served
// here): permission requests go straight to the Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
