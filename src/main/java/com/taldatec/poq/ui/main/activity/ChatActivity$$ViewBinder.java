/*
 * Connects ChatActivity's three layout views to its fields. bind finds each required view by id in
 * the source, casts it to the field's type and assigns it, and unbind clears the same fields. The
 * quoted strings only describe the field in the error raised when a view is missing.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
        target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
        view = finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'");
        target.ekBar = finder.castView(view, R.id.ek_bar, "field 'ekBar'");
    }

    @Override
    public void unbind(T target) {
        target.mNormalTitleBar = null;
        target.recycleView = null;
        target.ekBar = null;
    }
}
