/*
 * Connects the five annotated view fields of a grid-cell holder to views inside its item layout.
 * bind looks up each view by id in the given source, fails if one is missing, and casts it to the
 * field's declared type, putting the field name into any error text. unbind sets every field back
 * to null, so the holder no longer references the cell's views.
 */
package com.taldatec.poq.ui.videopicker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VideoPickViewHolder$$ViewBinder<T extends VideoPickViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIvThumbnail = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_thumbnail, "field 'mIvThumbnail'"), R.id.iv_thumbnail, "field 'mIvThumbnail'");
    // cbx is cast to ImageView, so the layout must place an ImageView or one of its subclasses
    // under that id, or the cast fails.
    target.mCbx = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.cbx, "field 'mCbx'"), R.id.cbx, "field 'mCbx'");
    target.mDuration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_duration, "field 'mDuration'"), R.id.txt_duration, "field 'mDuration'");
    target.mDurationLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_duration, "field 'mDurationLayout'"), R.id.layout_duration, "field 'mDurationLayout'");
    target.mRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl, "field 'mRelativeLayout'"), R.id.rl, "field 'mRelativeLayout'");
  }

  @Override public void unbind(T target) {
    target.mIvThumbnail = null;
    target.mCbx = null;
    target.mDuration = null;
    target.mDurationLayout = null;
    target.mRelativeLayout = null;
  }
}
