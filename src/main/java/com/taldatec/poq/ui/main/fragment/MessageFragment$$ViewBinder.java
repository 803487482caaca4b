/*
 * Binds the message fragment's recycler view, empty-message image and title bar by id in bind, and
 * casts each to its field type. findRequiredView fails if any is missing. unbind clears all three
 * fields so the fragment drops its views when they are released.
 */
package com.taldatec.poq.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycleView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.iv_no_msg, "field 'noMSg'");
        target.noMSg = finder.castView(view, R.id.iv_no_msg, "field 'noMSg'");
        view = finder.findRequiredView(source, R.id.titleBar, "field 'normalTitleBar'");
        target.normalTitleBar = finder.castView(view, R.id.titleBar, "field 'normalTitleBar'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.noMSg = null;
        target.normalTitleBar = null;
    }
}
