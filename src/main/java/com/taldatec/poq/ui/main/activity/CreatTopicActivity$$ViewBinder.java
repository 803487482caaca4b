/*
 * Connects CreatTopicActivity's cancel icon, title and content boxes and confirm button to its
 * fields. bind finds and casts each required view by id. The cancel icon and the confirm button
 * also get a debouncing click listener that forwards to target.addTopic, which tells the two apart
 * by view id. unbind nulls the four fields but leaves the click listeners on the views.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;

public class CreatTopicActivity$$ViewBinder<T extends CreatTopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancle' and method 'addTopic'");
        target.mIvCancle = finder.castView(view, R.id.iv_cancel, "field 'mIvCancle'");
        // doClick receives the clicked view, so addTopic can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addTopic(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'");
        target.mEtTitle = finder.castView(view, R.id.et_title, "field 'mEtTitle'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
        target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'addTopic'");
        target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addTopic(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIvCancle = null;
        target.mEtTitle = null;
        target.mEtContent = null;
        target.mBtnOk = null;
    }
}
