/*
 * Wires the views of the add-address screen into an AddAddressActivity so that it can use them as
 * fields and receive their clicks. bind looks up eight views by resource ID, casts each into the
 * matching field of the target, and gives four of them a click listener that calls the target's
 * single onViewClicked handler, which then tells the views apart by ID. unbind clears the same
 * eight fields once the views are no longer needed.
 */
package com.ixnemex.dangao.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixnemex.dangao.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the layout has no view with this
    // ID. The description string only feeds that message, so a missing or renamed ID fails at bind
    // time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.et_address_new_name, "field 'etAddressNewName'");
    target.etAddressNewName = finder.castView(view, R.id.et_address_new_name, "field 'etAddressNewName'");
    view = finder.findRequiredView(source, R.id.et_address_new_tel, "field 'etAddressNewTel'");
    target.etAddressNewTel = finder.castView(view, R.id.et_address_new_tel, "field 'etAddressNewTel'");
    view = finder.findRequiredView(source, R.id.tv_address_new_area, "field 'tvAddressNewArea' and method 'onViewClicked'");
    target.tvAddressNewArea = finder.castView(view, R.id.tv_address_new_area, "field 'tvAddressNewArea'");
    // All four clickable views share one handler through ButterKnife's debouncing listener, which
    // drops a second click that comes before the first has been handled. This keeps a double tap
    // from, for example, sending a save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_address_new_area, "field 'ivAddressNewArea' and method 'onViewClicked'");
    target.ivAddressNewArea = finder.castView(view, R.id.iv_address_new_area, "field 'ivAddressNewArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_address_new_address, "field 'etAddressNewAddress'");
    target.etAddressNewAddress = finder.castView(view, R.id.et_address_new_address, "field 'etAddressNewAddress'");
    view = finder.findRequiredView(source, R.id.cb_address_new_default, "field 'cbAddressNewDefault'");
    target.cbAddressNewDefault = finder.castView(view, R.id.cb_address_new_default, "field 'cbAddressNewDefault'");
    view = finder.findRequiredView(source, R.id.tv_address_new_save, "field 'tvAddressNewSave' and method 'onViewClicked'");
    target.tvAddressNewSave = finder.castView(view, R.id.tv_address_new_save, "field 'tvAddressNewSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_address_new_tel, "field 'ivAddressNewTel' and method 'onViewClicked'");
    target.ivAddressNewTel = finder.castView(view, R.id.iv_address_new_tel, "field 'ivAddressNewTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field releases the view references, so the target does not keep a
    // torn-down layout alive. It must list the same fields that bind sets.
    target.etAddressNewName = null;
    target.etAddressNewTel = null;
    target.tvAddressNewArea = null;
    target.ivAddressNewArea = null;
    target.etAddressNewAddress = null;
    target.cbAddressNewDefault = null;
    target.tvAddressNewSave = null;
    target.ivAddressNewTel = null;
  }
}
