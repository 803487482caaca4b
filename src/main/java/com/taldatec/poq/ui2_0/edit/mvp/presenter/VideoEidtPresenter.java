/*
 * Drives the video edit screen. One MediaPlayer shows the video on a SurfaceTexture, while a
 * Handler task ticks every 40 ms to push the position to the view and fire sound effects through a
 * second player. Added effects sit in an undo list, and compiling splits off the audio, mixes each
 * effect in turn, re-merges it with the video and reloads the result. init must run before
 * initPlayer, since initPlayer plays mVideoPath and each tick walks musicEffects, both set in
 * init. It also loads voice categories through the model and downloads voice files.
 */
package com.taldatec.poq.ui2_0.edit.mvp.presenter;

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
 * Registers itself as the completion listener, so the video restarts from 0 whenever it ends.
 */
public class VideoEidtPresenter extends VideoEditContract.Presenter implements MediaPlayer.OnCompletionListener {


    private String mVideoPath;
    /**
     * Last known video position in ms, saved on pause and on back and read by onPlayerResume.
     */
    private int currentPosition;
    /**
     * Bound to the looper of the thread that builds the presenter, so the progress task and effect
     * playback run on that thread.
     */
    private Handler mHandler = new Handler();
    private int videoTime;
    /**
     * Plays sound effects only; onReleaseMediaPlayer releases it and sets it to null, and
     * initPlayer creates it again.
     */
    MediaPlayer player = new MediaPlayer();

    private SurfaceTexture surfaceTexture;


