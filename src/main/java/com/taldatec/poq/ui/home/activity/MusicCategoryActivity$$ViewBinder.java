/*
 * Binds MusicCategoryActivity's title bar and recycler view to required views in the given source
 * through the ButterKnife finder, failing when either id is missing. unbind sets both fields back
 * to null.
 */
package com.taldatec.poq.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class MusicCategoryActivity$$ViewBinder<T extends com.taldatec.poq.ui.home.activity.MusicCategoryActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.mNormalTitleBar = finder.castView((View)finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'"), R.id.titleBar, "field 'mNormalTitleBar'");
		target.mRecyclerView = finder.castView((View)finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
	}

	@Override public void unbind(T target) {
		target.mNormalTitleBar = null;
		target.mRecyclerView = null;
	}
}
