// Stands in for the Android support library's android.support.v4.app.FragmentActivity (not served
// here): an Activity whose support FragmentManager hands on to the framework's FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportManager;

    // One wrapper per activity, so callers (Glide among them) may key on it.
    public FragmentManager getSupportFragmentManager() {
        if (supportManager == null) {
            supportManager = new FragmentManager(getFragmentManager());
        }
        return supportManager;
    }
}
