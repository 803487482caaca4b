/*
 * Wires NewPhoneLoginActivity's view fields and click handler to its layout. bind looks up each id
 * in source through the Finder, casts it into the matching target field, and attaches debounced
 * click listeners that forward to target.onclick. unbind clears the four view fields, but the
 * click listeners stay attached to the views.
 */
package com.taldatec.poq.ui.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;
import com.taldatec.poq.view.XNumberKeyboardView;

public class NewPhoneLoginActivity$$ViewBinder<T extends com.taldatec.poq.ui.login.activity.NewPhoneLoginActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.keyboardView = (XNumberKeyboardView) finder.castView((View) finder.findRequiredView(source, R.id.view_keyboard, "field 'keyboardView'"), R.id.view_keyboard, "field 'keyboardView'");
    target.mEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'mEditText'"), R.id.et_phone, "field 'mEditText'");
    // This id backs both a field and the click handler, so the view found here is reused for the
    // listener instead of being looked up twice.
    View view = (View) finder.findRequiredView(source, R.id.iv_verify_number, "field 'mIvVerifyNumber' and method 'onclick'");
    target.mIvVerifyNumber = (ImageView) finder.castView(view, R.id.iv_verify_number, "field 'mIvVerifyNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mRlContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'"), R.id.rl_container, "field 'mRlContainer'");
    // iv_cancel has no field and is looked up only so the click listener can be attached.
    view = (View) finder.findRequiredView(source, R.id.iv_cancel, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.keyboardView = null;
    target.mEditText = null;
    target.mIvVerifyNumber = null;
    target.mRlContainer = null;
  }
}
