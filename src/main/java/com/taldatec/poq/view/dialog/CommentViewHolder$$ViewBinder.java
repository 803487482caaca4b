/*
 * Fills the three @Bind fields of CommentViewHolder for ButterKnife. bind finds each required view
 * by id in source and casts it to the field's type; if a view is missing, it fails with the quoted
 * field name. unbind sets the same fields back to null, so the holder drops its view references.
 */
package com.taldatec.poq.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;
import com.taldatec.poq.view.CircleImageView;

public class CommentViewHolder$$ViewBinder<T extends CommentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    }

    @Override
    public void unbind(T target) {
        target.mIvIcon = null;
        target.mTvName = null;
        target.mTvContent = null;
    }
}
