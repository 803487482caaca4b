/*
 * Shows one recommended music category as a cover and a title, and opens MusicListByTypeActivity
 * when tapped. onBind casts the item to MusicType. bindMusicType loads the cover with a default
 * image, sets the title and attaches a listener that passes isMain and the category id, name and
 * position. The listener then logs an analytics event with the id.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.home.activity.MusicListByTypeActivity;

public class RecommendMusicListViewHolder extends BaseViewHolder {
    @Bind(R.id.iv)
    ImageView mIvcover;
    @Bind(R.id.tv_music_type)
    TextView mTvType;

    /**
     * Fixed at construction and forwarded unchanged as IS_MAIN to the opened activity.
     */
    private boolean isMain;

    public RecommendMusicListViewHolder(boolean isMain, View itemView) {
        super(itemView);
        this.isMain = isMain;
    }

    @Override
    public void onBind(int position, Object data) {
        bindMusicType(position, (MusicType) data);
    }

    /**
     * Unlike MusicChooseViewHolder, this holder never changes the cover padding, so every position
     * keeps the layout's own padding.
     */
    public void bindMusicType(final int position, final MusicType musicType) {

        ImageLoaderUtils.display(itemView.getContext(), mIvcover, musicType.getScover(), R.mipmap.default_music_type, R.mipmap.default_music_type);
        mTvType.setText(musicType.getsSheet());

        // The listener is replaced on every bind so it carries this bind's position and category.
        // The cast assumes the item view's context is a BaseActivity.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_MAIN", isMain);
                bundle.putInt("MUSIC_TYPE_ID", musicType.getShid());
                bundle.putString("MUSIC_TYPE", musicType.getsSheet());
                bundle.putInt("CURRENT_POSITION", position);
                ((BaseActivity) itemView.getContext()).startActivity(MusicListByTypeActivity.class, bundle);
                UmengEvents.trackEnterMusicSheet(itemView.getContext(), musicType.getShid() + "");
            }
        });
    }
}
