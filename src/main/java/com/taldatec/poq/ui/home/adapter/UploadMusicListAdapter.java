/*
 * Lists local music for upload. Each row shows an upload state, a progress text or a checkbox, and
 * a play button for previewing. Checkbox ticks are kept per position in checkedStates, which the
 * adapter resizes to the list before use, and each change is announced on RxBus. Play taps toggle
 * the bean's isStart flag and drive the shared MusicPlayer. clearOtherPlaying then stops the flags
 * of all other beans and rebinds the list.
 */
package com.taldatec.poq.ui.home.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.ui.home.media.MusicPlayer;

import java.util.Arrays;
import java.util.List;

public class UploadMusicListAdapter extends RecyclerView.Adapter {

    /**
     * Caller-owned data indexed by position; a null list shows no rows.
     */
    private List<MusicBean> musicList;

    private boolean selectable;
    /**
     * Bean whose play button was tapped last.
     */
    private MusicBean selectedBean;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder<MusicBean>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UploadMusicListAdapter(List<MusicBean> musicList, boolean selectable) {
        this.musicList = musicList;
        this.selectable = selectable;
    }

    /**
     * Checkbox state per list position, kept apart from the views because rows are reused. It is
     * null until the first holder is created.
     */
    private boolean[] checkedStates;

    /**
     * Returns the live array, not a copy, so later ticks show up in it. It may be null if no row
     * has been created yet.
     */
    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    /**
     * Grows or shrinks the array to the list size and keeps the existing values. Example:
     * [true,false,true] with a list now of 5 becomes [true,false,true,false,false], and with a
     * list of 2 it becomes [true,false].
     */
    private void resizeCheckedStates() {
        int size = musicList == null ? 0 : musicList.size();
        if (checkedStates == null) {
            checkedStates = new boolean[size];
        } else if (checkedStates.length != size) {
            checkedStates = Arrays.copyOf(checkedStates, size);
        }
    }

    public BaseViewHolder<MusicBean> createHolder(ViewGroup parent, int viewType) {
        return new UploadLocalMusicViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.upload_music_item, parent, false));
    }


    public void bindHolder(BaseViewHolder<MusicBean> holder, int position) {
        holder.onBind(position, musicList.get(position));
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }


    public class UploadLocalMusicViewHolder extends BaseViewHolder<MusicBean> {
        @Bind(R.id.iv_music_cover)
        SimpleDraweeView mIvCover;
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
        @Bind(R.id.checkbox)
        CheckBox mCheckBox;
        @Bind(R.id.tv_upload)
        TextView mTvUpload;
        @Bind(R.id.tv_progress)
        TextView mTvProgress;

        private final Context context;

        @Override
        public void onBind(int position, MusicBean data) {
            bindItem(position, data);
        }

        /**
         * Every new holder resizes checkedStates, so the first holder creates the array.
         */
        public UploadLocalMusicViewHolder(View view) {
            super(view);
            context = itemView.getContext();
            // Sized to match the list, keeping the states already recorded.
            resizeCheckedStates();
        }

        public void bindItem(final int position, final MusicBean music) {
            // Resizes again on every bind so that indexing by position is in range even if the
            // list changed size since the last bind.
            resizeCheckedStates();
            FrescoUtils.setImageURI(mIvCover, music.getMusic_cover());
            mTvName.setText(music.getMusic_name());
            mTvSinger.setText(music.getMusicer());
            mTvMusicLen.setText(music.getMusic_len());
            // An uploaded track shows the uploaded label and hides its checkbox, so it cannot be
            // picked again.
            if (music.isUpload()) {
                mTvUpload.setText(context.getResources().getString(R.string.music_uploaded));
                mCheckBox.setVisibility(View.GONE);
            } else {
                mTvUpload.setText("");
                mCheckBox.setVisibility(View.VISIBLE);
            }
            // While uploading, the progress text replaces the checkbox and label. Exactly 100
            // shows the success string, and any other value shows a percentage, for example 42
            // becomes "42%".
            if (music.isUploading()) {
                mCheckBox.setVisibility(View.GONE);
                mTvUpload.setVisibility(View.GONE);
                mTvProgress.setVisibility(View.VISIBLE);
                int progress = music.getUploadProgress();
                if (progress == 100) {
                    mTvProgress.setText(context.getResources().getString(R.string.upload_success));
                } else {
                    mTvProgress.setText(progress + "%");
                }
            } else {
                mTvProgress.setVisibility(View.GONE);
            }
            //每复用一个上传本地音乐的item时,首先会把之前复用的CheckBox的setOnCheckedChangeListener设置为null,然后赋值
            // 被复用的CheckBox的checkState, 然后再给这个复用的CheckBox设置setOnCheckedChangeListener重新添加一个监听
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(checkedStates[position]);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Stores the tick by position and on the bean, then posts CHOOSE_MUSIC_ITEM so
                    // listeners can recount the selection.
                    checkedStates[position] = checked;
                    music.setChoose(checked);
                    RxBus.getInstance().post("CHOOSE_MUSIC_ITEM", true);
                }
            });
            if (music.isStart()) {
                FrescoUtils.loadRes(mBtn, R.mipmap.ic_pause);
            } else {
                FrescoUtils.loadRes(mBtn, R.mipmap.ic_play);
            }
            // The bean is read from the list at click time. Playing sets the pause icon and
            // prepares with false, while pausing sets the play icon and prepares with true.
            // startOrPause then acts on the shared player.
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MusicBean bean = musicList.get(position);
                    selectedBean = bean;
                    if (bean.isStart()) {
                        bean.setStart(false);
                        FrescoUtils.loadRes(mBtn, R.mipmap.ic_play);
                        MusicPlayer.prepare(bean.getMusic_url(), true);
                    } else {
                        bean.setStart(true);
                        FrescoUtils.loadRes(mBtn, R.mipmap.ic_pause);
                        MusicPlayer.prepare(bean.getMusic_url(), false);
                    }
                    MusicPlayer.startOrPause();
                    // Replaces the player's completion listener, so only the row tapped last
                    // resets its icon when the track ends.
                    MusicPlayer.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            bean.setStart(false);
                            FrescoUtils.loadRes(mBtn, R.mipmap.ic_play);
                            MusicPlayer.prepare(bean.getMusic_url(), false);
                            if (mp != null) {
                                mp.stop();
                            }
                        }
                    });
                    clearOtherPlaying(bean);
                }
            });
        }
    }

    /**
     * 清除其他正在播放的音乐
     *
     * @param bean
     */
    public void clearOtherPlaying(MusicBean bean) {
        // Matches by identity, so every bean except the one passed is marked stopped.
        // notifyDataSetChanged then rebinds all rows so their play icons match the flags.
        for (int i = 0; i < musicList.size(); i++) {
            MusicBean mb = musicList.get(i);
            if (bean != mb) {
                mb.setStart(false);
            }
        }
        notifyDataSetChanged();
    }
}
