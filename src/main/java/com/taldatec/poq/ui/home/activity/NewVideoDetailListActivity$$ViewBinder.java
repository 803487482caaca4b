/*
 * Connects the activity's view fields to their layout views and sends clicks to its onBack
 * handler, then clears those fields on unbind. bind looks up each required view by id in the
 * source and casts it into the matching field. For the back, cancel, comment and blank views, it
 * also attaches a debouncing click listener that calls onBack with the clicked view. unbind nulls
 * all eight fields that bind set; the blank view has no field, only a listener.
 */
package com.taldatec.poq.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.R;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class NewVideoDetailListActivity$$ViewBinder<T extends NewVideoDetailListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBack'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // The debouncing listener ignores clicks that arrive before an earlier one has finished,
        // so a quick double tap reaches onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'");
        target.ekBar = finder.castView(view, R.id.ek_bar, "field 'ekBar'");
        view = (View) finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
        target.commentLayout = finder.castView(view, R.id.comment_layout, "field 'commentLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'mTvCommentCount'");
        target.mTvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'mTvCommentCount'");
        // The cancel view shares the same onBack handler; onBack tells the views apart by id.
        view = (View) finder.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancle' and method 'onBack'");
        target.mIvCancle = finder.castView(view, R.id.iv_cancel, "field 'mIvCancle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mCommentRecyclerView'");
        target.mCommentRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mCommentRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.tie_comment, "field 'commentBtn' and method 'onBack'");
        target.commentBtn = finder.castView(view, R.id.tie_comment, "field 'commentBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack(clicked);
            }
        });
        // The blank layout only registers a click listener, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.blank_layout, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mIvBack = null;
        target.ekBar = null;
        target.commentLayout = null;
        target.mTvCommentCount = null;
        target.mIvCancle = null;
        target.mCommentRecyclerView = null;
        target.commentBtn = null;
    }
}