    /**
     * Reposting itself first keeps the tick going every 40 ms until setPlayerProgress(false)
     * removes it.
     */
    Runnable playerProRunAble = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 40);
            if (mMediaPlayer != null) {
                mView.updatePlayerProgress(mMediaPlayer.getCurrentPosition());
            }
            playAllMusicEffect();

        }
    };
    /**
     * Null before initPlayer and after onReleaseMediaPlayer, which is why most methods check it
     * first.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Used as an undo stack: the last element is the most recently added effect.
     */
    private LinkedList<MusicEffectBean> musicEffects;
    private Activity activity;


    /**
     * Compares each effect's start time with the current video position. Since all effects share
     * one player, a matching effect is reset in and cuts off whatever effect was still sounding.
     */
    private void playAllMusicEffect() {
        for (MusicEffectBean effectBean : musicEffects) {
            if (mMediaPlayer != null) {
                LogUtils.loge("mMediaPlayer" + mMediaPlayer.getCurrentPosition());
                // The 40 ms window matches the tick interval, so an effect at 1000 ms fires
                // once, when the video is anywhere from 1000 to 1039 ms.
                long sinceStart = mMediaPlayer.getCurrentPosition() - effectBean.getStartTime();
                if (sinceStart >= 0 && sinceStart < 40) {
                    try {
                        player.reset();
                        player.setDataSource(effectBean.getMusicPath());
                        // prepare is synchronous, so the tick waits here until the effect file is
                        // ready.
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Errors are dropped, so the view hears only of a successful list.
     */
    @Override
    public void getVoicesByCategory(int type) {

        mRxManage.add(mModel.getVoicesByCategory(type).subscribe(new RxSubscriber<List<VoiceCategory>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void _onNext(List<VoiceCategory> list) {
                mView.getVoicesByCategory(list);
            }

            @Override
            protected void _onError(String message, int htmlCode) {

            }
        }));
    }

    @Override
    public void getCategories() {
        // Same pattern as getVoicesByCategory, but the result goes to getCategorySuccess.
        mRxManage.add(mModel.getCategories().subscribe(new RxSubscriber<List<VoiceCategory>>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void _onNext(List<VoiceCategory> list) {
                mView.getCategorySuccess(list);
            }

            @Override
            protected void _onError(String message, int htmlCode) {

            }
        }));
    }

    /**
     * Created fresh on each compile and shared with compileMusicEffect for that run.
     */
    VideoEditor editor;

    public void init(Activity activity) {
        this.activity = activity;
        // The path comes from the launching intent's "VIDEO_PATH" extra and can be null if the
        // extra is absent.
        mVideoPath = activity.getIntent().getStringExtra("VIDEO_PATH");
        musicEffects = new LinkedList<>();
    }


    /**
     * Creates a new video player each call, attaches it to the texture's surface, then loads and
     * plays mVideoPath.
     */
    public void initPlayer(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        mMediaPlayer = new MediaPlayer();
        if (player == null) {
            player = new MediaPlayer();
        }
        mMediaPlayer.setOnCompletionListener(this);
        Surface surface = new Surface(surfaceTexture);
        mMediaPlayer.setSurface(surface);
        surface.release();
        setPlayerSource(mVideoPath);

    }

    /**
     * 视频页面回来之后先重新载入播放然后继续播放
     */
    public void onPlayerResume() {
        if (SDKFileUtils.fileExist(mVideoPath)) {
            setPlayerSource(mVideoPath);
            // Clamps a stored negative position to 0 before seeking.
            startPlayerToPosition(currentPosition > 0 ? currentPosition : 0);
            mView.onVideoResume();
        }
    }

    /**
     * A negative position resumes from where the player is, while 0 or more seeks first, so
     * savePlay(-1) calls startPlayer and savePlay(5000) seeks to 5000 ms.
     */
    public void savePlay(int playPosition) {
        if (playPosition >= 0) {
            startPlayerToPosition(playPosition);
        } else {
            startPlayer();
        }
    }

    /**
     * Nothing happens if the player is null or the file is missing, and any exception is only
     * printed. The prepared listener starts playback, restarts the progress tick and reports the
     * duration.
     */
    public void setPlayerSource(final String path) {
        try {
            if (mMediaPlayer != null) {
                if (SDKFileUtils.fileExist(path)) {
                    // reset returns a reused player to idle, which setDataSource requires.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(path);
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            setPlayerProgress(true);
                            mView.onVideoResume();
                            videoTime = mp.getDuration();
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

    public void startPlayer() {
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
     * Starts playback before seeking, and negative positions are treated as 0.
     */
    public void startPlayerToPosition(int position) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                if (position <= 0) {
                    position = 0;
                }
                mMediaPlayer.seekTo(position);
                setPlayerProgress(true);
                mView.onVideoResume();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any queued copy before posting, so enabling twice still leaves one tick running.
     */
    private void setPlayerProgress(boolean enable) {
        if (enable) {
            // avoid stacking several self-reposting copies of the progress task
            mHandler.removeCallbacks(playerProRunAble);
            mHandler.post(playerProRunAble);
        } else {
            mHandler.removeCallbacks(playerProRunAble);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            try {
                mp.seekTo(0);
                mp.start();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 销毁activity 的时候,记得把播放器界面给清空
     */
    public void onPlayerBack() {
        if (mMediaPlayer != null) {
            currentPosition = mMediaPlayer.getCurrentPosition();
            onReleaseMediaPlayer();
        }
    }

    /***
     * 视频播放界面,pause的时候返回当前播放时长;
     */
    public long onPlayerPause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                setPlayerProgress(false);
                mView.onVideoPause();
                currentPosition = mMediaPlayer.getCurrentPosition();
            }
        }
        return currentPosition;
    }

    public void onReleaseMediaPlayer() {
        // The tick is stopped before the players are released, so it does not read a released
        // player.
        setPlayerProgress(false);
        if (player != null) {
            player.release();
            player = null;
        }
        if (mMediaPlayer != null) {
            // The surface is detached before release.
            mMediaPlayer.setSurface(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    /**
     * Marks each item as local when a file named after it with ".mp3" is found under "voice". The
     * returned list is new but holds the same changed objects, and an empty input gives an empty
     * list.
     */
    public List<VoiceCategory> searchLocalVoice(List<VoiceCategory> list) {
        List<VoiceCategory> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VoiceCategory item = list.get(i);
            String localPath = MusicFileHelper.findLocalMp3("voice", item.getName() + ".mp3");
            item.setLocal(!TextUtils.isEmpty(localPath));
            result.add(item);
        }
        return result;
    }

    /**
     * Forwards download callbacks to the view, passing poaistion and the category back unchanged
     * on success, while progress is only logged.
     */
    public void getMusic(final int poaistion, final VoiceCategory voiceCategory) {
        MusicFileHelper.downloadVoice(voiceCategory, new FileDownloader.DownloadListener() {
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
                mView.downLoadVoiceSuccess(poaistion, voiceCategory, file);
            }

            @Override
            public void inProgress(float progress, long total) {
                LogUtils.loge(" ======= ", " progess " + progress);
            }
        });
    }

    /**
     * With play true, the video resumes once the seek finishes and the tick restarts. With false,
     * the view gets the new position and is shown as paused.
     */
    public void startMusicSeekTo(int position, final boolean play) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (play) {
                        mp.start();
                        setPlayerProgress(true);
                        mView.onVideoResume();
                    } else {
                        mView.updatePlayerProgress(mMediaPlayer.getCurrentPosition());
                        mView.onVideoPause();
                    }
                }
            });
        }
    }

    /**
     * The start time is the current video position, so initPlayer must have run. The length is
     * MediaInfo's aDuration in seconds times 1000, so 2.5 s gives 2500 ms, and it stays unset if
     * the file cannot be read.
     */
    public MusicEffectBean addMusicEffect(String path) {
        MusicEffectBean bean = new MusicEffectBean();
        bean.setStartTime(mMediaPlayer.getCurrentPosition());
        bean.setMusicPath(path);
        MediaInfo info = new MediaInfo(path);
        if (info.prepare()) {
            bean.setMusicTime((long) (info.aDuration * 1000.0F));
        }
        // When init has not run, the bean is still returned but not stored.
        if (musicEffects != null) {
            musicEffects.add(bean);
            mView.revoke(musicEffects.size());
        }
        return bean;
    }

    /**
     * Undoes only the most recent effect, and does nothing on an empty list.
     */
    public void delMusicEffect() {
        if (musicEffects != null && musicEffects.size() > 0) {
            musicEffects.removeLast();
            mView.revoke(musicEffects.size());
        }
    }

    public void delMusicEffectAll() {
        if (musicEffects != null && musicEffects.size() > 0) {
            // Afterwards revoke is always told 0.
            musicEffects.clear();
            mView.revoke(musicEffects.size());
        }
    }

    /**
     * Matches by music path and updates only the first match, so two effects using the same file
     * leave the later one unchanged.
     */
    public void musicEffectRectChange(MusicEffectBean musicEffectBean) {
        for (MusicEffectBean item : musicEffects) {
            if (item.getMusicPath().equals(musicEffectBean.getMusicPath())) {
                item.setLocRect(musicEffectBean.getLocRect());
                break;
            }
        }

    }

    /**
     * Only the most recent effect is flagged.
     */
    public void makeSureMusicEffectLoc() {
        if (musicEffects != null && musicEffects.size() > 0) {
            musicEffects.getLast().setMakeSureLoc(true);
        }
    }

    /**
     * Does nothing when there are no effects. The work runs off the main thread behind a loading
     * dialog, and the result path is sent back on the main thread.
     */
    public void compileMusicEffects() {
        if (musicEffects != null && musicEffects.size() > 0) {
            mRxManage.add(Observable.create(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String rootVideo;
                    String rootMyAudio;
                    rootVideo = SDKDir.getPath() + "voice_" + "rootVideo.mp4";
                    rootMyAudio = SDKDir.getPath() + "voice_" + "rootMyAudio.aac";
                    editor = new VideoEditor();
                    // After an earlier compile, its output is the input, so effects from each
                    // compile build on one another.
                    VideoUtils.demoAVSplite(editor, saveVideoPath != null ? saveVideoPath : mVideoPath, rootVideo, rootMyAudio);
                    MediaInfo mediaInfo = new MediaInfo(rootMyAudio);
                    String tempEditPath = "";
                    String tempMergePath = "";
                    String outVideoPath = "";
                    // If the split audio cannot be read, the video-only file is sent on and no
                    // effects are mixed.
                    if (mediaInfo.prepare()) {
                        String inMyAudioPath = rootMyAudio;
                        // mix each effect into the audio track one after another
                        for (int i = 0; i < musicEffects.size(); i++) {
                            MusicEffectBean bean = musicEffects.get(i);
                            tempEditPath = SDKFileUtils.createAACFileInBox();
                            // Each step feeds the previous output into the next mix, so with three
                            // effects the audio goes root to A to B to C and every input is
                            // deleted after use.
                            inMyAudioPath = compileMusicEffect(inMyAudioPath, tempEditPath, bean);
                        }
                        tempMergePath = SDKFileUtils.createMp4FileInBox();
                        outVideoPath = tempMergePath;
                        // After the loop, tempEditPath holds the last, fully mixed audio, which is
                        // merged back with the video-only track.
                        VideoUtils.demoAVMerge(editor, rootVideo, tempEditPath, tempMergePath);
                        SDKFileUtils.deleteFile(tempEditPath);
                        SDKFileUtils.deleteFile(rootVideo);
                        subscriber.onNext(outVideoPath);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onNext(rootVideo);
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                @Override
                public void call() {

                    LoadingDialog.showDialogForLoading(activity);
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                              @Override
                              public void onCompleted() {

                              }

                              @Override
                              public void onError(Throwable e) {
                                  LoadingDialog.cancelDialogForLoading();
                                  e.printStackTrace();



                              }

                              @Override
                              public void onNext(String s) {
                                  LoadingDialog.cancelDialogForLoading();
                                  setPlayerSource(s);
                                  saveVideoPath = s;
                                  delMusicEffectAll();
                                  mView.removeAllMusicEffect();
                              }
                          }
                    ));
        }
    }

    /**
     * Stays null until the first compile succeeds.
     */
    private String saveVideoPath;

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    /**
     * Passes the effect's start time, cast to int, for both timing arguments. It deletes the input
     * once mixed and returns the output path as the next step's input.
     */
    private String compileMusicEffect(String inMyAudioPath, String outMyAudioPath, MusicEffectBean musicEffect) {
        editor.executeAudioDelayMix(inMyAudioPath, musicEffect.getMusicPath(), (int) musicEffect.getStartTime(), (int) musicEffect.getStartTime(), outMyAudioPath);
        SDKFileUtils.deleteFile(inMyAudioPath);
        return outMyAudioPath;
    }


}
