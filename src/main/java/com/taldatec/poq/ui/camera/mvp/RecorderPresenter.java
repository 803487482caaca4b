/*
 * Drives the video recording screen: it owns the camera, the background song and the list of
 * recorded segments, and pushes every screen change through mView. initGlSurface must run first,
 * because it reads the music and draft data from the launching intent and starts the song; the
 * first audio callback then seeks the song and pauses it until startRecorder resumes it. With
 * music, a segment ends when the song pauses, and the pause callback works out the segment's
 * duration. Without music, stopRecorder times the segment with the wall clock and stops the audio
 * encoder that writes an aac file. Each finished segment is appended to segmentArray and saved as
 * a draft, and stopDrawPad hands that list to the send screen.
 */
package com.taldatec.poq.ui.camera.mvp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.audio.AudioCenter;
import com.wellaza.audio.AudioPlayer;
import com.wellaza.video.VideoRecorder;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.lansosdk.utils.FocusUtils;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.AvatarIntent;
import com.taldatec.poq.bean.LrcBean;
import com.taldatec.poq.bean.LrcInfo;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.draftsbean.DraftsAudioBean;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.draftsbean.DraftsVideoBean;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.camera.GLSendVideoActivity;
import com.taldatec.poq.ui.camera.LrcParser;
import com.taldatec.poq.ui.camera.adapter.FilterAdapter;
import com.taldatec.poq.ui.camera.checksum.CameraUtils2;
import com.taldatec.poq.ui.camera.frame.AudioEncoder;
import com.taldatec.poq.ui.camera.view.CameraView;
import com.taldatec.poq.ui.camera.view.VideoRectProgressView;
import com.taldatec.poq.ui.queue.QueueHolder;
import com.taldatec.poq.view.VideoFocusView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class RecorderPresenter extends RecorderContract.Presenter implements Camera.PreviewCallback, CameraView.CameraSurfaceListener {

    /**
     * Play position reported by onAudioPlayStart; onAudioPlayProcess shows recording progress as
     * the play position minus this value.
     */
    private int startTime;//背景音乐开始时间
    /**
     * Song position at the last pause or cut point. A music segment's length is the next pause
     * position minus this value, divided by rate. musicCutDone sets it, deleting a segment reduces
     * it, and it never goes below zero.
     */
    private int pauseTime;//立即停止开始时间
    boolean flashOpen;//闪光灯
    private boolean mRecording;
    private boolean gotoSend;//跳转发送界面
    private boolean countdownRunning;//定时拍摄
    /**
     * Set by initPlayer only when play() succeeds, and cleared by the first onAudioPlayProcess
     * call after it has seeked and paused.
     */
    private boolean seekOnFirstCallback;//播放器初始化
    /**
     * Wall-clock milliseconds at which a no-music segment started; stopRecorder measures the
     * segment's length from this value.
     */
    private long noMusicStartTime;//无音乐拍摄开始时间

    /**
     * currentTime and duration come from the latest audio callback. lrcIndex stops updating index
     * once currentTime reaches duration.
     */
    private long currentTime;//当前时间
    private long duration;//结束时间
    /**
     * Last lyric line that was found; lrcIndex returns this value unchanged when no line matches.
     */
    private int index;//歌词断句编号
    /**
     * Speed factor for the song. Segment durations are stored as measured time multiplied by this
     * value.
     */
    private float rate = 1f;//速率

    private String musicPath;//背景音乐
    private String videoPath;//视频录制路径
    private String audioPath;//音频录制路径
    private LrcInfo lrcInfo;
    /**
     * Segments in recording order, with loaded draft segments first. deleteRecorderVideo removes
     * the last one, and the list goes to the draft store and the send screen.
     */
    private ArrayList<DraftsVideoBean> segmentArray = new ArrayList<>();//视频片段
    /**
     * Segments loaded from a draft. Their durations set the first song seek, and isDraftSegment
     * removes each entry it matches.
     */
    private ArrayList<DraftsVideoBean> draftArray = new ArrayList<>();//草稿视频片段
    private int mCurrentCameraType;//当前摄像头状态
    private CameraView mCameraView;
    private FilterAdapter mFilterRecyclerAdapter;
    /**
     * A large multiple of the filter count. switchFilter moves it up or down by one per swipe and
     * passes the raw value to the adapter.
     */
    private int currentFilter = 1000 * FilterAdapter.FILTER_NAMES.length;

    private Camera mCamera;
    private Handler mHandler = new Handler();
    private Runnable timeRunnable;
    private MediaPlayer mediaPlayer;
    private AudioCenter mAudioCenter;
    private ObjectAnimator cutMusicAnimator;
    private AudioPlayer mAudioPlayer;
    private FURecorderActivity activity;
    private MusicBean mMusicBean;
    public QueueHolder storage;
    private AudioEncoder audioEncoder;
    private Subscription subscription;
    private long startMusic;//选择开始时间,
    private int startCount;//定时拍摄
    /**
     * Updates the lyric line every 200 ms while posted. startRecorder posts it with music;
     * stopRecorder and destroy remove it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mView.lrcViewUpdate(lrcIndex());
            mHandler.postDelayed(this, 200);
        }
    };

    /**
     * 初始化
     *
     * @param activity
     * @param ffVideoView
     */
    @Override
    public void initGlSurface(Activity activity, CameraView ffVideoView) {
        // The surface listener is registered here, so onCameraSurfaceCreate can start the preview
        // once a camera is open.
        mCameraView = ffVideoView;
        mCameraView.setRatio(0.5625F);//0.5625,16:9
        mCameraView.setCameraSurfaceListener(this);
        // activity must be set before initDataBean and initPlayer, which read its intent.
        this.activity = (FURecorderActivity) activity;
        //初始化数据
        initDataBean();
        // 初始化播放器
        initPlayer();

        // Each ACTION_EFFECT event shows the effect's description as a tip, then loads the effect
        // into the camera view.
        mRxManage.on("ACTION_EFFECT", new Action1<AvatarIntent>() {
            @Override
            public void call(final AvatarIntent avatarIntent) {
                mView.showErrorTip(avatarIntent.avatorDescribe);
                onEffectItemSelected(avatarIntent.avatarName, avatarIntent.avatarType, avatarIntent.avatorOutside);
            }
        });

        // Recording starts with the front camera; openCamera and onCameraChange read this value.
        mCurrentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
        storage = new QueueHolder();
        audioEncoder = new AudioEncoder();
    }

    /**
     * Loads either a saved draft or a freshly chosen song from the intent. For a draft, its
     * segments fill both lists and their durations seed the progress bar. Afterwards, a non-empty
     * g_start on the music bean replaces startMusic, converted from seconds to milliseconds, so
     * "12.5" gives 12500.
     */
    private void initDataBean() {
        if (activity.getIntent().getBooleanExtra("IS_DRAFTE", false)) {
            //草稿
            DraftsBean bean = (DraftsBean) activity.getIntent().getSerializableExtra("DRAFTE");
            mMusicBean = bean.getMusicBean();
            startMusic = bean.getAudioBean().startTime;
            musicPath = bean.getAudioBean().path;
            //视频片段
            draftArray.addAll(bean.getVideos());
            segmentArray.addAll(bean.getVideos());
            //进度条片段时间
            LinkedList<Long> durations = new LinkedList<>();
            for (DraftsVideoBean videoBean : draftArray) {
                durations.add(videoBean.duration);
            }
            mView.initProgressData(durations);
        } else if (activity != null) {
            musicPath = activity.getIntent().getStringExtra("MUSIC_LOCAL_URL");
            mMusicBean = (MusicBean) activity.getIntent().getSerializableExtra("MUSIC_BEAN");
            startMusic = activity.getIntent().getLongExtra("AUDIO_START_TIME", startMusic);
        }
        // Shows the song's cover, or the default music image when there is no music bean.
        if (mMusicBean != null) {
            mView.loadMusicCover(mMusicBean.getMusic_cover());
            if (!TextUtils.isEmpty(mMusicBean.getG_start())) {
                //初始起始播放点
                startMusic = (long) (Float.parseFloat(mMusicBean.getG_start()) * 1000);
            }
        } else {
            mView.loadMusicCover(R.drawable.music_bg);
        }
    }

    //设置美颜
    @Override
    public void onEffectItemSelected(String effectName, String effectType, int effectInside) {
        mCameraView.loadItem(effectName, effectType, effectInside);
        UmengEvents.trackCameraAvatar(activity, effectName);
    }

    @Override
    public void onFilterSelected(String filterName) {
        mCameraView.setFilter(filterName);
    }

    /**
     * Last chosen beauty values; only uMengCount reads them, to send them as an analytics event.
     */
    private int white = 20;
    private int buffing = 2;
    private int faceThin = 20;
    private int eyeBig = 20;
    private int ruddy = 20;

    @Override
    public void onBlurLevelSelected(int level) {
        buffing = level;
        mCameraView.setBlurLevel(level);
    }

    /**
     * Keeps the raw progress but passes the camera a fraction of max, so 30 of 100 gives 0.3. The
     * three setters below work the same way.
     */
    @Override
    public void onColorLevelSelected(int progress, int max) {
        white = progress;
        mCameraView.setColorLevel(1f * progress / max);
    }

    @Override
    public void onCheekThinSelected(int progress, int max) {
        faceThin = progress;
        mCameraView.setCheckThin(1f * progress / max);
    }

    @Override
    public void onEnlargeEyeSelected(int progress, int max) {
        eyeBig = progress;
        mCameraView.setEnlargeEye(1f * progress / max);
    }

    @Override
    public void onRuddySelected(int progress, int max) {
        ruddy = progress;
        mCameraView.setRuddy(1f * progress / max);
    }

    /**
     * Switches between the front and back camera, reopens it and restarts the preview on the
     * view's surface texture. Flash is reset to off, and the flash button is shown only for the
     * back camera.
     */
    @Override
    public void onCameraChange() {
        try {
            flashOpen = false;
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == mCurrentCameraType) {
                mCurrentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
                openCamera();
                mView.showCameraFlash(true, false);
            } else {
                mCurrentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
                openCamera();
                mView.showCameraFlash(false, false);
            }
            if (mCamera != null) {
                mCamera.setPreviewCallback(this);
                try {
                    mCamera.setPreviewTexture(mCameraView.surfaceTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mCamera.startPreview();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Releases the current camera before opening the new one. If the open throws, mCamera stays
     * null, because releaseCamera has already cleared it.
     */
    public void openCamera() {
        try {
            releaseCamera();
            mCamera = CameraUtils2.openCamera(activity, mCurrentCameraType);
            UmengEvents.trackCameraPosition(activity, mCurrentCameraType + "");//摄像头前后
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs an open camera. Each call toggles between torch and off, updates the flash button,
     * then restarts the preview.
     */
    public void onOpenFlash() {
        Camera.Parameters parameters = mCamera.getParameters();
        if (flashOpen) {//flash-off：闪光灯关闭
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashOpen = false;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            flashOpen = true;
        }
        mView.showCameraFlash(true, flashOpen);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
    }

    @Override
    public void getAvatarList() {
        // The subscription is added to mRxManage. The response data is passed to the effect view
        // as a raw ArrayList, and an error message is shown as a tip.
        mRxManage.add(mModel.getAvatarList().subscribe(new RxSubscriber<BaseRespose>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void _onNext(BaseRespose baseRespose) {
                mView.initEffectView((ArrayList) baseRespose.data);
            }

            @Override
            protected void _onError(String message, int code) {
                mView.showErrorTip(message);
            }
        }));
    }

    public int getCurrentCameraType() {
        return mCurrentCameraType;
    }

    /**
     * The new speed applies to the song at once; durations of segments recorded from now on are
     * multiplied by it.
     */
    public void setRate(float rate) {
        this.rate = rate;
        if (mAudioCenter != null) {
            mAudioCenter.setSpeed(rate, true);
        }
    }

    public float getRate() {
        return rate;
    }

    /**
     * 初始化音乐播放器
     */
    private void initPlayer() {
        try {
            if (!TextUtils.isEmpty(musicPath)) {
                // Lyrics are parsed from musicPath before playback starts. An empty path skips
                // both the lyrics and the player.
                lrcInfo = new LrcParser(musicPath).parseFile();
                mView.initLrcView(lrcInfo);
                // One AudioCenter is created and reused until destroy clears it.
                if (mAudioCenter == null) {
                    mAudioCenter = new AudioCenter();
                    mAudioCenter.setSpeed(rate, true);
                }
                // seekOnFirstCallback is set only when play() reports success, so the
                // first-callback seek runs only then.
                if (mAudioCenter.play(musicPath, listener) >= 0) {
                    seekOnFirstCallback = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A value of 0 shows the tracking hint; any other value hides it.
     */
    public void isTracking(int isTracking) {
        if (isTracking == 0) {
            mView.changeTrackingStatus(View.VISIBLE);
        } else {
            mView.changeTrackingStatus(View.INVISIBLE);
        }
    }

    /**
     * 跳转发送界面
     */
    public void stopDrawPad(boolean isBig) {
        // Does nothing while a segment is recording. Otherwise it passes the song, its start point
        // and all segments to the send screen, then clears the saved draft.
        if (mRecording) {
            return;
        }
        Intent glSendVideoActivity = new Intent(activity, GLSendVideoActivity.class);
        glSendVideoActivity.putExtra("IS_BIG", isBig);
        glSendVideoActivity.putExtra("AUDIO_PATH", musicPath);
        glSendVideoActivity.putExtra("AUDIO_START_TIME", startMusic);
        glSendVideoActivity.putExtra("VIDEO_LIST", segmentArray);
        glSendVideoActivity.putExtra("MUSIC_BEAN", mMusicBean);
        glSendVideoActivity.putExtra("IS_DRAFTE", false);
        activity.startActivity(glSendVideoActivity);
        //清除草稿
        addDraftEdit(false);
    }

    /**
     * 是否展示删除提示
     */
    public boolean isShowDelDialog() {
        return segmentArray.size() > 0;
    }

    /**
     * 删除录制视频数据
     */
    public void deleteRecorderData() {
        // Deletes the video and audio files of every segment that did not come from a draft. It
        // does not empty segmentArray.
        for (DraftsVideoBean bean : segmentArray) {
            if (isDraftSegment(bean.path)) {//草稿不能删除
            } else {
                SDKFileUtils.deleteFile(bean.path);
                SDKFileUtils.deleteFile(bean.audioPath);
            }
        }
    }

    /**
     * Returns true when path matches a segment loaded from the draft, and removes that entry from
     * draftArray, so the same path checked again returns false.
     */
    private boolean isDraftSegment(String path) {
        boolean isDraft = false;
        if (draftArray.size() > 0 && !TextUtils.isEmpty(path)) {
            for (int i = 0; i < draftArray.size(); i++) {
                DraftsVideoBean bean = draftArray.get(i);
                if (path.equals(bean.path)) {
                    isDraft = true;
                    draftArray.remove(bean);
                }
            }
        }
        return isDraft;
    }

    /**
     * 配乐
     */
    public void initCutMusic(ImageView musicCover) {
        //创建一个旋转动画; the previous one is cancelled here, and the current one on destroy
        if (cutMusicAnimator != null) {
            cutMusicAnimator.cancel();
        }
        // Spins the cover through one full turn every 10 s, without end. destroy cancels it, and
        // the next call cancels the previous animator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(musicCover, "rotation", 0f, 360f);
        cutMusicAnimator = objectAnimator;
        objectAnimator.setDuration(10000);
        //匀速线性插值器
        objectAnimator.setInterpolator(new LinearInterpolator());
        //动画重复次数
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //重复模式，在哪结束就在哪重新开始
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        //启动动画
        objectAnimator.start();
        mView.initCutMusicView(startMusic, musicPath, lrcInfo);
        if (mMusicBean != null) {
            UmengEvents.trackEditMusic(activity, mMusicBean.getMid() + "");
        }
    }


    /**
     * 配乐完成
     */
    public void musicCutDone(long startTime) {
        // Sets the new start point for the song and for pauseTime, so the next segment is measured
        // from it. The song is then seeked there at the current rate.
        startMusic = startTime;
        pauseTime = (int) startTime;
        if (mAudioCenter != null) {
            mAudioCenter.setSpeed(rate, true);
            mAudioCenter.seek((int) startTime);
        }
    }

    /**
     * 初始化滤镜
     */
    public void initFilter() {
        // The adapter's selection callback stores the index and applies that filter to the camera
        // view.
        mFilterRecyclerAdapter = new FilterAdapter(activity, null);
        mFilterRecyclerAdapter.setListener(new FilterAdapter.FilterSelectListener() {
            @Override
            public void onItemSelected(int index) {
                currentFilter = index;
                onFilterSelected(mFilterRecyclerAdapter.getFilterName(currentFilter));
            }
        });
        mView.showFilterView(mFilterRecyclerAdapter);
    }

    /**
     * 切换滤镜
     */
    public void switchFilter(float distance, final TextView filterNameTv) {
        // A distance of zero or less moves to the next filter, and a positive distance to the
        // previous one. The filter's name is then shown without ".bundle" and faded out over 2 s
        // before it is hidden.
        if (distance <= 0) {
            currentFilter++;
        } else {
            currentFilter--;
        }
        mFilterRecyclerAdapter.setSelectedPosition(currentFilter);
        onFilterSelected(mFilterRecyclerAdapter.getFilterName(currentFilter));
        filterNameTv.setVisibility(View.VISIBLE);
        filterNameTv.setText(mFilterRecyclerAdapter.getFilterName(currentFilter).replace(".bundle", ""));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(filterNameTv, "alpha", 1f, 0.1f);
        objectAnimator.setDuration(2000);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                filterNameTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置聚焦
     */
    public void doAutoFocus(VideoFocusView focusView, float x, float y) {
        // Draws the focus indicator at the touch point, then asks the camera to autofocus with no
        // callback. A RuntimeException from the camera is swallowed.
        FocusUtils.getInstall().initFocus(focusView).doAutoFocus(activity, x, y);
        if (mCamera != null) {
            try {
                mCamera.autoFocus(null);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 重复播放
     */
    public void repeatMusic(final int curTime) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(curTime - 3000);
            mediaPlayer.start();
        }
        repeat(curTime);
    }

    /**
     * Every 3 s, while the MediaPlayer is playing, jumps back to curTime - 3000, so the 3 s before
     * curTime keeps looping; curTime 10000 loops 7000 to 10000. Any earlier loop is cancelled
     * first, and each seek is posted to mHandler.
     */
    private void repeat(final int curTime) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable.interval(3000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    mediaPlayer.seekTo(curTime - 3000);
                                    mediaPlayer.start();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The first call creates and prepares a MediaPlayer; once it is prepared, it seeks, plays,
     * starts the loop and moves the line. Later calls reuse the player until stopMusic releases
     * it.
     */
    public void startMusic(final int curTime) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(musicPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.seekTo(curTime - 3000);
                        mediaPlayer.start();
                        repeat(curTime);
                        mView.lineMove();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mView.lineMove();
            repeatMusic(curTime);
        }
    }

    //停止音乐
    public void stopMusic() {
        // Cancels the loop and releases the player. mPlayer is set to null, so the next startMusic
        // builds a new one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    //当前播放时间对应的歌词行索引
    public int lrcIndex() {
        ArrayList<LrcBean> lrcLists = lrcInfo.getLrcLists();
        //歌词滚动
        if (currentTime < duration) {
            for (int i = 0; i < lrcLists.size(); i++) {
                if (i < lrcLists.size() - 1) {
                    if (currentTime < lrcLists.get(i).getCurrentTime() && i == 0) {
                        index = i;
                    }
                    if (currentTime > lrcLists.get(i).getCurrentTime() && currentTime < lrcLists.get(i + 1).getCurrentTime()) {
                        index = i;
                    }
                }
                if (i == lrcLists.size() - 1 && currentTime > lrcLists.get(i).getCurrentTime()) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Saving stores the music, its start point and the current segments under "EDIT_DRAFT"; not
     * saving writes null under that key.
     */
    public void addDraftEdit(boolean isSave) {
        if (isSave) {//是否保存
            DraftsBean bean = new DraftsBean();
            bean.setImport(false);//本地数据
            bean.setMusicBean(mMusicBean);
            //音频开始时间
            DraftsAudioBean audioBean = new DraftsAudioBean();
            audioBean.startTime = startMusic;
            audioBean.path = musicPath;
            bean.setAudioBean(audioBean);
            //视频片段
            bean.setVideos(segmentArray);
            SPUtils.setObject(activity, "EDIT_DRAFT", bean);
        } else {
            //清除草稿
            SPUtils.setObject(activity, "EDIT_DRAFT", null);
        }
    }

    /**
     * 删除录制片段
     */
    public void deleteRecorderVideo(final VideoRectProgressView progressView) {
        // Runs only when there are segments and nothing is recording, and acts only after the user
        // confirms the dialog.
        if (segmentArray.size() > 0 && !mRecording) {
            //删除
            String msg = activity.getResources().getString(R.string.confirm_to_delete);
            String confirm = activity.getResources().getString(R.string.confirm);
            String cancel = activity.getResources().getString(R.string.cancel);
            final NormalDialog normalDialog = new NormalDialog(activity.getSupportFragmentManager(), msg, confirm, cancel, false);
            if (!normalDialog.isShow()) {
                normalDialog.show();
            }
            normalDialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                @Override
                public void onConFirm() {
                    // Removes the last segment and deletes its files, unless it came from the
                    // draft. Its duration is subtracted from pauseTime, with a floor of 0. The
                    // song is then seeked to startMusic plus the progress view's remaining total,
                    // and the next button is shown only if that total reaches minTime.
                    progressView.setCurrentState(VideoRectProgressView.RecordState.DELETE);
                    //非草稿删除
                    String path = segmentArray.get(segmentArray.size() - 1).path;
                    if (isDraftSegment(path)) {
                        //不能删除
                    } else {
                        SDKFileUtils.deleteFile(path);
                        SDKFileUtils.deleteFile(segmentArray.get(segmentArray.size() - 1).audioPath);
                    }
                    pauseTime -= segmentArray.get(segmentArray.size() - 1).duration;
                    if (pauseTime < 0) {
                        pauseTime = 0;
                    }
                    segmentArray.remove(segmentArray.size() - 1);
                    if (mAudioCenter != null) {
                        mAudioCenter.seek((int) (startMusic + progressView.getSunTime()));
                        mView.lrcViewUpdate(lrcIndex());
                    }
                    mView.nextOrDelButShow(progressView.getSunTime() >= VideoRectProgressView.minTime);
                    normalDialog.dismiss();
                }
            });
        }
    }

    /**
     * Stops the lyric refresh, the MediaPlayer and the cover animation. It also stops AudioCenter,
     * and releases the PCM player only while AudioCenter still exists.
     */
    public void destroy() {
        mHandler.removeCallbacks(mRunnable);
        stopMusic();
        if (cutMusicAnimator != null) {
            cutMusicAnimator.cancel();
        }
        if (mAudioCenter != null) {
            mAudioCenter.stop();
            mAudioCenter = null;
            if (mAudioPlayer != null) {
                mAudioPlayer.release();
            }
            mAudioPlayer = null;
        }
    }

    //定时拍摄
    public void timeOff() {
        // Counts down 3, 2, 1, 0, one step per second, because the first run decrements 4 to 3. At
        // 0 it tells the view to start and stops rescheduling. The runnable is built once and
        // reused; calling again while the countdown runs cancels it.
        startCount = 4;
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.time_smail);
        if (timeRunnable == null) {
            timeRunnable = new Runnable() {
                @Override
                public void run() {
                    startCount--;
                    mView.timeOffUpdate(animation, startCount + "");
                    if (startCount == 0) {
                        mView.timeOffDown(true);
                        mHandler.removeCallbacks(this);
                        countdownRunning = false;
                    } else {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            };
        }
        if (countdownRunning) {
            cancelTimeOff();
        } else {
            mHandler.post(timeRunnable);
            countdownRunning = true;
        }
    }

    //取消倒计时
    public void cancelTimeOff() {
        mHandler.removeCallbacks(timeRunnable);
        mView.timeOffDown(false);
        countdownRunning = false;
    }

    /**
     * Sends the five last beauty values as an analytics event.
     */
    public void uMengCount() {
        UmengEvents.trackCameraBeauty(activity, white + "", buffing + "", faceThin + "", eyeBig + "", ruddy + "");
    }

    /**
     * 音乐播放监听
     */
    AudioCenter.Listener listener = new AudioCenter.Listener() {
        @Override
        public void onAudioPlayStart(int start, int total) {
            startTime = start;
            LogUtils.loge("onAudioPlayStart:start:" + start);
        }

        @Override
        public void onAudioPlayPause(int pause, int total) {
            if (mRecording) {
                // rawTime and time both start as the song time since the last pause, divided by
                // rate. Remainders below 25 round down to the hundred, above 75 round up, and
                // anything else rounds to the fifty. At rate 1, 3410 gives 3400, 3430 gives 3450
                // and 3480 gives 3500. The segment then stores time multiplied by rate.
                int rawTime = (int) ((pause - pauseTime) / rate);
                int time = (int) ((pause - pauseTime) / rate);
                //片段时长按 50 毫秒取整
                if (rawTime % 100 < 25) {
                    time = time - rawTime % 100;
                } else if (rawTime % 100 > 75) {
                    time = 100 - rawTime % 100;
                    time = time + rawTime;
                } else {
                    time = 50 - rawTime % 100;
                    time = time + rawTime;
                }
                mCameraView.stopRecording(time);
                DraftsVideoBean bean = new DraftsVideoBean();
                bean.speed = rate;
                bean.duration = (long) (time * rate);
                bean.path = videoPath;
                segmentArray.add(bean);
                addDraftEdit(true);
                mView.addLastRecordTime((long) (time * rate));
                LogUtils.loge("onRecord:pause:" + pause + "-:audio:" + (pause - pauseTime));
            }
            // Updated even when nothing is recording, so the next segment is measured from this
            // pause.
            pauseTime = pause;
        }

        @Override
        public void onAudioPlayProcess(byte[] samples, int channels, int bitDepth, int play, int total) {
            // The first callback after play() only positions the song. It seeks to the start point
            // plus the sum of the draft segment durations and pauses, so music waits for
            // startRecorder to resume it. With a start of 0, drafts of 3000 and 2500 ms give a
            // seek to 5500.
            if (seekOnFirstCallback) {
                int seekTime = 0;
                //上次草稿时间
                if (null != draftArray && draftArray.size() > 0) {
                    for (DraftsVideoBean videoBean : draftArray) {
                        seekTime += videoBean.duration;
                    }
                }
                //音乐从草稿时间开始播放
                mAudioCenter.seek((int) (startMusic + seekTime));
                mAudioCenter.pause();
                seekOnFirstCallback = false;
            } else {
                // Within 100 ms of the song's end, recording stops without opening the send
                // screen. onAudioPlayEnd stops it and does open the send screen.
                if (play >= total - 100) {
                    stopRecorder(false);
                } else {
                    LogUtils.loge("onAudioPlayProcess" + (play - startTime));
                    mView.updateRecordProgress(play - startTime);
                    currentTime = play;
                    duration = total;
                    // The PCM player is built lazily from the first buffer's bit depth and channel
                    // count, then reused until destroy() releases it.
                    if (null == mAudioPlayer) {//初始化播放器
                        mAudioPlayer = new AudioPlayer();
                        mAudioPlayer.setAudioParam(bitDepth, channels, 16);
                        mAudioPlayer.start();
                    }
                    try {
                        if (mAudioPlayer != null) {
                            mAudioPlayer.play(samples, play);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onAudioPlayEnd(int end) {
            stopRecorder(true);
        }
    };


    @Override
    public void onCameraSurfaceCreate(SurfaceTexture texture) {
        // Starts the preview only when a camera is already open.
        if (mCamera != null) {
            cameraPreview(texture);
        }
    }

    private void cameraPreview(SurfaceTexture texture) {
        mCamera.setPreviewCallback(this);
        try {
            mCamera.setPreviewTexture(texture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
    }

    @Override
    public void onCameraSurfaceChanged(SurfaceTexture texture, int width, int height) {

    }

    @Override
    public void onCameraSurfaceDestroy(SurfaceTexture texture) {
        releaseCamera();
    }

    @Override
    public void onCameraSurfaceUpdate(SurfaceTexture texture, int textureId) {

    }

    /**
     * 开始录制
     */
    public void startRecorder() {
        // Ignored while recording. With music, it resumes the song and the lyric refresh. Without
        // music, it starts the audio encoder on a new aac file and records the wall-clock start.
        if (mRecording) {
            return;
        }
        //开始录制
        if (musicPath != null) {//音乐文件
            if (mAudioCenter != null) {
                mAudioCenter.resume();
            }
            mHandler.post(mRunnable);
        } else {
            //录制声音
            try {
                audioPath = SDKFileUtils.createFile(SDKDir.getPath(), "aac");
                if (audioEncoder != null) {
                    audioEncoder.setOutputFile(audioPath);
                    audioEncoder.prepare();
                    audioEncoder.start();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            noMusicStartTime = System.currentTimeMillis();
        }
        // Each segment gets its own new mp4 file.
        videoPath = SDKFileUtils.createFile(SDKDir.getPath(), "mp4");
        mCameraView.startRecording(videoPath, new VideoRecorder.Listener() {
            @Override
            public void onRecordLength(int length) {
                LogUtils.loge("onRecord:length:" + length);
                // Only no-music recording drives progress from the video length, scaled by rate.
                // With music, the audio callbacks drive it.
                if (TextUtils.isEmpty(musicPath)) {//无音乐
                    mView.updateRecordProgress((int) (length * rate));
                }
            }

            @Override
            public void onRecordFinish(int status, int length) {
                LogUtils.loge("onRecord:video:" + length + ":path:" + videoPath.substring(videoPath.lastIndexOf("/")));
                // With music, only this callback clears mRecording. It then opens the send screen
                // if the stop asked for it.
                mRecording = false;
                mCameraView.stopEncoding();
                mView.updateRecordProgress(0);
                if (gotoSend) {
                    mView.gotoSendActivity();
                }
            }
        });
        mRecording = true;
        mView.setTouchViewRecorderStart();
    }

    /**
     * 停止录制
     */
    public void stopRecorder(boolean gotoSend) {
        // Stores whether onRecordFinish should open the send screen. With music, it only pauses
        // the song, and the pause callback ends the segment.
        this.gotoSend = gotoSend;
        if (musicPath != null) {//由音乐结束触发发送
            if (mAudioCenter != null) {
                mAudioCenter.pause();
            }
            mHandler.removeCallbacks(mRunnable);
        } else if (mRecording) {
            audioEncoder.stop();
            int difference;//差值
            int time;//修正小数点
            // Without music, rounds the elapsed time to the nearest hundred: 2430 gives 2400, 2470
            // gives 2500, and a remainder of exactly 50 is kept. The segment stores time
            // multiplied by rate, together with its aac file.
            difference = (int) ((System.currentTimeMillis() - noMusicStartTime) % 100);
            time = (int) (System.currentTimeMillis() - noMusicStartTime);
            if (difference < 50) {//修正时间
                time -= difference;
            } else if (difference > 50) {
                time += (100 - difference);
            }
            mView.addLastRecordTime((long) (time * rate));
            mCameraView.stopRecording(time);
            DraftsVideoBean bean = new DraftsVideoBean();
            bean.speed = rate;
            bean.duration = (long) (time * rate);
            bean.audioPath = audioPath;
            bean.path = videoPath;
            segmentArray.add(bean);
            addDraftEdit(true);
            mRecording = false;
            LogUtils.loge("onRecord:audio:" + (time));
        }
    }

    /**
     * Camera.PreviewCallback
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Hands every preview frame's bytes to the camera view.
        mCameraView.setLastFrame(data);
    }

    /**
     * Stops the preview, detaches the callback and texture, then releases the camera. mCamera is
     * set to null, so repeated calls do nothing.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            try {
                mCamera.setPreviewTexture(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
    }
}
