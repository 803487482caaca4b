/*
 * Draws one music search result (its cover, title and artist) and opens the videos for that music
 * when tapped. SearchMusicViewHolder$$ViewBinder fills the @Bind fields. The holder extends the
 * raw BaseViewHolder type, so onBind receives an Object and casts it before bindData fills the
 * views and sets the listener.
 */
package com.taldatec.poq.ui.found.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.home.activity.VideoListByMusicActivity;

class SearchMusicViewHolder extends BaseViewHolder {

    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_artist)
    TextView mTvArtist;

    private final Context context;

    /**
     * Anything other than a SearchBean passed in throws ClassCastException at this cast.
     */
    public void onBind(int position, Object object) {
        bindData(position, (SearchBean) object);
    }

    public SearchMusicViewHolder(View view) {
        super(view);
        context = itemView.getContext();
    }

    public void bindData(int position, final SearchBean bean) {
        // The default music cover serves as both the placeholder and the error image, so a missing
        // cover url still shows an image.
        ImageLoaderUtils.display(context, mIvIcon, bean.getMusic_cover(), R.mipmap.default_music_cover, R.mipmap.default_music_cover);
        mTvName.setText(bean.getMusic_name());
        mTvArtist.setText(bean.getMusicer());

        // A new listener is set on each bind, so a recycled row always opens the music it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.setSharedBooleanData(context, "IS_VIDEO_EDIT_PAGE", false);
                Bundle bundle = new Bundle();
                // The music id travels under MUSIC_ID, and the cast requires the holder's context
                // to be a BaseActivity.
                bundle.putInt("MUSIC_ID", bean.getMid());
                ((BaseActivity) context).startActivity(VideoListByMusicActivity.class, bundle);
            }
        });
    }
}
