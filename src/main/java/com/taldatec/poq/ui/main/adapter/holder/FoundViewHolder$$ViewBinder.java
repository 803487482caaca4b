/*
 * Binds FoundViewHolder's text view for ButterKnife: bind stores the required R.id.text view in
 * mTextView and unbind sets it back to null.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class FoundViewHolder$$ViewBinder<T extends FoundViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
  }
}
