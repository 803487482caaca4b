/*
 * Binds one video tile: the cover image, side spacing that depends on position, and a ranking
 * badge for the first three positions. onBind casts the item to VideoBean and calls bindItem;
 * setTopTagState with any value other than 1 turns the badges off for later binds.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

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

public class VideoListByTypeViewHolder extends BaseViewHolder {
    @Bind(R.id.rl)
    RelativeLayout mRelativeLayout;
    @Bind(R.id.iv)
    SimpleDraweeView mIvCover;
    @Bind(R.id.iv_tag)
    ImageView mIvTag;

    // 1: show the top-three tags
    private int topTagState = 1;
    private Context context;

    /**
     * 1.5 dp converted to pixels once per holder and used as left and right padding.
     */
    private final int padding = DisplayUtil.dip2px(1.5f);

    @Override
    public void onBind(int position, Object data) {
        bindItem(position, (VideoBean) data);
    }

    public VideoListByTypeViewHolder(View view) {
        super(view);
        context = itemView.getContext();
    }


    public void bindItem(final int position, final VideoBean item) {
        BaseVideoBean video = item.getVideo();

        // Only positions 1, 4, 7 and so on get side padding: position 4 gives 4 % 3 = 1 and is
        // padded, while position 3 gives 0 and is reset to zero, so a rebound holder drops padding
        // from an earlier bind.
        if (position % 3 == 1) {
            mRelativeLayout.setPadding(padding, 0, padding, 0);
        } else {
            mRelativeLayout.setPadding(0, 0, 0, 0);
        }
        //无动态封面模式
        boolean isStaticMode = !SPUtils.getSharedBooleanData(itemView.getContext(), "IS_GIF_COVER", true);
        String cover;

        if (isStaticMode) {
            //静态封面
            cover = video.getCover();
        } else {
            //动态封面
            cover = video.getWebp();
        }

        // An empty webp falls back to the still cover.
        if (isStaticMode || TextUtils.isEmpty(cover)) {
            mIvCover.setImageURI(video.getCover());
        } else {
            FrescoUtils.loadGif(mIvCover, cover);
        }

        // Positions 0, 1 and 2 get the top1, top2 and top3 badges only while topTagState is 1;
        // every other case hides the tag, so a badge from an earlier bind does not stay visible.
        if (position == 0 && topTagState == 1) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top1));
        } else if (position == 1 && topTagState == 1) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top2));
        } else if (position == 2 && topTagState == 1) {
            mIvTag.setVisibility(View.VISIBLE);
            mIvTag.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.video_type_top3));
        } else {
            mIvTag.setVisibility(View.GONE);
        }
    }


    /**
     * Takes effect at the next bindItem; rows already bound keep their badges until they are bound
     * again.
     */
    public void setTopTagState(int state) {
        this.topTagState = state;
    }
}
