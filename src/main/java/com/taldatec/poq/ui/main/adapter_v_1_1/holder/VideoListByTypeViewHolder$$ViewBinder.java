/*
 * Wires a VideoListByTypeViewHolder: bind finds the cover image (id iv), the tag icon (iv_tag) and
 * the container (rl) in source and casts each to its field type, and unbind sets all three fields
 * back to null. The field names differ from the short ids, so both must be matched when editing
 * the layout.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldatec.poq.R;

public class VideoListByTypeViewHolder$$ViewBinder<T extends VideoListByTypeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'mIvTag'");
    target.mIvTag = finder.castView(view, R.id.iv_tag, "field 'mIvTag'");
    view = finder.findRequiredView(source, R.id.rl, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.rl, "field 'mRelativeLayout'");
  }

  @Override public void unbind(T target) {
    target.mIvCover = null;
    target.mIvTag = null;
    target.mRelativeLayout = null;
  }
}
