/*
 * Looks up each view the draft row needs by its resource id and assigns it to the matching field
 * of a DraftViewHolder. unbind sets the same four fields back to null. bind has to run before the
 * holder's own binding code reads these fields.
 */
package com.taldatec.poq.ui.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.R;

public class DraftViewHolder$$ViewBinder<T extends DraftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.ll_music, "field 'mLlMusic'");
    target.mLlMusic = finder.castView(view, R.id.ll_music, "field 'mLlMusic'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvMusicName'");
    target.mTvMusicName = finder.castView(view, R.id.tv_music_name, "field 'mTvMusicName'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // The field is typed as a plain View, so the found view is stored without the castView step
    // the other fields go through.
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mIRecyclerView'");
    target.mIRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mIRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views after unbinding.
    target.mLlMusic = null;
    target.mTvMusicName = null;
    target.mLine = null;
    target.mIRecyclerView = null;
  }
}
