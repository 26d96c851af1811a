// Stands in for the Android support library's android.support.v4.content.ContextCompat (not served
// here): the permission check asks the Context for this process.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
