/*
 * Binds one video of a three-column grid: it pads the middle column, picks a static or animated
 * WebP cover from a stored preference, and badges the first three positions. onBind casts the data
 * to VideoBean and passes it to bindVideo.
 */
package com.taldatec.poq.ui.found.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class VideoListByMusicViewHolder extends BaseViewHolder {


    @Bind(R.id.iv)
    SimpleDraweeView mIvCover;
    @Bind(R.id.rl)
    RelativeLayout mRelativeLayout;
    @Bind( R.id. iv_tag)
    ImageView mIvTag;

    private final Context context;
    /**
     * Pixels for 1.5 dp, computed once and used as the left and right padding of middle-column
     * cells.
     */
    private final int itemPadding;

    public VideoListByMusicViewHolder(View itemView) {
        super(itemView);
        itemPadding = DisplayUtil.dip2px(1.5f);
        context = itemView.getContext();
    }

    @Override
    public void onBind(int position, Object data) {
        VideoBean video = (VideoBean) data;
        bindVideo(position, video);
    }

    public void bindVideo(final int position, VideoBean videoBean) {
        final BaseVideoBean video = videoBean.getVideo();
        // the middle item of each row of three gets horizontal spacing
        if (position % 3 == 1) {
            mRelativeLayout.setPadding(itemPadding, 0, itemPadding,
                    0);
        } else {
            // Resetting to zero stops a reused view keeping earlier middle-column padding;
            // position 4 (4 % 3 = 1) is padded, position 5 is not.
            mRelativeLayout.setPadding(0, 0, 0, 0);
        }


        // The flag defaults to true, so the WebP is used unless it is switched off or empty, in
        // which case the static cover loads instead.
        Boolean isStaticMode = !SPUtils.getSharedBooleanData(itemView.getContext(),
                "IS_GIF_COVER", true);

        String image = isStaticMode ? video.getCover() : video.getWebp();
        if (isStaticMode || TextUtils.isEmpty(image)) {
            mIvCover.setImageURI(video.getCover());
        } else {
            FrescoUtils.loadGif(mIvCover, image);
        }

        // Positions 0 to 2 get the first to third badge; all others hide it so a reused view drops
        // an old badge.
        if (position == 0) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top1));
        } else if (position == 1) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top2));
        } else if (position == 2) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top3));
        }else{
            mIvTag.setVisibility(View.GONE);
        }

    }
}
