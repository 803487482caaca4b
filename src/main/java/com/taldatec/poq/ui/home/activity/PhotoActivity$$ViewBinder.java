/*
 * Binds PhotoActivity's views for ButterKnife. bind stores the required zoom view in mImageView
 * and routes clicks on the fl view to onExit through a debouncing listener, and unbind clears the
 * field again.
 */
package com.taldatec.poq.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;

public class PhotoActivity$$ViewBinder<T extends PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zoomview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.zoomview, "field 'mImageView'");
    // The fl view is kept in no field, so only its click listener holds a reference to the target.
    view = finder.findRequiredView(source, R.id.fl, "method 'onExit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onExit();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
