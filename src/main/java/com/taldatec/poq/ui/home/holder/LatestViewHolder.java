/*
 * Fills one cell of the latest-videos list with a fixed-size cover, like and play counts, and a
 * caption. Counts of 10000 or more are divided by 10000 and shown through the big_num format
 * string. A user setting chooses between a static cover and an animated WebP, falling back to the
 * static cover when the WebP address is empty. The caption prefers the video title, then the music
 * name and artist, then the original-music label with the uploader's nickname.
 */
package com.taldatec.poq.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.VideoBean;

/**
 * 首页最新视频Item
 */
@SuppressWarnings("ALL")
public class LatestViewHolder extends BaseViewHolder {

    @Bind(R.id.iv)
    SimpleDraweeView mIvCover;
    @Bind(R.id.like_time)
    TextView likeTime;
    @Bind(R.id.play_time)
    TextView playTime;
    @Bind(R.id.tv_music_name)
    TextView mTvMusicInfo;
    @Bind(R.id.rl_container)
    RelativeLayout mRelativeLayout;

    private Context context;

    /**
     * Right-hand gap, in pixels, given to cells at even positions.
     */
    private final int edgePadding = DisplayUtil.dip2px(1.5f);

    @Override
    public void onBind(int position, Object data) {
        bindVideo(position, (VideoBean) data);
    }

    public TextView getLikeTime() {
        return likeTime;
    }

    public LatestViewHolder(View view) {
        super(view);
        context = view.getContext();
        // The cover is sized to half the screen width and 280 dp high; the views must already be
        // bound when super returns, and FrameLayout params assume the cover's parent is a
        // FrameLayout.
        mIvCover.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(itemView.getContext()) / 2, DisplayUtil.dip2px(280f)));
    }

    public void bindVideo(int pos, VideoBean videoBean) {
        BaseVideoBean video = videoBean.getVideo();
        MusicBean music = videoBean.getMusic();
        // Even positions get edgePadding on the right and odd positions get none, so only cells
        // with an even index leave a gap on their right side.
        if (pos % 2 == 0) {
            mRelativeLayout.setPadding(0, 0, edgePadding, 0);
        } else {
            mRelativeLayout.setPadding(0, 0, 0, 0);
        }

        // Example: 25000 favorites give 2.5 to big_num, while 9999 is shown as it is.
        if (video.getFavorite_times() < 10000) {
            likeTime.setText(String.valueOf(video.getFavorite_times()));
        } else {
            float likeFloat = (float) video.getFavorite_times() / 10000;
            likeTime.setText(context.getResources().getString(R.string.big_num, likeFloat));
        }

        // play_time is a string parsed as a float, so a non-numeric value throws
        // NumberFormatException; for example, "123456" gives 12.3456 to big_num.
        if (Float.valueOf(video.getPlay_time()) < 10000) {
            playTime.setText(video.getPlay_time());
        } else {
            float playFloat = Float.valueOf(video.getPlay_time()) / 10000;
            playTime.setText(context.getResources().getString(R.string.big_num, playFloat));
        }

        String coverUrl;
        // A missing IS_GIF_COVER setting counts as true, so animated covers are the default.
        boolean isStaticMode = !SPUtils.getSharedBooleanData(itemView.getContext(), "IS_GIF_COVER", true);
        if (isStaticMode) {
            coverUrl = video.getCover();
        } else {
            coverUrl = video.getWebp();
        }
        // When static mode is off but the WebP address is empty, the static cover is used.
        if (isStaticMode || TextUtils.isEmpty(coverUrl)) {
            mIvCover.setImageURI(video.getCover());
        } else {
            FrescoUtils.loadGif(mIvCover, coverUrl);
        }

        if (!TextUtils.isEmpty(video.getTitle())) {
            mTvMusicInfo.setText(video.getTitle());
        } else {
            // With no title and no music, the caption uses the uploader's nickname, so getUser()
            // must not be null.
            if (music != null) {
                mTvMusicInfo.setText(music.getMusic_name() + "-" + music.getMusicer());
            } else {
                String origin = itemView.getContext().getResources().getString(R.string.origin_music);
                mTvMusicInfo.setText(origin + " - " + videoBean.getUser().getNickname());
            }
        }
    }
}
