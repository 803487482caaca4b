/*
 * Fills ReportViewHolder's single @Bind field. bind finds the required tv_type view in source,
 * failing with the quoted field name if it is absent, and casts it into mTv; unbind sets mTv back
 * to null.
 */
package com.taldatec.poq.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class ReportViewHolder$$ViewBinder<T extends ReportViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_type, "field 'mTv'");
        target.mTv = finder.castView(view, R.id.tv_type, "field 'mTv'");
    }

    @Override
    public void unbind(T target) {
        target.mTv = null;
    }
}
