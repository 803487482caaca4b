/*
 * Connects ConversationListActivity's empty-state image, recycler view and title bar to its
 * fields. bind finds each required view by id, casts it to the field type and assigns it, and
 * unbind nulls all three. The quoted text only names the field in the error raised when a view is
 * missing.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class ConversationListActivity$$ViewBinder<T extends ConversationListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_no_msg, "field 'noMSg'");
        target.noMSg = finder.castView(view, R.id.iv_no_msg, "field 'noMSg'");
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycleView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
        target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    }

    @Override
    public void unbind(T target) {
        target.noMSg = null;
        target.recyclerView = null;
        target.mNormalTitleBar = null;
    }
}
