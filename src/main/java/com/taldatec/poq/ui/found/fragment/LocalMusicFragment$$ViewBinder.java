/*
 * Assigns LocalMusicFragment's five view fields from its layout: the local and search
 * IRecyclerViews, the search overlay FrameLayout, a plain View, and the EditText under id
 * iv_to_search; unbind sets all five back to null.
 */
package com.taldatec.poq.ui.found.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.R;

public class LocalMusicFragment$$ViewBinder<T extends LocalMusicFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (IRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mSearchRecyclerview'");
        target.mSearchRecyclerview = (IRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mSearchRecyclerview'");
        view = (View) finder.findRequiredView(source, R.id.fl, "field 'mFrameLayout'");
        target.mFrameLayout = (FrameLayout) finder.castView(view, R.id.fl, "field 'mFrameLayout'");
        // No cast here, since the field is typed as a plain View.
        view = (View) finder.findRequiredView(source, R.id.view, "field 'mView'");
        target.mView = view;
        // Like the lookups above, this one is required and fails with an error naming the quoted
        // field if the id is missing or the type differs.
        view = (View) finder.findRequiredView(source, R.id.iv_to_search, "field 'mEtSearch'");
        target.mEtSearch = (EditText) finder.castView(view, R.id.iv_to_search, "field 'mEtSearch'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mSearchRecyclerview = null;
        target.mFrameLayout = null;
        target.mView = null;
        target.mEtSearch = null;
    }
}
