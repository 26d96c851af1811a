// Stand-in for com.hc.base.base.BaseLazyLoadFragment (hc base library): lazy-load hooks for
// fragments that make their view in initView.
package com.hc.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyLoadFragment extends BaseLazyFragment {

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }
}
