/*
 * Shows a video's cover in a topic row, choosing between the still cover and an animated webp
 * according to a shared preference. onBind casts the item to VideoBean and passes it to bindCover,
 * which reads the preference on every call, so a changed setting shows on the next bind.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.VideoBean;

public class NewFoundTopciVideoViewHolder extends BaseViewHolder {
    @Bind(R.id.iv_cover)
    SimpleDraweeView mIvCover;

    private Context context;

    @Override
    public void onBind(int position, Object data) {
        bindCover(position, (VideoBean) data);
    }

    public NewFoundTopciVideoViewHolder(View view) {
        super(view);
        context = itemView.getContext();
    }

    public void bindCover(int position, final VideoBean item) {
        //无动态封面模式
        boolean isStaticMode = !SPUtils.getSharedBooleanData(itemView.getContext(), "IS_GIF_COVER", true);
        final BaseVideoBean video = item.getVideo();
        if (video != null) {
            String cover;
            if (isStaticMode) {
                //静态封面
                cover = video.getCover();
            } else {
                //动态封面
                cover = video.getWebp();
            }

            // Falls back to the still cover when the webp is empty: with animated mode on and
            // getWebp() returning "", getCover() is shown instead of calling loadGif.
            if (isStaticMode || TextUtils.isEmpty(cover)) {
                mIvCover.setImageURI(video.getCover());
            } else {
                FrescoUtils.loadGif(mIvCover, cover);
            }
        }
    }
}
