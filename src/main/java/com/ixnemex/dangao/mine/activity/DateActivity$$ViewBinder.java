/*
 * Binds DateActivity's WebView field to the view with id wb_date found in the given source, and
 * clears the field on unbind so the activity no longer holds the view.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixnemex.dangao.R;

public class DateActivity$$ViewBinder<T extends DateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wb_date, "field 'wbDate'");
        target.wbDate = finder.castView(view, R.id.wb_date, "field 'wbDate'");
    }

    @Override
    public void unbind(T target) {
        target.wbDate = null;
    }
}
