/*
 * Wires the four views of a TopUserViewHolder: rank number, avatar, nickname and favorite count.
 * bind finds each id in source and casts it to the field's declared type, failing with the quoted
 * field description when a view is absent or of the wrong type, and unbind nulls all four fields
 * so the holder stops referencing those views.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;
import com.taldatec.poq.view.CircleImageView;

public class TopUserViewHolder$$ViewBinder<T extends TopUserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
    target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
    view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_user_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_favort_count, "field 'mTvFavortCount'");
    target.mTvFavortCount = finder.castView(view, R.id.tv_favort_count, "field 'mTvFavortCount'");
  }

  @Override public void unbind(T target) {
    target.mTvNumber = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvFavortCount = null;
  }
}
