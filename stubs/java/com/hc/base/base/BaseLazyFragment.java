// Stand-in for com.hc.base.base.BaseLazyFragment (hc base library): lazy-load hooks for fragments
// that make their own view in onCreateView.
package com.hc.base.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseLazyFragment extends Fragment {

    private boolean viewReady;  // the view exists and initPrepare ran for it
    private boolean dataLoaded; // initData ran for this view
    private boolean shown;      // the state last reported through onVisible/onInvisible
    private boolean resumed;

    /** Once after the view exists. */
    protected abstract void initPrepare();

    /** Before the first onVisible of the view. */
    protected abstract void initData();

    protected abstract void onVisible();

    protected abstract void onInvisible();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        dataLoaded = false;
        shown = false;
        initPrepare();
        dispatchVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        dispatchVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    @Override
    public void onDestroyView() {
        if (shown) {
            shown = false;
            onInvisible();
        }
        viewReady = false;
        super.onDestroyView();
    }

    // Reports a change of visibility; the first time the view shows, initData runs first.
    private void dispatchVisibility() {
        boolean visible = viewReady && resumed && !isHidden() && getUserVisibleHint();
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            if (!dataLoaded) {
                dataLoaded = true;
                initData();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }
}
