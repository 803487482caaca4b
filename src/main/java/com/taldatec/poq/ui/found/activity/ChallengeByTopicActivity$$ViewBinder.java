/*
 * Binds three views of ChallengeByTopicActivity by resource id. bind looks up each required view
 * in source, casts it and stores it in the matching target field, so a missing id fails with the
 * field name in the message. unbind clears the same three fields.
 */
package com.taldatec.poq.ui.found.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class ChallengeByTopicActivity$$ViewBinder<T extends ChallengeByTopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        target.mNormalTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'"), R.id.titleBar, "field 'mNormalTitleBar'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
        target.mIvCamera = finder.castView((View) finder.findRequiredView(source, R.id.iv_camera, "field 'mIvCamera'"), R.id.iv_camera, "field 'mIvCamera'");
    }

    /**
     * Clearing the fields stops the activity holding views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mNormalTitleBar = null;
        target.mRecyclerView = null;
        target.mIvCamera = null;


    }
}
