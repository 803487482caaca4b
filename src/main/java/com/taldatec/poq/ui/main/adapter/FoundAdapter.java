/*
 * Shows search results of three kinds in one RecyclerView and lets music rows play a preview.
 * RecyclerView asks getItemViewType for the item's type, onCreateViewHolder builds a user, topic
 * or music holder for it, and onBindViewHolder passes the item at that position to the holder's
 * onBind. Music rows share their playing state through each SearchBean's start flag. A click
 * toggles the flag, stopOthers clears it on every other item and redraws the list, and tab-change
 * or skip events stop playback.
 */
package com.taldatec.poq.ui.main.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.home.activity.VideoListByMusicActivity;
import com.taldatec.poq.ui.home.media.MusicPlayer;
import com.taldatec.poq.ui.main.adapter.holder.FoundTopicViewHolder;
import com.taldatec.poq.ui.main.adapter.holder.FoundUserViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class FoundAdapter extends RecyclerView.Adapter{

    /**
     * The constructor replaces this with the caller's list, so the start flags written into its
     * items are visible to the caller as well.
     */
    private List<SearchBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public FoundAdapter(List<SearchBean> items) {
        this.items = items;
    }

    public BaseViewHolder<SearchBean> createItemViewHolder(ViewGroup parent,
                                                                     int viewType) {
        BaseViewHolder holder = null;

        // The cases are the values that SearchBean.getType returns through getItemViewType: 1
        // gives a user row, 2 a topic row and 3 a music row.
        switch (viewType){
            case 1:
                holder = new FoundUserViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_found_user_view_item, parent, false));
                break;
            case 2:
                holder = new FoundTopicViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_found_topic_view_item, parent, false));
                break;
            case 3:
                holder = new FoundMusicViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_found_music_view_item, parent, false));
                break;

        }

        return holder;
    }

    public void bindItemViewHolder(BaseViewHolder<SearchBean> holder,
                                      int position) {
        // The holder receives the stored SearchBean itself, so a music row's clicks change the
        // object held in items.
        holder.onBind(position,items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * The class is not static, so its click handler can call the enclosing adapter's stopOthers.
     */
    public class FoundMusicViewHolder extends BaseViewHolder {

        @Bind(R.id.iv_icon)
        ImageView mIcon;

        @Bind(R.id.tv_music_name)
        TextView mTvMusicName;

        @Bind(R.id.tv_singer)
        TextView mTvSinger;

        @Bind(R.id.tv_music_len)
        TextView mTvLen;

        @Bind(R.id.tv_use_count)
        TextView mTvUseCount;

        @Bind(R.id.iv_icon_bg)

        ImageView mBtn;
        /**
         * Set only when the play button is clicked. Until then stopPlaying does nothing, and a
         * detach always drops the subscriptions.
         */
        private SearchBean currentBean;

        private ImageView lastBtn;
        /**
         * Field initializers run after super(itemView), so itemView is already set when the
         * context is read here.
         */
        private final Context context = itemView.getContext();
        /**
         * Null means the holder is not subscribed, which lets an attach after a detach subscribe
         * again without stacking duplicates.
         */
        private RxManager mRxManager;
        public FoundMusicViewHolder(View itemView) {
            super(itemView);
            // Every attached music holder subscribes, so one event stops playback in each of them;
            // the subscriptions are cleared while the row is detached, unless its music is playing.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mRxManager == null) {
                        subscribeEvents();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mRxManager != null && (currentBean == null || !currentBean.isStart())) {
                        mRxManager.clear();
                        mRxManager = null;
                    }
                }
            });
        }

        // Stop playback when the tab changes or the found page is left
        private void subscribeEvents() {
            mRxManager = new RxManager();
            // The value is cast to an Integer tab index, but playback stops whatever that value
            // is.
            mRxManager.on("CURRENT_TAB", new Action1() {
                @Override
                public void call(Object o) {
                    onCurrentTab((Integer) o);
                }

                public void onCurrentTab(Integer integer) {
                    stopPlaying();
                }
            });

            mRxManager.on("FOUND_SKIP", new Action1() {
                @Override
                public void call(Object o) {

                    onFoundSkip((Boolean) o);

                }

                public void onFoundSkip(Boolean skipped) {
                    if (skipped){
                        stopPlaying();
                    }
                }

            });
        }

        /**
         * The bean flag is cleared, so a later rebind shows the play icon for that item. The
         * player in AppApplication is stopped only when it is not null.
         */
        private void stopPlaying() {
            if (currentBean != null) {
                currentBean.setStart(false);
                if(lastBtn != null)ImageLoaderUtils.displayNoError(context,lastBtn,R.mipmap.ic_play);
                if (AppApplication.mediaPlayer != null) {
                    AppApplication.mediaPlayer.stop();
                }
            }
        }

        @Override
        public void onBind(int position, Object item) {
            bindItem(position , (SearchBean) item);
        }

        public void bindItem(final int position, final SearchBean bean) {

            ImageLoaderUtils.displayRoundByDefault(itemView.getContext(), mIcon, bean.getMusic_cover(),
                    R.mipmap.default_music_cover, R.mipmap.default_music_cover);
            mTvMusicName.setText( bean.getMusic_name());
            mTvSinger.setText(bean.getMusicer());
            mTvLen.setText(bean.getMusic_len());

            mTvUseCount.setText(String.format(context.getResources().getString(R.string.music_use_count), bean.getUser_count()));
            lastBtn = mBtn;
            // The icon follows the bean's start flag, so after stopOthers redraws the list, every
            // row except the toggled one shows play.
            if (bean.isStart()){
                ImageLoaderUtils.displayNoError(context, mBtn, R.mipmap.ic_pause);
            }else{
                ImageLoaderUtils.displayNoError(context, mBtn, R.mipmap.ic_play);
            }
            
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    currentBean = bean;
                    // Example: clicking a playing item sets its flag to false, turns the icon to
                    // play and calls prepare with true. Clicking a stopped item sets the flag,
                    // shows pause and passes false. In both cases startOrPause runs afterwards.
                    if (bean.isStart()) {
                        bean.setStart(false);
                        ImageLoaderUtils.displayNoError(context, mBtn, R.mipmap.ic_play);
                        MusicPlayer.prepare(bean.getMusic_url(),true);
                    } else {
                        bean.setStart(true);
                        ImageLoaderUtils.displayNoError(context, mBtn, R.mipmap.ic_pause);
                        MusicPlayer.prepare(bean.getMusic_url(),false);
                    }
                    MusicPlayer.startOrPause();

                    // MediaPlayer keeps one completion listener, so setting it on each click
                    // replaces the old one. When the track ends, the holder clicked last resets
                    // its flag and icon.
                    MusicPlayer.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            stopPlaying();
                        }
                    });
                    // Runs after this bean's flag has been set, and stopOthers compares by
                    // identity, so only this exact object keeps its state.
                    stopOthers(bean);
                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Playback stops before the video list opens, so the track does not keep
                    // playing behind it.
                    stopPlaying();

                    // The edit-page flag is cleared and the music id is passed under MUSIC_ID. The
                    // cast requires the row's context to be a BaseActivity.
                    SPUtils.setSharedBooleanData(context, "IS_VIDEO_EDIT_PAGE",false);
                    Bundle bundle = new Bundle();
                    bundle.putInt("MUSIC_ID",bean.getMid());
                    ((BaseActivity)context).startActivity(VideoListByMusicActivity.class,bundle);

                }
            });

        }
    }

    /**
     * Example: with items A, B and C and B passed in, A and C get start set to false while B keeps
     * its flag. notifyDataSetChanged then rebinds the rows, so their icons match the flags.
     */
    public void stopOthers(SearchBean bean) {

        for (int i=0;i<items.size();i++){

            SearchBean sBean = items.get(i);
            if (bean != sBean){
                sBean.setStart(false);
            }
        }
        notifyDataSetChanged();
    }
}
