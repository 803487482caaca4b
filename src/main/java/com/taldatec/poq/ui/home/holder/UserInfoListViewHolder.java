/*
 * Fills one cell of a three-column video grid from a VideoBean: onBind casts the data and hands it
 * to bindVideo. bindVideo sets the featured tag, the column padding, the cover image, the music
 * name and whether the favourite count or the draft box shows. A draft cell is only one whose bean
 * has a draft and sits at position 0. Every setting is made on both branches, so a recycled holder
 * keeps nothing from its previous item.
 */
package com.taldatec.poq.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

public class UserInfoListViewHolder extends BaseViewHolder {

    @Bind(R.id.iv)
    SimpleDraweeView mIvCover;
    @Bind(R.id.tv_favort_count)
    TextView mTvFavortCount;
    @Bind(R.id.tv_music_name)
    TextView mTvMusicName;
    @Bind(R.id.tv_featured)
    TextView mTvFeatured;
    @Bind(R.id.ll_draft_box)
    LinearLayout mIvDraft;
    @Bind(R.id.rl_container)
    RelativeLayout mRelativeLayout;

    private String label;
    /**
     * Field initializers run after super(view) has set itemView, so the context is available here
     * and can be final.
     */
    private final Context context = itemView.getContext();
    /**
     * This is 1.5dp in pixels, computed once per holder and reused on every bind.
     */
    private final int padding = DisplayUtil.dip2px(1.5f);

    @Override
    public void onBind(int position, Object data) {
        bindVideo(position, (VideoBean) data);
    }

    public UserInfoListViewHolder(View view) {
        super(view);
    }

    public TextView getFavortCount() {
        return mTvFavortCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void bindVideo(int position, VideoBean bean) {
        BaseVideoBean video = bean.getVideo();
        MusicBean music = bean.getMusic();
        // The featured tag shows only for a non-draft bean whose is_handpick is 1; any other value
        // hides it.
        if (bean.isHasDraft() || video.getIs_handpick() != 1) {
            mTvFeatured.setVisibility(View.GONE);
        } else {
            mTvFeatured.setVisibility(View.VISIBLE);
        }

        // The middle column of the three-column grid gets side padding
        if (position % 3 == 1) {
            mRelativeLayout.setPadding(padding, 0, padding, 0);
        } else {
            mRelativeLayout.setPadding(0, 0, 0, 0);
        }

        // The first item is the local draft, loaded as a file without the webp processing suffix
        if (bean.isHasDraft() && position == 0) {
            String url = video.getCover().replace("?x-oss-process=image/format,webp","");
            FrescoUtils.loadFile(mIvCover, url);
        } else if (SPUtils.getSharedBooleanData(context, "IS_GIF_COVER", true) &&
                !TextUtils.isEmpty(video.getWebp())) {
            // The animated webp cover is used only when the IS_GIF_COVER preference is true, which
            // it is when unset, and the video has a non-empty webp URL. Otherwise the static cover
            // URL is set.
            FrescoUtils.loadGif(mIvCover, video.getWebp());
        } else {
            mIvCover.setImageURI(video.getCover());
        }

        // With no music the text is cleared, so a reused holder drops its earlier name.
        if (music != null) {
            mTvMusicName.setText(music.getMusic_name());
        } else {
            mTvMusicName.setText("");
        }

        // This is the same draft test as the cover branch, so the draft box replaces the favourite
        // count only in that first draft cell.
        if (bean.isHasDraft() && position == 0) {
            mTvFavortCount.setVisibility(View.GONE);
            mIvDraft.setVisibility(View.VISIBLE);
        } else {
            mTvFavortCount.setVisibility(View.VISIBLE);
            mIvDraft.setVisibility(View.GONE);
        }
    }
}
