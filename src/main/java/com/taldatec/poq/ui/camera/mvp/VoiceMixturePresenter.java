/*
 * Presenter for a video editing screen that adds sound effects to a video. It plays the video
 * through one MediaPlayer on a SurfaceTexture and runs a 40 ms handler loop that updates the
 * view's progress and starts any effect whose start time has just been reached, using a second
 * MediaPlayer. Effects are kept in order in a shared list, and a compile step mixes them into the
 * video's audio track off the main thread. It also loads voice categories from the model and
 * downloads voices for the view. `init` must run before `initPlayer`, because it sets the video
 * path and creates the effect list that the loop and the compile step read.
 */
package com.taldatec.poq.ui.camera.mvp;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.lansosdk.utils.VideoUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;
import com.taldatec.poq.download.FileDownloader;
import com.taldatec.poq.bean.MusicEffectBean;
import com.taldatec.poq.bean.VoiceCategory;
import com.taldatec.poq.ui.home.media.MusicFileHelper;
import com.taldatec.poq.ui2_0.edit.mvp.contract.VideoEditContract;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Also the video player's completion listener, so when the video ends it restarts from the
 * beginning.
 */
public class VoiceMixturePresenter extends VideoEditContract.Presenter implements MediaPlayer.OnCompletionListener {

    /**
     * Single player shared by all effects; starting one effect resets it, which cuts off any
     * effect still sounding.
     */
    MediaPlayer player;
    private Activity activity;
    private SurfaceTexture surfaceTexture;

    /**
     * Plays the video itself; null after `onReleaseMediaPlayer` until `initPlayer` creates a new
     * one.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Created on the thread that builds the presenter, so the progress runnable is posted to that
     * thread's looper.
     */
    private Handler mHandler = new Handler();

    private String mVideoPath;  //视频路径
    /**
     * Set only when a compile succeeds; stays null until then.
     */
    private String saveVideoPath;  //视频路径

    /**
     * Video duration in milliseconds, read when the player finishes preparing.
     */
    private int videoTime;

    /**
     * Effects in the order they were added; the undo methods and the compile loop rely on this
     * order.
     */
    private LinkedList<MusicEffectBean> musicEffects;

    private int currentPosition; //视频播放位置，当界面切换时需要

    /**
     * Created inside the compile worker and then used by `compileMusicEffect`, so that method
     * needs a compile in progress.
     */
    VideoEditor editor;

    public VoiceMixturePresenter() {
        player = new MediaPlayer();
    }

