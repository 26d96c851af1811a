// Stands in for the Android support library's android.support.v4.app.Fragment (not served here).
// The framework's android.app.Fragment does the lifecycle: each support Fragment is hosted by one
// framework fragment (Host) that hands every callback on to it. Only the members that the app, the
// com.hc.base classes and Glide 3.7 call are here.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private static final String KEY_CLASS = "android.support.fragment.class";
    private static final String KEY_ARGS = "android.support.fragment.args";

    private Host host;
    private Bundle arguments;
    private boolean userVisibleHint = true;
    private FragmentManager childManager;

    public Fragment() {
    }

    // The framework fragment that carries this one; made when it is first added.
    Host host() {
        if (host == null) {
            host = new Host();
            host.owner = this;
            Bundle b = new Bundle();
            b.putString(KEY_CLASS, getClass().getName());
            b.putBundle(KEY_ARGS, arguments);
            host.setArguments(b);
        }
        return host;
    }

    static Fragment ownerOf(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).owner : null;
    }

    public final FragmentActivity getActivity() {
        return host == null ? null : (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host == null ? null : host.getContext();
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public View getView() {
        return host == null ? null : host.getView();
    }

    public final boolean isAdded() {
        return host != null && host.isAdded();
    }

    public final boolean isVisible() {
        return host != null && host.isVisible();
    }

    public final boolean isHidden() {
        return host != null && host.isHidden();
    }

    public final boolean isResumed() {
        return host != null && host.isResumed();
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(host().getChildFragmentManager());
        }
        return childManager;
    }

    public final Fragment getParentFragment() {
        return host == null ? null : ownerOf(host.getParentFragment());
    }

    // Set by FragmentPagerAdapter: true for the page the ViewPager shows.
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Here the flag is only stored, whereas in the library a false hint also lets the fragment
        // manager put off starting the fragment until it becomes visible.
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    // Lifecycle callbacks, called by the host in the framework's order.
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The framework fragment that carries a support Fragment. When the framework restores it after
     * the activity is re-created, it makes its support Fragment again from the class name it saved.
     */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        public Host() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (owner == null) {
                Bundle b = getArguments();
                try {
                    owner = (Fragment) context.getClassLoader().loadClass(b.getString(KEY_CLASS))
                            .getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot re-create fragment", e);
                }
                owner.host = this;
                owner.arguments = b.getBundle(KEY_ARGS);
            }
            // Only the Activity form of onAttach is passed on. This stub has no onAttach(Context),
            // which the library calls first.
            owner.onAttach(getActivity());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner.onDetach();
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            owner.onLowMemory();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            owner.onHiddenChanged(hidden);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            owner.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
