// Stands in for the Android support library's android.support.v4.app.FragmentTransaction (not
// served here): it hands each step on to a framework transaction, with the fragments' hosts.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    // A fragment without a view (Glide's request-manager fragment).
    public FragmentTransaction add(Fragment fragment, String tag) {
        framework.add(fragment.host(), tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        framework.add(containerViewId, fragment.host());
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        framework.add(containerViewId, fragment.host(), tag);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        framework.show(fragment.host());
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        framework.hide(fragment.host());
        return this;
    }

    public int commit() {
        return framework.commit();
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }
}
