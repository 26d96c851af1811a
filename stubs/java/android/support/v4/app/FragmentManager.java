// Stands in for the Android support library's android.support.v4.app.FragmentManager (not served
// here): it hands on to the framework's android.app.FragmentManager, holding support Fragments
// through their framework hosts.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.ownerOf(framework.findFragmentByTag(tag));
    }
}
