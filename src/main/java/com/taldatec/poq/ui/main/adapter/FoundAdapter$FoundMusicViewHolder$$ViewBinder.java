/*
 * Binds the six views of a found-page music row into the matching fields of a
 * FoundMusicViewHolder, and clears them again. bind looks up each view by id in the source and
 * casts it to the field's type, and unbind sets each of those fields back to null.
 */
package com.taldatec.poq.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class FoundAdapter$FoundMusicViewHolder$$ViewBinder<T extends FoundAdapter.FoundMusicViewHolder> implements ButterKnife.ViewBinder<T> {
	
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required, so a row layout that lacks one of these ids fails here, and the
		// message carries the quoted field name.
		view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIcon'");
		target.mIcon = finder.castView(view, R.id.iv_icon, "field 'mIcon'");
		view = finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvMusicName'");
		target.mTvMusicName = finder.castView(view, R.id.tv_music_name, "field 'mTvMusicName'");
		view = finder.findRequiredView(source, R.id.tv_singer, "field 'mTvSinger'");
		target.mTvSinger = finder.castView(view, R.id.tv_singer, "field 'mTvSinger'");
		view = finder.findRequiredView(source, R.id.tv_music_len, "field 'mTvLen'");
		target.mTvLen = finder.castView(view, R.id.tv_music_len, "field 'mTvLen'");
		view = finder.findRequiredView(source, R.id.tv_use_count, "field 'mTvUseCount'");
		target.mTvUseCount = finder.castView(view, R.id.tv_use_count, "field 'mTvUseCount'");
		view = finder.findRequiredView(source, R.id.iv_icon_bg, "field 'mBtn'");
		target.mBtn = finder.castView(view, R.id.iv_icon_bg, "field 'mBtn'");
	}

	@Override
	public void unbind(T target) {
		// After unbind the fields hold no views, so the holder must be bound again before anything
		// touches them.
		target.mIcon = null;
		target.mTvMusicName = null;
		target.mTvSinger = null;
		target.mTvLen = null;
		target.mTvUseCount = null;
		target.mBtn = null;
	}
}
