/*
 * Binds the activity's view fields to the views with matching resource ids in the given source,
 * and clears those fields again; bind has to run before the fields are read, and unbind drops the
 * view references afterwards.
 */
package com.taldatec.poq.ui.main.activity_v_1_1;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

/**
 * The type parameter lets the same binder fill the fields of the activity or any subclass of it.
 */
public class VideoListByTypeActivity$$ViewBinder<T extends VideoListByTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is missing from the source. castView throws when the
        // view is not of the field's type. In both cases the quoted field name goes into the error
        // message, so a layout change that drops or retypes one of these ids fails here at bind
        // time.
        target.mIvBack = finder.castView((View) finder.findRequiredView(source, R.id.iv_back,"field 'mIvBack'"),R.id.iv_back,"field 'mIvBack'");
        target.mTvTypeName = finder.castView((View) finder.findRequiredView(source, R.id.tv_type_name,"field 'mTvTypeName'"),R.id.tv_type_name,"field 'mTvTypeName'");
        target.mIvTop1 = finder.castView((View) finder.findRequiredView(source, R.id.iv1,"field 'mIvTop1'"),R.id.iv1,"field 'mIvTop1'");
        target.mIvTop2 = finder.castView((View) finder.findRequiredView(source, R.id.iv2,"field 'mIvTop2'"),R.id.iv2,"field 'mIvTop2'");
        target.mIvTop3 = finder.castView((View) finder.findRequiredView(source, R.id.iv3,"field 'mIvTop3'"),R.id.iv3,"field 'mIvTop3'");
        target.mRadioGroup = finder.castView((View) finder.findRequiredView(source, R.id.rg,"field 'mRadioGroup'"),R.id.rg,"field 'mRadioGroup'");
        target.mRb1 = finder.castView((View) finder.findRequiredView(source, R.id.rb1,"field 'mRb1'"),R.id.rb1,"field 'mRb1'");
        target.mRb2 = finder.castView((View) finder.findRequiredView(source, R.id.rb2,"field 'mRb2'"),R.id.rb2,"field 'mRb2'");
        target.mView1 = finder.castView((View) finder.findRequiredView(source, R.id.rl_view1,"field 'mView1'"),R.id.rl_view1,"field 'mView1'");
        target.mView2 = finder.castView((View) finder.findRequiredView(source, R.id.rl_view2,"field 'mView2'"),R.id.rl_view2,"field 'mView2'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view,"field 'mRecyclerView'"),R.id.recycler_view,"field 'mRecyclerView'");
        target.mFlImages = finder.castView((View) finder.findRequiredView(source, R.id.fl,"field 'mFlImages'"),R.id.fl,"field 'mFlImages'");
        target.mCreame = finder.castView((View) finder.findRequiredView(source, R.id.iv_camera,"field 'mCreame'"),R.id.iv_camera,"field 'mCreame'");
    }

    @Override
    public void unbind(T target) {
        // Each field bound above is set back to null, so the activity holds no view references
        // after unbind.
        target.mIvBack = null;
        target.mTvTypeName = null;
        target.mIvTop1 = null;
        target.mIvTop2 = null;
        target.mIvTop3 = null;
        target.mRadioGroup = null;
        target.mRb1 = null;
        target.mRb2 = null;
        target.mView1 = null;
        target.mView2 = null;
        target.mRecyclerView = null;
        target.mFlImages = null;
        target.mCreame = null;
    }
}
