/*
 * Connects the fragment's four annotated view fields to the views of its inflated layout. bind
 * looks each one up by id in the given source, casts it to the field's type and stores it on the
 * target. unbind clears the same four fields so the fragment keeps no views once its layout is
 * gone.
 */
package com.taldatec.poq.ui.main.fragment_v_1_1;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.R;

public class NewFoundFragment$$ViewBinder<T extends NewFoundFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field in the error raised when a required id is absent.
        target.mRecyclerView = (IRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mEtSearch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.iv_to_search, "field 'mEtSearch'"), R.id.iv_to_search, "field 'mEtSearch'");
        target.mSearchContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_container, "field 'mSearchContainer'"), R.id.search_container, "field 'mSearchContainer'");
        target.hotUser = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.hot_user, "field 'hotUser'"), R.id.hot_user, "field 'hotUser'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEtSearch = null;
        target.mSearchContainer = null;
        target.hotUser = null;
    }
}
