/*
 * Shows one music category as a cover and a title, and opens MusicListByTypeActivity for it when
 * tapped. onBind casts the item to MusicType. bindMusicType sets the cover padding from the
 * position, loads the cover with a default image and sets the title. It then attaches a listener
 * that passes isMain and the category id, name and position, and logs an analytics event with the
 * id.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.home.activity.MusicListByTypeActivity;

public class MusicChooseViewHolder extends BaseViewHolder {

    @Bind(R.id.iv)
    ImageView mIvcover;
    @Bind(R.id.tv_music_type)
    TextView mTvType;
    /**
     * This is 3dp converted to pixels once, in the constructor, and used as horizontal padding.
     */
    private final int itemPadding;
    private boolean isMain;

    public MusicChooseViewHolder(boolean isMain, View itemView) {
        super(itemView);
        itemPadding = DisplayUtil.dip2px(3.0f);
        this.isMain = isMain;
    }

    @Override
    public void onBind(int position, Object data) {
        bindMusicType(position, (MusicType) data);
    }

    public void bindMusicType(final int position, final MusicType musicType) {
        // Items at positions 1, 4, 7 and so on get itemPadding on the left and right; positions 0,
        // 2, 3 and 5 get none. The else branch resets the padding because a recycled holder keeps
        // whatever padding its previous bind set.
        if (position % 3 == 1) {
            mIvcover.setPadding(itemPadding, 0, itemPadding, 0);
        }else {
            mIvcover.setPadding(0, 0, 0, 0);
        }
        ImageLoaderUtils.display(itemView.getContext(), mIvcover, musicType.getScover(), R.mipmap.default_music_type, R.mipmap.default_music_type);
        mTvType.setText(musicType.getsSheet());

        // The listener is replaced on every bind and captures this bind's position and musicType.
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
                // The category id is turned into a string by concatenation before being logged.
                UmengEvents.trackEnterMusicSheet(itemView.getContext(), musicType.getShid() + "");
            }
        });
    }
}
