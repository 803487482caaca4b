/*
 * Connects a VideoListByMusicViewHolder to its cover image, container layout and tag icon by
 * finding each view by id in the item view and casting it to the field's type; unbind clears the
 * same three fields.
 */
package com.taldatec.poq.ui.found.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldatec.poq.R;

public class VideoListByMusicViewHolder$$ViewBinder<T extends VideoListByMusicViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: a missing id or a mismatched view type stops binding with an
        // error naming the quoted field.
        View view = (View) finder.findRequiredView(source, R.id.iv, "field 'mIvCover'");
        target.mIvCover = (SimpleDraweeView) finder.castView(view, R.id.iv, "field 'mIvCover'");

        view = (View) finder.findRequiredView(source, R.id.rl, "field 'mRelativeLayout'");
        target.mRelativeLayout = (RelativeLayout) finder.castView(view, R.id.rl, "field 'mRelativeLayout'");
        view = (View) finder.findRequiredView(source, R.id.iv_tag, "field 'mIvTag'");
        target.mIvTag = (ImageView) finder.castView(view, R.id.iv_tag, "field 'mIvTag'");
    }

    @Override
    public void unbind(T target) {
        target.mIvCover = null;
        target.mRelativeLayout = null;
        target.mIvTag=null;
    }
}
