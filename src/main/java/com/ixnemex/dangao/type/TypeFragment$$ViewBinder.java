/*
 * Connects TypeFragment's four view fields to views found by id in the given source. Taps on the
 * search text and on the top image are routed to onViewClicked through debouncing listeners.
 * findRequiredView fails when an id is missing, and its message names the field concerned. unbind
 * only sets the fields to null and leaves the click listeners on the views.
 */
package com.ixnemex.dangao.type;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class TypeFragment$$ViewBinder<T extends TypeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_type_left, "field 'lvTypeLeft'");
        target.lvTypeLeft = finder.castView(view, R.id.lv_type_left, "field 'lvTypeLeft'");

        view = finder.findRequiredView(source, R.id.tv_type_top_search, "field 'tvTypeTopSearch' and method 'onViewClicked'");
        target.tvTypeTopSearch = finder.castView(view, R.id.tv_type_top_search, "field 'tvTypeTopSearch'");
        // DebouncingOnClickListener drops a tap that arrives while an earlier one is still
        // pending. This stops a double tap from opening the search screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = finder.findRequiredView(source, R.id.iv_type_img, "field 'ivTypeImg' and method 'onViewClicked'");
        target.ivTypeImg = finder.castView(view, R.id.iv_type_img, "field 'ivTypeImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = finder.findRequiredView(source, R.id.rlv_type_child, "field 'rlvTypeChild'");
        target.rlvTypeChild = finder.castView(view, R.id.rlv_type_child, "field 'rlvTypeChild'");
    }

    @Override
    public void unbind(T target) {
        target.lvTypeLeft = null;
        target.tvTypeTopSearch = null;
        target.ivTypeImg = null;
        target.rlvTypeChild = null;
    }
}
