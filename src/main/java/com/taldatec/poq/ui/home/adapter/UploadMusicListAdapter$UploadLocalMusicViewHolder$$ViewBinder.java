/*
 * Connects the views of one local-music upload row to the fields of its holder and later releases
 * them. The bind method looks up each required view by id, casts it and assigns it. The unbind
 * method sets the same nine fields back to null.
 */
package com.taldatec.poq.ui.home.adapter;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class UploadMusicListAdapter$UploadLocalMusicViewHolder$$ViewBinder<T extends UploadMusicListAdapter.UploadLocalMusicViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout missing one of these ids fails at bind time and names
     * the field. castView also checks that the view fits the field's type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mIvCover = finder.castView(finder.findRequiredView(source, R.id.iv_music_cover, "field 'mIvCover'"), R.id.iv_music_cover, "field 'mIvCover'");
        target.mBtn = finder.castView(finder.findRequiredView(source, R.id.btn_music, "field 'mBtn'"), R.id.btn_music, "field 'mBtn'");
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvName'"), R.id.tv_music_name, "field 'mTvName'");
        target.mTvSinger = finder.castView(finder.findRequiredView(source, R.id.tv_music_singer, "field 'mTvSinger'"), R.id.tv_music_singer, "field 'mTvSinger'");
        target.mLayout = finder.castView(finder.findRequiredView(source, R.id.rl_info, "field 'mLayout'"), R.id.rl_info, "field 'mLayout'");
        target.mTvMusicLen = finder.castView(finder.findRequiredView(source, R.id.tv_music_len, "field 'mTvMusicLen'"), R.id.tv_music_len, "field 'mTvMusicLen'");
        target.mCheckBox = finder.castView(finder.findRequiredView(source, R.id.checkbox, "field 'mCheckBox'"), R.id.checkbox, "field 'mCheckBox'");
        target.mTvUpload = finder.castView(finder.findRequiredView(source, R.id.tv_upload, "field 'mTvUpload'"), R.id.tv_upload, "field 'mTvUpload'");
        target.mTvProgress = finder.castView(finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'"), R.id.tv_progress, "field 'mTvProgress'");
    }

    /**
     * Sets to null every field that bind assigned.
     */
    @Override
    public void unbind(T target) {
        target.mIvCover = null;
        target.mBtn = null;
        target.mTvName = null;
        target.mTvSinger = null;
        target.mLayout = null;
        target.mTvMusicLen = null;
        target.mCheckBox = null;
        target.mTvUpload = null;
        target.mTvProgress = null;
    }
}
