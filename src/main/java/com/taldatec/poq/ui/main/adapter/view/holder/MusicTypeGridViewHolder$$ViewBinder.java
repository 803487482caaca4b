/*
 * Connects a MusicTypeGridViewHolder to its layout. bind looks up the required iv view and stores
 * it in mImageView, then puts a debouncing click listener on rl_layout that forwards taps to the
 * holder's onClick. unbind clears the image field.
 */
package com.taldatec.poq.ui.main.adapter.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;

public class MusicTypeGridViewHolder$$ViewBinder<T extends MusicTypeGridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.rl_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the image field is cleared here; the click listener set in bind stays attached to the
   * rl_layout view.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
