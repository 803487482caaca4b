/*
 * Looks up the recycler view, search field and text view of the found-screen fragment by id in
 * bind, and stores them in its fields. findRequiredView fails when a view is missing. unbind
 * clears the same three fields so the fragment keeps no views after they are gone.
 */
package com.taldatec.poq.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class FoundFragment$$ViewBinder<T extends FoundFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.iv_to_search, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.iv_to_search, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.text, "field 'mTv'");
        // The text field is declared as a plain View, so it is stored without the cast the other
        // two fields go through.
        target.mTv = view;
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEditText = null;
        target.mTv = null;
    }
}
