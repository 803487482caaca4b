/*
 * Shows a list of music rows and lets each row preview a track, favourite it, open its related
 * videos, or start recording with it. Each row binds from one MusicBean, and the bean's isStart
 * flag decides which icon and controls the row shows. All rows share one playback state.
 * playingBean is the bean last toggled, and the app-wide media player and MusicPlayer are shared
 * with other code. After any toggle, clearOtherPlaying marks every other bean as stopped and calls
 * notifyDataSetChanged, which rebinds all rows so their icons follow the beans. stopPlaying lets
 * outside callers end preview playback.
 */
package com.taldatec.poq.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.view.click.ViewClicks;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.download.TaskExecutor;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.home.activity.VideoListByMusicActivity;
import com.taldatec.poq.ui.home.media.MusicFileHelper;
import com.taldatec.poq.ui.home.media.MusicPlayer;
import com.taldatec.poq.ui.home.task.MusicPlayTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MusicTypeListAdapter extends RecyclerView.Adapter {

    /**
     * Backing data owned by the caller, indexed by adapter position. It may be null, which shows
     * an empty list.
     */
    private List<MusicBean> musicList;
    /**
     * Set from each new holder's item view, so it holds the context of the holder created last. It
     * is used for activity launches, toasts and tracking.
     */
    private Context context;
    /**
     * Passed to the record-start tracking event; it stays null unless setSource is called.
     */
    private String source;
    /**
     * Bean of the row most recently tapped for play or pause. stopPlaying uses it, and it is not
     * cleared afterwards.
     */
    private MusicBean playingBean;
    /**
     * Play button of the row bound most recently, so stopPlaying can reset that one icon to play.
     */
    private SimpleDraweeView lastButton;

    /**
     * When true, both the favourite star and the more icon are hidden on every row.
     */
    private boolean hideCollection;
    /**
     * Forwarded to the recorder and the editor, and required for the more icon to show.
     */
    private boolean isMain;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder<MusicBean>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MusicTypeListAdapter(List<MusicBean> musicList, boolean isMain, boolean hideCollection) {
        this.musicList = musicList;
        this.isMain = isMain;
        this.hideCollection = hideCollection;
    }


    public BaseViewHolder<MusicBean> createHolder(ViewGroup parent, int viewType) {
        return new MusicTypeListViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.music_item, parent, false));
    }


    public void bindHolder(BaseViewHolder<MusicBean> holder, int position) {
        // The position must be a valid index into musicList; a null list is never reached because
        // getItemCount then returns 0.
        holder.onBind(position, musicList.get(position));
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list, so RecyclerView never asks to bind a row.
        return musicList == null ? 0 : musicList.size();
    }


    /**
     * Row holder. It redraws entirely from its MusicBean on every bind and sends taps back into
     * the adapter's shared playback state.
     */
    class MusicTypeListViewHolder extends BaseViewHolder<MusicBean> {
        @Bind(R.id.iv_music_cover)
        ImageView mIvCover;
        @Bind(R.id.btn_music)
        SimpleDraweeView mBtn;
        @Bind(R.id.tv_music_name)
        TextView mTvName;
        @Bind(R.id.tv_music_singer)
        TextView mTvSinger;
        @Bind(R.id.rl_info)
        RelativeLayout mLayout;
        @Bind(R.id.tv_music_len)
        TextView mTvMusicLen;
        @Bind(R.id.iv_music_more)
        ImageView mIvMusicMore;
        @Bind(R.id.iv_collection)
        ImageView mIvCollection;
        @Bind(R.id.start_record)
        TextView startRecord;

        MusicTypeListViewHolder(View view) {
            super(view);
            // Overwrites the adapter-wide context with this row's context.
            context = itemView.getContext();
        }


        @Override
        public void onBind(int position, MusicBean data) {
            bindItem(position, data);
        }

        public void bindItem(final int position, final MusicBean music) {
            ImageLoaderUtils.display(itemView.getContext(), mIvCover, music.getMusic_cover(), R.mipmap.default_music_cover, R.mipmap.default_music_cover);
            mTvName.setText(music.getMusic_name());
            mTvSinger.setText(music.getMusicer());
            mTvMusicLen.setText(music.getMusic_len());
            // The more icon shows only when isMain is true and hideCollection is false; for
            // example, isMain=false with hideCollection=false gives GONE.
            mIvMusicMore.setVisibility(hideCollection || !isMain ? View.GONE : View.VISIBLE);
            mIvCollection.setVisibility(hideCollection ? View.GONE : View.VISIBLE);
            // An islike value of exactly 1 means favourited; any other value shows the grey star.
            mIvCollection.setImageResource(music.getIslike() == 1 ? R.mipmap.star : R.mipmap.star_gray);
            // The bean's playing flag decides the row's controls: pause icon plus the visible
            // record button while playing, or the play icon with the record button hidden.
            if (music.isStart()) {//是否正在播放
                FrescoUtils.loadRes(mBtn, R.mipmap.ic_pause);
                startRecord.setVisibility(View.VISIBLE);
            } else {
                FrescoUtils.loadRes(mBtn, R.mipmap.ic_play);
                startRecord.setVisibility(View.GONE);
            }
            lastButton = mBtn;
            // Stops any preview first so audio does not continue behind the video list. The cast
            // requires the holder's context to be a BaseActivity.
            mIvMusicMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlaying();
                    Bundle bundle = new Bundle();
                    bundle.putInt("MUSIC_ID", music.getMid());
                    ((BaseActivity) context).startActivity(VideoListByMusicActivity.class, bundle);
                }
            });
            //设置点击监听
            ViewClicks.clicks(mBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Cover, play button and info area all lead to selectMusic. Each stream uses
                    // throttleFirst, which drops further taps for 500 ms after the first.
                    selectMusic(music, position);
                }
            });
            ViewClicks.clicks(mIvCover).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    selectMusic(music, position);
                }
            });
            ViewClicks.clicks(mLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    selectMusic(music, position);
                }
            });
            ViewClicks.clicks(mIvCollection).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Without a current user the tap does nothing.
                    MyUserBean userBean = AppApplication.getCurrentUser();
                    if (userBean != null) {
                        Api.getDefault(1).addCollection(userBean.getUid(), music.getMid())
                                .compose(RxSchedulers.<BaseRespose>io_main())
                                .subscribe(new RxSubscriber<BaseRespose>(context, false) {
                                    @Override
                                    protected void _onError(String message, int code) {
                                    }

                                    @Override
                                    protected void _onNext(BaseRespose dataBaseRespose) {
                                        onResponse(dataBaseRespose);
                                    }

                                    protected void onResponse(final BaseRespose result) {
                                        // Success is judged by comparing the server message with
                                        // the collect_success string. Any other message sets
                                        // islike to 0, so the same call serves to add and to
                                        // remove a favourite. The star is then redrawn from the
                                        // updated bean.
                                        if (context.getString(R.string.collect_success).equals(result.msg)) {
                                            music.setIslike(1);
                                        } else {
                                            music.setIslike(0);
                                        }
                                        ToastUitl.showShort(result.msg);
                                        mIvCollection.setImageResource(music.getIslike() == 1 ? R.mipmap.star : R.mipmap.star_gray);
                                    }
                                });
                    }
                }
            });
            ViewClicks.clicks(startRecord).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Local music starts recording directly: the shared player is halted and the
                    // recorder gets the main flag, the local URL and the whole bean. The tracking
                    // event then records the adapter's source.
                    if (music.isLocal()) {
                        FrescoUtils.loadRes(MusicTypeListViewHolder.this.mBtn, R.mipmap.ic_play);
                        if (AppApplication.mediaPlayer != null && AppApplication.mediaPlayer.isPlaying()) {
                            AppApplication.mediaPlayer.stop();
                        } else {
                            AppApplication.mediaPlayer.reset();
                        }
                        Intent intent = new Intent(itemView.getContext(), FURecorderActivity.class);
                        intent.putExtra("IS_MAIN", isMain);
                        intent.putExtra("MUSIC_LOCAL_URL", music.getMusic_url());
                        intent.putExtra("MUSIC_BEAN", music);
                        itemView.getContext().startActivity(intent);
                        UmengEvents.trackStartRecord(itemView.getContext(), MusicTypeListAdapter.this.source);
                    } else {
                        // For non-local music the editor helper handles opening it. When it
                        // reports done, the last toggled bean is marked stopped and the shared
                        // player is halted.
                        MusicFileHelper.openMusicInEditor(isMain, music, itemView.getContext(), new MusicFileHelper.EditorCallback() {
                            @Override
                            public void onDone() {
                                if (playingBean != null) {
                                    playingBean.setStart(false);
                                    FrescoUtils.loadRes(MusicTypeListViewHolder.this.mBtn, R.mipmap.ic_play);
                                    if (AppApplication.mediaPlayer != null && AppApplication.mediaPlayer.isPlaying()) {
                                        AppApplication.mediaPlayer.stop();
                                    } else {
                                        AppApplication.mediaPlayer.reset();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * Toggles preview playback for the tapped row. A playing bean is stopped, and otherwise it
         * is started, with the icon, record button and MusicPlayTask flag (true when stopping,
         * false when starting) updated to match. Only starts are tracked. The row's own views
         * change right away, and the final clearOtherPlaying rebinds the list.
         */
        private void selectMusic(MusicBean music, int position) {
            music.setChoose(true);

            // Reads the bean back from the list at this position; this is the object whose flag is
            // toggled and stored as playingBean.
            final MusicBean musicBean = musicList.get(position);
            playingBean = musicBean;
            if (musicBean.isStart()) {
                musicBean.setStart(false);
                startRecord.setVisibility(View.GONE);
                FrescoUtils.loadRes(mBtn, R.mipmap.ic_play);
                TaskExecutor.getInstance().execute(new MusicPlayTask(musicBean, true, 0));
            } else {
                musicBean.setStart(true);
                startRecord.setVisibility(View.VISIBLE);
                FrescoUtils.loadRes(mBtn, R.mipmap.ic_pause);
                TaskExecutor.getInstance().execute(new MusicPlayTask(musicBean, false, 0));
                UmengEvents.trackPlayMusic(context, "" + playingBean.getMid());
            }
            // Replaces whatever completion listener the shared MusicPlayer had, so only the row
            // tapped last is reset when a track ends.
            MusicPlayer.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    musicBean.setStart(false);
                    FrescoUtils.loadRes(mBtn, R.mipmap.ic_play);
                    if (AppApplication.mediaPlayer != null) {
                        AppApplication.mediaPlayer.stop();
                    }
                }
            });

            //当前播放音乐不是上一次音乐时，清除其他播放音乐可能存在的播放状态
            clearOtherPlaying(musicBean);
        }
    }

    /**
     * 清除其他正在播放的音乐
     *
     * @param bean
     */
    private void clearOtherPlaying(MusicBean bean) {
        // Uses an identity check, so only the exact passed object keeps its flag. Example: with
        // beans A, B and C and bean B passed, A and C get setStart(false). The full rebind then
        // redraws every row from these flags.
        for (int i = 0; i < musicList.size(); i++) {
            MusicBean mb = musicList.get(i);
            if (bean != mb) {
                mb.setStart(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 停止播放
     */
    public void stopPlaying() {
        // Does nothing until some row has been tapped. Afterwards it marks that bean stopped,
        // resets the last bound play icon, stops the app-wide player and rebinds all rows.
        if (null != playingBean) {
            playingBean.setStart(false);
            if (null != lastButton) FrescoUtils.loadRes(lastButton, R.mipmap.ic_play);
            if (AppApplication.mediaPlayer != null) AppApplication.mediaPlayer.stop();
            notifyDataSetChanged();
        }
    }

    /**
     * Call this before a record tap so the tracking event carries the right source.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
