/*
 * Draws one slot of a video mixture list. A slot with no video shows an add placeholder; otherwise
 * a thumbnail is loaded by a ThumbnailTask run on TaskExecutor. The background is pressed or
 * normal, following the bean's choose flag.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.Utils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoMixtureBean;
import com.taldatec.poq.download.TaskExecutor;
import com.taldatec.poq.ui.videopicker.loader.ThumbnailTask;

public class VideoMixtureVideoViewHolder extends BaseViewHolder {

    @Bind(R.id.iv_thumbnail)
    ImageView mIv;
    @Bind(R.id.ll_container)
    RelativeLayout mLinearLayout;
    private final Context context;
    /**
     * Both backgrounds are loaded once per holder and swapped on each bind.
     */
    private final Drawable pressedBackground;
    private final Drawable normalBackground;

    @Override
    public void onBind(int position, Object object) {
        bindVideo(position, (VideoMixtureBean) object);
    }

    public VideoMixtureVideoViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        normalBackground = context.getResources().getDrawable(R.drawable.holder_video_mixture_item);
        pressedBackground = context.getResources().getDrawable(R.drawable.holder_video_mixture_item_press);
    }

    public void bindVideo(int position, VideoMixtureBean videoMixtureBean) {
        final String itemVideoPath = videoMixtureBean.getVideoPath();
        // A null or empty path shows the masked add_video image instead of a thumbnail.
        if (TextUtils.isEmpty(itemVideoPath)) {
            mIv.setImageDrawable(Utils.getMaskDrawable(context, R.mipmap.add_video));
        } else {
            // The image tag records the path last requested, and a new task starts only when the
            // path differs, so rebinding the same video doesn't reload it. The image is cleared
            // first so a recycled holder doesn't show another video's thumbnail.
            if (mIv.getTag() == null || !itemVideoPath.equals(mIv.getTag().toString())) {
                mIv.setImageBitmap(null);
                mIv.setTag(itemVideoPath);
                TaskExecutor.getInstance().execute(new ThumbnailTask(context, mIv));
            }
            LogUtils.loge(" width = " + mIv.getDrawable().getIntrinsicWidth());
        }
        mLinearLayout.setBackground(videoMixtureBean.isChoose() ? pressedBackground : normalBackground);
    }
}
