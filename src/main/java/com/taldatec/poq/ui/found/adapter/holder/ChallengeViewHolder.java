/*
 * Draws one cell of the challenge video grid. Each cell shows a cover that is either animated or
 * still, depending on a stored preference. The first cell also shows a tag text, and the first
 * three cells carry rank badges. ChallengeViewHolder$$ViewBinder fills the @Bind fields, and
 * ChallengeAdapter calls onBind with each VideoBean. Because holders are recycled, every branch
 * sets padding and visibility in both directions instead of relying on layout defaults.
 */
package com.taldatec.poq.ui.found.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.Utils;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.VideoBean;

public class ChallengeViewHolder extends BaseViewHolder<VideoBean> {

    @Bind(R.id.iv)
    SimpleDraweeView mIvCover;

    @Bind(R.id.tv_tag)
    TextView mTvTag;

    @Bind(R.id.rl)
    RelativeLayout mRelativeLayout;

    @Bind(R.id.iv_tag)
    ImageView mIvTag;


    private final Context context;
    /**
     * This is 1.5dp in pixels, computed once per holder and used as side padding.
     */
    private final int paddingPx;

    public void onBind(int position, VideoBean object) {
        bindData(position, object);
    }

    public ChallengeViewHolder(View view) {
        super(view);
        paddingPx = DisplayUtil.dip2px(1.5f);
        context = itemView.getContext();
    }

    public void bindData(int position, VideoBean videoBean) {
        BaseVideoBean video = videoBean.getVideo();
        // Positions 1, 4, 7 and so on get padding on both sides. Every other position is reset to
        // zero, because a recycled holder keeps the padding from its last position.
        if (position % 3 == 1) {
            mRelativeLayout.setPadding(paddingPx, 0, paddingPx, 0);
        } else {
            mRelativeLayout.setPadding(0, 0, 0, 0);
        }
        mTvTag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // The preference defaults to true when it was never stored, so animated covers are on
        // unless they are turned off.
        boolean isLoadGif = SPUtils.getSharedBooleanData(itemView.getContext(), "IS_GIF_COVER", true);

        // With the preference on, for example, a video that has no webp url yields an empty
        // gifPath and falls back to the still cover below.
        String gifPath = isLoadGif ? video.getWebp() : video.getCover();
        // 未开启动图封面或没有 webp 地址时加载静态封面
        if (!isLoadGif || TextUtils.isEmpty(gifPath)) {
            mIvCover.setImageURI(video.getCover());
        } else {
            FrescoUtils.loadGif(mIvCover, gifPath);
        }

        // Only positions 0, 1 and 2 show a rank badge. Each later position hides the badge so a
        // recycled cell does not keep one.
        if (position == 0) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top1));
        } else if (position == 1) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top2));
        } else if (position == 2) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top3));
        } else {
            mIvTag.setVisibility(View.GONE);
        }
    }

}