    /**
     * 播放所有音频
     */
    private void playAllMusicEffect() {
        // If two effects start within the same 40 ms window, each reset replaces the previous
        // source, so the later one in list order is the one heard.
        for (MusicEffectBean music : musicEffects) {
            if (mMediaPlayer!=null){
                LogUtils.loge("mMediaPlayer"+mMediaPlayer.getCurrentPosition());
                // Runs on every 40 ms progress tick. An effect is started when the video position is
                // at or up to 40 ms past its start time, e.g. start 1000 fires at position 1000 to 1039.
                long distance = mMediaPlayer.getCurrentPosition()-music.getStartTime();
                if (distance>=0 && distance<40) {
                    try {
                        // `reset` returns the player to the idle state, which `setDataSource`
                        // requires. `prepare` then loads the clip synchronously on the handler
                        // thread.
                        player.reset();
                        player.setDataSource(music.getMusicPath());
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void getVoicesByCategory(final int categoryId) {
        // The categories are handed straight to the view, and errors are dropped without telling
        // it. The subscription is registered with `mRxManage`.
        mRxManage.add(mModel.getVoicesByCategory(categoryId)
                .subscribe(new RxSubscriber<List<VoiceCategory>>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void _onNext(List<VoiceCategory> categoryBeans) {
                        mView.getVoicesByCategory(categoryBeans);
                    }

                    @Override
                    protected void _onError(String message, int code) {
                    }
                })
        );
    }

    @Override
    public void getCategories() {
        // Same flow as `getVoicesByCategory`, but the list goes to `getCategorySuccess`, and
        // errors are again dropped.
        mRxManage.add(mModel.getCategories()
                .subscribe(new RxSubscriber<List<VoiceCategory>>(mContext, false) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void _onNext(List<VoiceCategory> categoryBeans) {
                        mView.getCategorySuccess(categoryBeans);
                    }

                    @Override
                    protected void _onError(String message, int code) {
                    }
                })
        );
    }

    /**
     * 获取传进来的参数
     *
     * @param activity
     */
    public void init(Activity activity) {
        this.activity = activity;
        // The video path comes from the launching intent's `VIDEO_PATH` extra and is replaced
        // after each successful compile.
        mVideoPath = activity.getIntent().getStringExtra("VIDEO_PATH");
        musicEffects = new LinkedList<>();
    }

    /**
     * 初始化AudioPlayer必要参数
     *
     * @param surfaceTexture
     */
    public void initPlayer(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        // Recreates the effect player if `onReleaseMediaPlayer` cleared it.
        if (player == null)
            player = new MediaPlayer();
        // Always builds a fresh video player, so this is the only way back after `onPlayerBack`
        // released the old one.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        Surface surface = new Surface(surfaceTexture);
        mMediaPlayer.setSurface(surface);
        surface.release();
        // Loads the video; playback, the progress loop and the duration report all start from the
        // prepared callback.
        setPlayerSource(mVideoPath);
    }

    /**
     * 当Activity执行onReume时，执行该方法
     * 重新设置相关参数
     */
    public void onPlayerResume() {
        // If the player was released, `setPlayerSource` and `startPlayerToPosition` both do
        // nothing, because each one checks for null.
        if (SDKFileUtils.fileExist(mVideoPath)) {
            setPlayerSource(mVideoPath);
            startPlayerToPosition(currentPosition > 0 ? currentPosition : 0);
            mView.onVideoResume();
        }
    }

    /**
     * 特效添加完成后，重置播放器
     */
    public void savePlay(int seekTo) {
        // A negative value means "don't seek": playback resumes where the player is, e.g. -1
        // starts from the current frame, while 3000 jumps to 3 s.
        if (seekTo >= 0)
            startPlayerToPosition(seekTo);
        else
            startPlayer();
    }

    /**
     * 设置AudioPlayer数据源
     *
     * @param path
     */
    public void setPlayerSource(final String path) {
        // Does nothing if there is no player or the file is missing. Any exception is only
        // printed.
        try {
            if (mMediaPlayer != null) {
                if (SDKFileUtils.fileExist(path)) {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(path);
                    // The listener is registered before `prepare`, so the prepared event finds it
                    // in place.
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            setPlayerProgress(true);
                            mView.onVideoResume();
                            // Duration is captured only here, so it is refreshed whenever a new
                            // source is prepared.
                            videoTime = mediaPlayer.getDuration();
                            mView.showGrainProgress(path, videoTime);
                        }
                    });
                    mMediaPlayer.prepare();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始播放
     */
    public void startPlayer() {
        // Starts playback, the progress loop and the view's playing state together. Any runtime
        // error from the player is printed.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                setPlayerProgress(true);
                mView.onVideoResume();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param mesc 开始播放的位置
     */
    public void startPlayerToPosition(final int mesc) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                // Negative positions are clamped, e.g. -200 becomes 0.
                int seekTo = mesc <= 0 ? 0 : mesc;
                mMediaPlayer.seekTo(seekTo);
                setPlayerProgress(true);
                mView.onVideoResume();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * 同步播放进度
     *
     * @param isStart
     */
    private void setPlayerProgress(boolean isStart) {
        // Removing first keeps only one loop alive; each call that adds another would re-post
        // itself and double the tick rate.
        mHandler.removeCallbacks(playerProRunAble);
        if (isStart)
            mHandler.post(playerProRunAble);
    }

    /**
     * 是View和Audio播放同步的循环
     */
    Runnable playerProRunAble = new Runnable() {
        @Override
        public void run() {
            // Re-posts before doing any work, so the loop keeps running every 40 ms until
            // `setPlayerProgress(false)` removes it.
            mHandler.postDelayed(this, 40);
            if (mMediaPlayer != null) {
                mView.updatePlayerProgress(mMediaPlayer.getCurrentPosition());
            }
            // Runs even when the video player is null; the effect loop checks for null itself.
            playAllMusicEffect();
        }
    };

    /**
     * 播放完成接口回调
     *
     * @param mediaPlayer
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null) {
                // Loops the video: it rewinds and plays again, and the progress loop keeps
                // running, so effects fire again on each pass.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * 界面返回
     */
    public void onPlayerBack() {
        // The loop is stopped first so no tick reads the player after it is released; the position
        // is saved for `onPlayerResume`.
        setPlayerProgress(false);
        if (mMediaPlayer != null) {
            currentPosition = mMediaPlayer.getCurrentPosition();
            onReleaseMediaPlayer();
        }
    }

    /**
     * 界面暂停，记录播放位置，暂停播放
     */
    public long onPlayerPause() {
        if (mMediaPlayer != null) {
            // Only records a new position while playing; otherwise it returns whatever position
            // was stored last.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                setPlayerProgress(false);
                mView.onVideoPause();
                currentPosition = mMediaPlayer.getCurrentPosition();
            }
        }
        return currentPosition;
    }

    /**
     * 释放MediaPlayer
     */
    public void onReleaseMediaPlayer() {
        if (mMediaPlayer != null) {
            // Detaches the surface before releasing the video player.
            mMediaPlayer.setSurface(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Also frees the effect player; `initPlayer` recreates it.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 对比数据是否存在
     *
     * @param lstSoundInfo
     */
    public List<VoiceCategory> searchLocalVoice(List<VoiceCategory> lstSoundInfo) {
        // Marks each entry as local when a file named after it is found in the voice folder, e.g.
        // name "rain" checks for "rain.mp3". It changes the given objects and returns them in a
        // new list in the same order.
        List<VoiceCategory> temp = new ArrayList<>();
        for (int i = 0; i < lstSoundInfo.size(); i++) {
            VoiceCategory info = lstSoundInfo.get(i);
            boolean isDownload = !TextUtils.isEmpty(MusicFileHelper.findLocalMp3("voice", info.getName() + ".mp3"));
            info.setLocal(isDownload);
            temp.add(info);
        }
        return temp;
    }

    /**
     * 根据链接下载到本地
     *
     * @param position
     * @param musicInfo
     */
    public void getMusic(final int position, final VoiceCategory musicInfo) {
        // `position` is passed back unchanged on success so the view can find the row that was
        // downloaded.
        MusicFileHelper.downloadVoice(musicInfo, new FileDownloader.DownloadListener() {
            @Override
            public void onStart() {
                mView.downLoadVoiceStart();
            }

            @Override
            public void onError(Exception e) {
                mView.downLoadVoiceError();
            }

            @Override
            public void onSuccess(File file) {
                mView.downLoadVoiceSuccess(position, musicInfo, file);
            }

            @Override
            public void inProgress(float progress, long total) {
                // Progress is only logged and never reaches the view.
                LogUtils.loge(" ======= ", " progess " + progress);
            }
        });
    }

    /**
     * 单独播放音频
     *
     * @param mesc
     * @param playWithMp3
     */
    public void startMusicSeekTo(final int mesc, final boolean playWithMp3) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(mesc);
            // The listener is set after `seekTo`, but seek completion is reported later, so it
            // still fires. It stays registered, so later seeks also run this branch.
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    if (playWithMp3) {
                        mediaPlayer.start();
                        setPlayerProgress(true);
                        mView.onVideoResume();
                    } else {
                        // Without the MP3, the frame at the new position is shown and the view is
                        // put into its paused state.
                        mView.updatePlayerProgress(mMediaPlayer.getCurrentPosition());
                        mView.onVideoPause();
                    }
                }
            });
        }
    }

    /**
     * 添加音频特效
     *
     * @param path
     */
    public MusicEffectBean addMusicEffect(String path) {
        MusicEffectBean musicEffect = new MusicEffectBean();
        // The effect is anchored to the current video position, or to 0 when there is no player.
        long current = mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
        musicEffect.setStartTime(current);
        musicEffect.setMusicPath(path);
        //获取音频时间长度
        MediaInfo info = new MediaInfo(path);
        if (info.prepare()) {
            // The duration is reported in seconds and converted to milliseconds, e.g. 2.5 becomes
            // 2500. If `prepare` fails, the music time keeps its default.
            musicEffect.setMusicTime((long) (info.aDuration * 1000f));
        }
        if (musicEffects != null) {
            musicEffects.add(musicEffect);
            // The view receives the effect count so it can enable or disable undo.
            mView.revoke(musicEffects.size());
        }
        return musicEffect;
    }

    /**
     * 删除最后一个
     */
    public void delMusicEffect() {
        if (musicEffects != null) {
            if (musicEffects.size() > 0) {
                // Undo removes only the most recently added effect.
                musicEffects.removeLast();
                mView.revoke(musicEffects.size());
            }
        }
    }

    /**
     * 全部删除
     */
    public void delMusicEffectAll() {
        if (musicEffects != null) {
            // The view is told about the count (0) only when there was something to clear.
            if (musicEffects.size() > 0) {
                musicEffects.clear();
                mView.revoke(musicEffects.size());
            }
        }
    }

    /**
     * 修改位置
     *
     * @param musicEffect
     */
    public void musicEffectRectChange(MusicEffectBean musicEffect) {
        for (MusicEffectBean effect : musicEffects) {
            // Paths are compared, so when two effects share a clip, only the first one in the list
            // is updated.
            if (effect.getMusicPath().equals(musicEffect.getMusicPath())) {
                effect.setLocRect(musicEffect.getLocRect());
                break;
            }
        }
    }

    /**
     * 确定添加特效的位置，大小
     */
    public void makeSureMusicEffectLoc() {
        if (musicEffects != null) {
            if (musicEffects.size() > 0) {
                // Only the newest effect is marked as placed.
                musicEffects.getLast().setMakeSureLoc(true);
            }
        }
    }

    /**
     * 将效果条中的音频编译到视频中，最后播放的是视频本身
     */
    public void compileMusicEffects() {
        // Does nothing when no effects have been added.
        if (musicEffects != null && musicEffects.size() > 0) {
            mRxManage.add(Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // 将视频剥离出视频与音频
                    String mMp4Path = SDKDir.getPath() + "voice_rootVideo.mp4";
                    String mAacPath = SDKDir.getPath() + "voice_rootMyAudio.aac";
                    editor = new VideoEditor();
                    VideoUtils.demoAVSplite(editor, mVideoPath, mMp4Path, mAacPath);

                    MediaInfo mMusicInfo = new MediaInfo(mAacPath);
                    // If the split audio can't be read, no effects are mixed and the video-only
                    // file is emitted.
                    if (mMusicInfo.prepare()) {
                        // 编译所有的音频特效，到剥离出来的音频上
                        String mEndAacPath = "";
                        // The mixes are chained: each effect mixes into the previous output, and
                        // each input is deleted. With two effects, root.aac plus e1 gives A1 (root
                        // deleted), then A1 plus e2 gives A2 (A1 deleted), so `mEndAacPath` ends
                        // as A2.
                        for (int i = 0; i < musicEffects.size(); i++) {
                            MusicEffectBean effect = musicEffects.get(i);
                            mEndAacPath = SDKFileUtils.createAACFileInBox();
                            mAacPath = compileMusicEffect(mAacPath, mEndAacPath, effect);
                        }
                        // 合成视频音频到新的Mp4上
                        String mLastVideoPath = SDKFileUtils.createMp4FileInBox();
                        // Combines the video-only stream with the final mixed track into a new
                        // MP4.
                        VideoUtils.demoAVMerge(editor, mMp4Path, mEndAacPath, mLastVideoPath);
                        // 删除中间文件
                        SDKFileUtils.deleteFile(mEndAacPath);
                        SDKFileUtils.deleteFile(mMp4Path);
                        subscriber.onNext(mLastVideoPath);
                        subscriber.onCompleted();
                    }else {
                        subscriber.onNext(mMp4Path);
                        subscriber.onCompleted();
                    }

                }
            })
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            LoadingDialog.showDialogForLoading(activity);//显示进度条
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LoadingDialog.cancelDialogForLoading();//隐藏进度条
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(String mLastVideoPath) {
                            LoadingDialog.cancelDialogForLoading();//隐藏进度条
                            // The compiled file becomes the new source, so a later compile builds
                            // on it, and the effects already in it are cleared from the list and
                            // the view.
                            setPlayerSource(mLastVideoPath);
                            saveVideoPath = mLastVideoPath;
                            mVideoPath = mLastVideoPath;
                            delMusicEffectAll();
                            mView.removeAllMusicEffect();
                        }
                    }));
        }
    }

    public String getSaveVideoPath() {
        // Null until a compile has succeeded.
        return saveVideoPath;
    }

    private String compileMusicEffect(String inAudioPath, String outAudioPath, MusicEffectBean musicEffect) {
        // The effect's start time in milliseconds is used as both delay arguments. The input is
        // then deleted and the output returned, so the caller can chain the next mix onto it.
        editor.executeAudioDelayMix(inAudioPath, musicEffect.getMusicPath(), (int) musicEffect.getStartTime(), (int) musicEffect.getStartTime(), outAudioPath);
        SDKFileUtils.deleteFile(inAudioPath);
        return outAudioPath;
    }

}
