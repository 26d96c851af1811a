/*
 * Connects the address screen's layout to AddressActivity's fields. bind looks each view up by id,
 * casts it to the field's type and stores it, and unbind sets the same four fields back to null.
 * The quoted description passed with each lookup names the field in the error ButterKnife raises
 * when a required view is missing from the layout.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rlv_address, "field 'rlvAddress'");
        target.rlvAddress = finder.castView(view, R.id.rlv_address, "field 'rlvAddress'");
        view = finder.findRequiredView(source, R.id.tv_address_add_new, "field 'tvAddressAddNew' and method 'onViewClicked'");
        target.tvAddressAddNew = finder.castView(view, R.id.tv_address_add_new, "field 'tvAddressAddNew'");
        // Taps on the add-new button reach onViewClicked through a debouncing listener, so rapid
        // repeat taps are dropped rather than each one opening another screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.cf_address_list, "field 'cfAddressList'");
        target.cfAddressList = finder.castView(view, R.id.cf_address_list, "field 'cfAddressList'");
        view = finder.findRequiredView(source, R.id.srl_address, "field 'srlAddress'");
        target.srlAddress = finder.castView(view, R.id.srl_address, "field 'srlAddress'");
    }

    @Override
    public void unbind(T target) {
        target.rlvAddress = null;
        target.tvAddressAddNew = null;
        target.cfAddressList = null;
        target.srlAddress = null;
    }
}
