/*
 * Connects FoundTopicViewHolder.mTextView to the view with id text and clears it on unbind; the
 * string names the field in the error raised if the view is missing.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class FoundTopicViewHolder$$ViewBinder<T extends FoundTopicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
  }
}
