/*
 * Connects the views of one music row to the fields of its holder and later releases them. The
 * bind method runs first: it looks up each required view by its id, casts it to the field's type
 * and stores it. The unbind method then sets each of those fields back to null. Both methods cover
 * the same nine fields.
 */
package com.taldatec.poq.ui.home.adapter;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class MusicTypeListAdapter$MusicTypeListViewHolder$$ViewBinder<T extends MusicTypeListAdapter.MusicTypeListViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Uses findRequiredView, so a layout that lacks any of these ids fails here, and the quoted
     * field name identifies the missing view. castView also checks that each view matches the
     * declared field type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mIvCover = finder.castView(finder.findRequiredView(source, R.id.iv_music_cover, "field 'mIvCover'"), R.id.iv_music_cover, "field 'mIvCover'");
        target.mBtn = finder.castView(finder.findRequiredView(source, R.id.btn_music, "field 'mBtn'"), R.id.btn_music, "field 'mBtn'");
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvName'"), R.id.tv_music_name, "field 'mTvName'");

        target.mTvSinger = finder.castView(finder.findRequiredView(source, R.id.tv_music_singer, "field 'mTvSinger'"), R.id.tv_music_singer, "field 'mTvSinger'");
        target.mLayout = finder.castView(finder.findRequiredView(source, R.id.rl_info, "field 'mLayout'"), R.id.rl_info, "field 'mLayout'");
        target.mTvMusicLen = finder.castView(finder.findRequiredView(source, R.id.tv_music_len, "field 'mTvMusicLen'"), R.id.tv_music_len, "field 'mTvMusicLen'");
        target.mIvMusicMore = finder.castView(finder.findRequiredView(source, R.id.iv_music_more, "field 'mIvMusicMore'"), R.id.iv_music_more, "field 'mIvMusicMore'");
        target.mIvCollection = finder.castView(finder.findRequiredView(source, R.id.iv_collection, "field 'mIvCollection'"), R.id.iv_collection, "field 'mIvCollection'");
        target.startRecord = finder.castView(finder.findRequiredView(source, R.id.start_record, "field 'startRecord'"), R.id.start_record, "field 'startRecord'");
    }

    /**
     * Clears all nine fields that bind set, so the holder no longer keeps those views.
     */
    @Override
    public void unbind(T target) {
        target.mIvCover = null;
        target.mBtn = null;
        target.mTvName = null;

        target.mTvSinger = null;
        target.mLayout = null;
        target.mTvMusicLen = null;
        target.mIvMusicMore = null;
        target.mIvCollection = null;
        target.startRecord = null;
    }
}
