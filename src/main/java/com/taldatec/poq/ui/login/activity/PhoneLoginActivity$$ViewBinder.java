/*
 * Binds the phone-login screen's title bar, phone and code inputs, and verify and login buttons to
 * PhoneLoginActivity's fields through ButterKnife's Finder. Clicks on the two buttons go to the
 * activity's single onclick method, and unbind clears all five field references.
 */
package com.taldatec.poq.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class PhoneLoginActivity$$ViewBinder<T extends PhoneLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    // The verify button is both a field and a click target; castView yields the TextView type
    // declared on the field.
    view = finder.findRequiredView(source, R.id.but_verify, "field 'mVerifyBut' and method 'onclick'");
    target.mVerifyBut = finder.castView(view, R.id.but_verify, "field 'mVerifyBut'");
    // The debouncing listener drops a repeat tap that comes in quick succession, then hands the
    // view to onclick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEditTextPhone'");
    target.mEditTextPhone = finder.castView(view, R.id.et_phone, "field 'mEditTextPhone'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'mEditTextVerify'");
    target.mEditTextVerify = finder.castView(view, R.id.et_verify, "field 'mEditTextVerify'");
    view = finder.findRequiredView(source, R.id.but_login, "field 'mBtnLogin' and method 'onclick'");
    target.mBtnLogin = finder.castView(view, R.id.but_login, "field 'mBtnLogin'");
    // The login button shares the same onclick, so adding a new click target means adding a
    // matching case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  /**
   * Only fields are cleared; listeners stay on the views, which are released with the activity.
   */
  @Override public void unbind(T target) {
    target.mNormalTitleBar = null;
    target.mVerifyBut = null;
    target.mEditTextPhone = null;
    target.mEditTextVerify = null;
    target.mBtnLogin = null;
  }
}
