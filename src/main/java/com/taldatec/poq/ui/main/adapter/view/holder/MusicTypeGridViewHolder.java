/*
 * Shows one music category as a cover image in a grid and opens that category's music list when
 * tapped. onBind casts the item and passes it to bindData, which stores the category, its position
 * and the image view's context, and loads the cover with a default image as placeholder and on
 * error. onClick later reads that stored state to fill the bundle for MusicListByTypeActivity.
 */
package com.taldatec.poq.ui.main.adapter.view.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.home.activity.MusicListByTypeActivity;
import com.taldatec.poq.ui.main.activity.MainActivity;

public class MusicTypeGridViewHolder extends BaseViewHolder {
    @Bind(R.id.iv)
    ImageView mImageView;
    private Context context;
    private MusicType musicType;
    private boolean isMainPage;
    private int position;

    protected MusicTypeGridViewHolder() {
        super(null);
    }
    @Override
    public void onBind(int pos,Object obj){
        bindData(pos,(MusicType) obj);
    }

    public void bindData(int pos,MusicType musicType) {
        context = mImageView.getContext();
        ImageLoaderUtils.display(context, mImageView, musicType.getScover(), R.mipmap.default_music_cover, R.mipmap.default_music_cover);
        this.musicType = musicType;
        this.position = pos;
    }

    @OnClick(R.id.rl_layout)
    void onClick(View v) {
        // This depends on bindData having run first, because musicType, position and context are
        // set only there. The context cast below works only when the host is a MainActivity.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_MAIN", isMainPage);
        bundle.putInt("MUSIC_TYPE_ID", musicType.getShid());
        bundle.putString("MUSIC_TYPE", musicType.getsSheet());
        bundle.putInt("CURRENT_POSITION",position);
        ((MainActivity) context).startActivity(MusicListByTypeActivity.class, bundle);
    }
}
