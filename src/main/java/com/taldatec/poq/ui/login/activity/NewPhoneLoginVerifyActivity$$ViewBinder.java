/*
 * Binds the verify-code screen's keyboard, countdown label, code view and container to
 * NewPhoneLoginVerifyActivity's fields through ButterKnife's Finder. It also sends clicks on the
 * countdown label and the cancel icon to the activity's single onclick method, and unbind clears
 * the four field references.
 */
package com.taldatec.poq.ui.login.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;
import com.taldatec.poq.view.VerifyCodeView;
import com.taldatec.poq.view.XNumberKeyboardView;

public class NewPhoneLoginVerifyActivity$$ViewBinder<T extends NewPhoneLoginVerifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted text
    // names the field for that failure message.
    view = finder.findRequiredView(source, R.id.view_keyboard, "field 'keyboardView'");
    target.keyboardView = finder.castView(view, R.id.view_keyboard, "field 'keyboardView'");
    view = finder.findRequiredView(source, R.id.tv_verify_number, "field 'mTvCountDown' and method 'onclick'");
    target.mTvCountDown = finder.castView(view, R.id.tv_verify_number, "field 'mTvCountDown'");
    // Both click targets go to the same onclick, which tells them apart by view id; the debouncing
    // listener drops a second tap that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lineStyleVc, "field 'verifyCodeView'");
    target.verifyCodeView = finder.castView(view, R.id.lineStyleVc, "field 'verifyCodeView'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
    target.mRlContainer = finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
    // The cancel icon has a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_cancel, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.keyboardView = null;
    target.mTvCountDown = null;
    target.verifyCodeView = null;
    target.mRlContainer = null;
  }
}
