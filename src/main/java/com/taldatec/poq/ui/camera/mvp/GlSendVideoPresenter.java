/*
 * Presenter for the screen shown after recording or importing a clip: it builds one playable
 * output video, plays it in a loop and applies later edits. mergeAudioVideo runs each build on an
 * io-thread Observable. The build joins recorded segments or splits an imported file, cuts the
 * chosen music to the video length, mixes it with the original sound and writes to mVideoPath.
 * When the build finishes, that file is loaded into a MediaPlayer drawing to the view's
 * SurfaceTexture. Work goes in order through shared file fields: rootVideoPath (video stream),
 * rootMyAudioPath (original sound), rootAudioPath (cut music) and mVideoPath (output). Each
 * temporary file goes into delList, which onDestroy deletes. init must run before initIntent, and
 * initPlayer must create a player before any build finishes, or nothing is loaded.
 */
package com.taldatec.poq.ui.camera.mvp;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.wellaza.video.VideoCenter;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.lansosdk.utils.VideoUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.GrainBean;
import com.taldatec.poq.bean.LrcInfo;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.UpLoadBean;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.bean.draftsbean.DraftsAudioBean;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.draftsbean.DraftsVideoBean;
import com.taldatec.poq.bean.eventbus.ChooseTopic;
import com.taldatec.poq.drafts.DraftsManager;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.camera.GLSendVideoActivity;
import com.taldatec.poq.ui.camera.LrcParser;
import com.taldatec.poq.ui.camera.MediaScanner;
import com.taldatec.poq.ui.camera.VoiceMixtureActivity;
import com.taldatec.poq.ui.camera.adapter.FilterAdapter;
import com.taldatec.poq.ui.camera.adapter.ParticleAdapter;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;

import rx.Subscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.RequestBody;

public class GlSendVideoPresenter extends GLSendVideoContract.Presenter implements MediaPlayer.OnCompletionListener {
    /**
     * Status codes for mergeAudioVideo, matching the numbers in its Javadoc; each picks one build
     * step inside the background Observable.
     */
    private static final int FROM_LOCLOAD = 5;
    private static final int REVERSE_MERGE = 3;
    private static final int NORMAL_MERGE = 2;
    private static final int SLOW_MERGE = 4;
    private static final int CUT_MUSIC_MERGE = 1;
    private static final int FROM_RECORDER = 0;
    private boolean mIsDraft;//是否是草稿箱启动的该页面
    private DraftsBean draftsBean;
    private String mAudioPath;
    /**
     * Both are in milliseconds: startAudio is where the music cut begins and audioTime is its
     * length; mergeCutAudio divides both by 1000f to get seconds.
     */
    private long startAudio, audioTime;
    /**
     * isFromLoad marks an imported video, whose file is played as is instead of being built from
     * segments; isGrainDraw stops onCompletion from looping playback.
     */
    private boolean isBig, isFromLoad, isGrainDraw;
    /**视频地址*/
    private String mVideoPath;
    /**片段列表*/
    private ArrayList<DraftsVideoBean> segmentArray;
    private String tuYaPath;//涂鸦地址
    /**背景音乐*/
    private MusicBean mMusicBean;
    /**
     * Lyrics parsed from mAudioPath, only when that path is non-empty; handed to the lyric view
     * and the music-cut view.
     */
    private LrcInfo lrcInfo;
    /**
     * AAC of the music cut to the video length; stays null until mergeCutAudio runs, so the effect
     * merges fall back to rootMyAudioPath when it is empty.
     */
    private String rootAudioPath;
    /**
     * Original sound split from the video, at a fixed name in the SDK directory, so each split
     * overwrites the previous one.
     */
    private String rootMyAudioPath;
    /**
     * Video-only stream that the music merge, reverse, slow and flash steps all read as their
     * input.
     */
    private String rootVideoPath;
    /**
     * Reversed copy of rootVideoPath, made on the first reverse request and reused by later ones
     * while the file still exists.
     */
    private String backVideoPath;
    /**要删除的文件*/
    private ArrayList<String> delList = new ArrayList<>();
    private DraftsManager draftsDao;
    private VideoEditor editor;
    private ObjectAnimator cutMusicAnimator;
    private Activity activity;
    /**
     * SPEED_2_X and SPEED_3_X are the reciprocals of SPEED_2 and SPEED_3 (1 / 3.2 = 0.3125);
     * mergeSegmentArray swaps each value for its reciprocal.
     */
    public static final float SPEED_1 = 1.0f;
    public static final float SPEED_2 = 2.0f;
    public static final float SPEED_2_X = 0.5f;
    public static final float SPEED_3 = 3.2f;
    public static final float SPEED_3_X = 0.3125f;
    /**
     * Filter name passed to the upload; it stays "no" unless the import filter list picks one.
     */
    private String curFilter = "no";
    /**
     * Index of the chosen particle effect; -1 until an item is chosen or setCurrentGrain is
     * called.
     */
    private int currentGrain = -1;
    private VideoCenter videoCenter;
    private MediaPlayer mediaPlayer;
    /**
     * Kept so that each release can be followed by initPlayer(surfaceTexture) to rebuild the
     * player on the same surface before a re-merge.
     */
    SurfaceTexture surfaceTexture;
    private ChooseTopic mChooseTipic;
    private VideoType mVideoType;
    /**
     * Playback position saved by onPlayerBack and pausePlayer, and restored by onPlayerResume.
     */
    private int currentPosition;
    /**
     * Effect type stored by editVideoPlayer; editVideo acts only when it is 1 (slow) or 2 (flash).
     */
    int currentTeXiao;
    /**
     * Position in milliseconds where the slow or flash effect starts; slowVideo and flashVideoMake
     * read this field on the background thread rather than a parameter.
     */
    int progress;

    /**
     * Sets the activity, editor and draft store that every other method uses, so it must come
     * before initIntent.
     */
    public void init(Activity activity) {
        this.activity = activity;
        editor = new VideoEditor();
        draftsDao = DraftsManager.getInstance(activity);
        if (videoCenter == null) {
            videoCenter = new VideoCenter();
        }
        new Thread() {
            @Override
            public void run() {
                // The watermark asset that saveToAlbum overlays is copied only when it is not
                // already in the SDK directory; the copy runs on its own thread.
                if (!SDKFileUtils.fileExist(SDKDir.getPath() + "watermark.png")) {
                    SDKFileUtils.copy(activity, "video_watermark_small.png", SDKDir.getPath(),
                            "watermark.png");
                }
            }
        }.start();

    }

    //判断intent
    public void initIntent() {
        // The working paths must exist before any merge. For imports, mVideoPath is replaced by
        // the source path below, so the file created here stays in delList and the import itself
        // never enters it.
        initBaseEditPath();
        // When opened from a draft, music, audio cut, segments and flags all come from the
        // DraftsBean; otherwise each comes from its own intent extra.
        mIsDraft = activity.getIntent().getBooleanExtra("IS_DRAFTE", false);
        if (mIsDraft) {// 草稿箱
            draftsBean = (DraftsBean) activity.getIntent().getSerializableExtra("DRAFTE");
            mMusicBean = draftsBean.getMusicBean();
            startAudio = draftsBean.getAudioBean().startTime;
            mAudioPath = draftsBean.getAudioBean().path;
            audioTime = draftsBean.getAudioBean().duration;
            segmentArray = draftsBean.getVideos();
            isFromLoad = draftsBean.isImport;
            isBig = draftsBean.isBig;
            mView.setTitleAndTopicTitle(draftsBean);

        } else {
            isFromLoad = activity.getIntent().getBooleanExtra("IS_IMPORT", false);
            isBig = activity.getIntent().getBooleanExtra("IS_BIG", false);
            if (isFromLoad) {
                // The filter list is offered only for imported videos. Choosing "normal" sends
                // "HDR" to the view.
                FilterAdapter filterAdapter = new FilterAdapter(activity, null);
                filterAdapter.setListener(new FilterAdapter.FilterSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        curFilter = FilterAdapter.FILTER_NAMES[position];
                        if (TextUtils.equals("normal", curFilter)) {
                            curFilter = "HDR";
                        }
                        mView.changeFilter(curFilter);
                    }
                });
                mView.showFilterView(filterAdapter);
            }
            mMusicBean = (MusicBean) activity.getIntent().getSerializableExtra("MUSIC_BEAN");
            startAudio = activity.getIntent().getLongExtra("AUDIO_START_TIME", 0);
            mAudioPath = activity.getIntent().getStringExtra("AUDIO_PATH");
            audioTime = activity.getIntent().getLongExtra("AUDIO_TIME", 0);
            segmentArray = (ArrayList<DraftsVideoBean>) activity.getIntent().getSerializableExtra("VIDEO_LIST");
        }
        if (isFromLoad) {
            mView.setPlayerViewFilter();
        }
        if (!TextUtils.isEmpty(mAudioPath)) {
            lrcInfo = new LrcParser(mAudioPath).parseFile();
            mView.initLrcView(lrcInfo);
        }
        mView.initLoadBig(isBig);
        mView.showMusicName(mMusicBean);
        // Imported videos take FROM_LOCLOAD, which only splits the file; recorded ones take
        // FROM_RECORDER, which joins the segment list.
        if (mIsDraft) {
            if (isFromLoad) {
                // A draft made from an import stores a copy of the video, made by saveDrafts, and
                // playback uses that copy.
                mVideoPath = draftsBean.getVideoPath();
                mergeAudioVideo(FROM_LOCLOAD, 0);
            } else {
                mergeAudioVideo(FROM_RECORDER, 0);
            }
        } else {
            if (isFromLoad) {
                mVideoPath = activity.getIntent().getStringExtra("VIDEO_PATH");
                mergeAudioVideo(FROM_LOCLOAD, 0);
            } else {
                mergeAudioVideo(FROM_RECORDER, 0);
            }

        }
        initGrainView();

    }

    ParticleAdapter mGrainRecyclerAdapter;

    /**
     * Picking a particle stores its index and hides the list; nothing is re-encoded here.
     */
    private void initGrainView() {
        mGrainRecyclerAdapter = new ParticleAdapter(activity, null);
        mGrainRecyclerAdapter.setListener(new ParticleAdapter.ParticleSelectListener() {
            @Override
            public void onItemSelected(int item) {
                currentGrain = item;
                mView.showOrHideParticleList(false);
            }
        });
        mView.showGrainListView(mGrainRecyclerAdapter);

    }

    public int getCurrentGrain() {
        return currentGrain;
    }

    /**
     * Uses the adapter created by initGrainView, so it must not be called before initIntent.
     */
    public void setCurrentGrain(int currentGrain) {
        this.currentGrain = currentGrain;
        mGrainRecyclerAdapter.setSelectedPosition(currentGrain);
    }

    //路径及list初始化
    public void initBaseEditPath() {
        // All three paths go into delList, so the intermediate streams and the first output file
        // are removed in onDestroy.
        rootVideoPath = SDKDir.getPath() + "rootVideo.mp4";
        rootMyAudioPath = SDKDir.getPath() + "rootMyAudio.aac";
        mVideoPath = SDKFileUtils.createFile(SDKDir.getPath(), "mp4");
        delList.add(rootVideoPath);
        delList.add(rootMyAudioPath);
        delList.add(mVideoPath);
    }

    /**
     * 视频合成音频
     * status：来自草稿or相机:0
     * 来自相机是否重选音乐: 1
     * 来自相机，无音乐：2
     * 播放器逆向：3
     * 播放器慢动作：4
     * 来自本地：5
     */
    private void mergeAudioVideo(final int status, final int progress) {
        // The build runs on an io thread. The dialog is shown by doOnSubscribe, which the later
        // subscribeOn(mainThread) places on the main thread, and results come back on the main
        // thread. Both onNext and onError load mVideoPath and play from 0, so a failed step still
        // plays whatever file is at that path. The progress argument is used only by
        // CUT_MUSIC_MERGE.
        mRxManage.add(rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (status == FROM_RECORDER) {//来自草稿或相机有音乐、片段
                    mergeSegmentArray();
                } else if (status == CUT_MUSIC_MERGE) {//重选音乐
                    mergeCutAudio(true, progress);
                } else if (status == NORMAL_MERGE) {//普通拍摄
                    normalMergeAV();
                } else if (status == SLOW_MERGE) {
                    slowVideo();
                } else if (status == REVERSE_MERGE) {
                    reverseVideo();
                } else if (status == FROM_LOCLOAD) {//来自本地
                    // The import is split into rootVideoPath and rootMyAudioPath after a
                    // one-second pause, and mVideoPath is left unchanged. If the sleep is
                    // interrupted, the split is skipped and the path is still emitted.
                    try {
                        Thread.sleep(1000);
                        VideoUtils.demoAVSplite(editor, mVideoPath, rootVideoPath, rootMyAudioPath);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // mVideoPath is emitted whether or not the chosen step wrote to it.
                subscriber.onNext(mVideoPath);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                LoadingDialog.showDialogForLoading(activity);
            }
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LoadingDialog.cancelDialogForLoading();
                setPlayerSource(mVideoPath);
                startPlayerToPosition(0);
            }

            @Override
            public void onNext(String s) {
                LoadingDialog.cancelDialogForLoading();
                setPlayerSource(s);
                startPlayerToPosition(0);
            }
        }));
    }

    //片段拼接
    private void mergeSegmentArray() {
        // An empty list builds nothing, and mVideoPath keeps its earlier content.
        if (segmentArray.size() > 0) {
            String inputs[] = new String[segmentArray.size()];
            for (int i = 0; i < segmentArray.size(); i++) {
                float speed = segmentArray.get(i).speed;
                String path = segmentArray.get(i).path; // 片段文件
                String audioPath = segmentArray.get(i).audioPath;//片段音频
                String inputSegementPath = path;
                // A segment with its own recorded audio is first merged with it into a new mp4. On
                // success the list entry is changed to that file, and the changed list is what
                // saveDrafts stores. On a non-zero result the original segment is used.
                if (!TextUtils.isEmpty(audioPath) && !TextUtils.isEmpty(path)) {// 如果有自己编辑的音频
                    inputSegementPath = SDKFileUtils.createMp4FileInBox();
                    if (editor.executeVideoMergeAudio(path, audioPath, inputSegementPath) == 0) {
                        segmentArray.get(i).path = inputSegementPath;
                    } else {
                        inputSegementPath = path;
                    }
                }
                // Each non-normal speed is replaced by its reciprocal before speedTransform; a
                // segment with speed 2.0 is passed 0.5, and one with 0.3125 is passed 3.2. Other
                // values pass through unchanged. The output goes to temp<i>.mp4, which is added to
                // delList.
                if (speed != SPEED_1) {//不是原速,改变速度
                    if (speed == SPEED_3) {
                        speed = SPEED_3_X;
                    } else if (speed == SPEED_2) {
                        speed = SPEED_2_X;
                    } else if (speed == SPEED_2_X) {
                        speed = SPEED_2;
                    } else if (speed == SPEED_3_X) {
                        speed = SPEED_3;
                    }
                    String speedSegmentPath = SDKDir.getPath() + "temp" + i + ".mp4";
                    videoCenter.speedTransform(inputSegementPath, speedSegmentPath, speed);
                    inputs[i] = speedSegmentPath;
                    delList.add(speedSegmentPath);
                } else {
                    inputs[i] = inputSegementPath;
                }
            }
            // With music, the segments are joined into the video-only rootVideoPath and
            // mergeCutAudio adds the cut music. Without music, they are joined straight into
            // mVideoPath and then split, so that later effects still have rootVideoPath and
            // rootMyAudioPath.
            if (!TextUtils.isEmpty(mAudioPath)) {
                VideoUtils.demoConcatMP4(inputs, rootVideoPath, false);
                // 音频剪切
                mergeCutAudio(false, 0);
            } else {
                editor.executeConcatMP4(inputs, mVideoPath);
                spliteAudioVideo(mVideoPath);
            }
        }

    }
    /**
     * 按视频时长剪切背景音乐并与视频合成；
     * isFromEdit 为 true 且有原声时先与原声混音
     */
    public void mergeCutAudio(boolean isFromEdit, int progress) {
        MediaInfo info = new MediaInfo(rootVideoPath);
        // Fills in the length of the cut before cutting.
        if (info.prepare()) {
            // At 30 fps, 450 frames give 33.33 × 450 = 15000 ms of music to cut. If prepare()
            // fails, audioTime keeps its earlier value.
            float frameDurationMs = 1000f / info.vFrameRate;
            audioTime = (long) (info.vTotalFrames * frameDurationMs);
        }
        // Cuts from startAudio for audioTime, both as seconds: startAudio 2500 and audioTime 15000
        // give a cut from 2.5 s lasting 15.0 s.
        String cutAudioPath = SDKFileUtils.createFile(SDKDir.getPath(), "mp3");
        // 音频剪切
        VideoUtils.demoAudioCut(editor, mAudioPath, cutAudioPath, startAudio / 1000f,
                audioTime / 1000f);
        // 目标转换格式
        SDKFileUtils.deleteFile(rootAudioPath);
        rootAudioPath = SDKFileUtils.createFile(SDKDir.getPath(), "aac");
        editor.executeConvertMp3ToAAC(cutAudioPath, rootAudioPath);
        delList.add(rootAudioPath);

        // Original sound is mixed in only when called from an edit (isFromEdit) and the split
        // audio file exists. Otherwise the music alone replaces the sound of the output.
        if (isFromEdit && SDKFileUtils.fileExist(rootMyAudioPath)) {
            //音频混音
            String mixingPath = musicMixing(progress);
            VideoUtils.demoAVMerge(editor, rootVideoPath, mixingPath, mVideoPath);
        } else {
            VideoUtils.demoAVMerge(editor, rootVideoPath, rootAudioPath, mVideoPath);
        }
        // The intermediate MP3 cut is deleted once the AAC exists.
        SDKFileUtils.deleteFile(cutAudioPath);
    }

    //音频视频分离
    private void spliteAudioVideo(String inputPath) {
        //音视频分离
        VideoUtils.demoAVSplite(editor, inputPath, rootVideoPath, rootMyAudioPath);
    }

    //混音
    private String musicMixing(int progress) {
        // Turns a 0–100 slider into two volumes that always sum to 2: 50 gives 1.0 and 1.0, 80
        // gives 1.6 for the music (rootAudioPath) and 0.4 for the original sound. Values outside
        // 0–100 give one negative volume. The result always goes to the same mixing.aac, which
        // slowVideo and flashVideoMake also use and delete.
        float leftvolume = progress / 50f;
        float rightVolume = 2f - leftvolume;
        String musicMixPath = SDKDir.getPath() + "mixing.aac";
        delList.add(musicMixPath);
        editor.executeAudioVolumeMix(rootAudioPath, rootMyAudioPath, leftvolume, rightVolume,
                musicMixPath);
        return musicMixPath;
    }

    //初始化MediaPlayer
    public void initPlayer(SurfaceTexture surfaceTexture) {
        // Stored for later rebuilds. This must run before setPlayerSource, which does nothing
        // while mediaPlayer is null.
        this.surfaceTexture = surfaceTexture;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        Surface surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        surface.release();
    }

    private long videoTime;

    /**
     * Does nothing when there is no player or the file is missing; any exception is printed and
     * swallowed.
     */
    public void setPlayerSource(final String path) {
        try {
            if (mediaPlayer != null && SDKFileUtils.fileExist(path)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // The listener is set before the synchronous prepare(), so it fires inside that
                // call. videoTime, the length in milliseconds, is the value slowVideo and
                // flashVideoMake later trim to.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoTime = mp.getDuration();
                        mView.initTimeLineSeek(videoTime, mp.getVideoWidth(), mp.getVideoHeight());
                        mView.showGrainProgress(path, (int) videoTime);
                    }
                });
                mediaPlayer.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the position before releasing, because releasing sets mediaPlayer to null.
     */
    public void onPlayerBack() {
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
            onReleaseMediaPlayer();
        }
    }

    /**
     * Reloads the output and seeks to the saved position. It only has a player to act on if
     * initPlayer has run again since onPlayerBack.
     */
    public void onPlayerResume() {
        if (SDKFileUtils.fileExist(mVideoPath)) {
            setPlayerSource(mVideoPath);
            startPlayerToPosition(currentPosition > 0 ? currentPosition : 0);
        }
    }

    public void startPlayerToPosition(int progress) {
        try {
            if (mediaPlayer != null) {
                // Negative positions are clamped to 0. Starting also restarts the 100 ms progress
                // polling.
                mediaPlayer.seekTo(progress <= 0 ? 0 : progress);
                mediaPlayer.start();
                setPlayerProgress(true);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // Loops playback from the start unless particle drawing is on, in which case playback
            // stops at the end.
            if (mp != null&& !isGrainDraw) {
                mp.seekTo(0);
                mp.start();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the surface before release detaches the player from the view. Setting the field to
     * null makes later calls to this and the other player methods do nothing.
     */
    public void onReleaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Removing before posting ensures only one polling loop runs, however often playback is
     * started.
     */
    private void setPlayerProgress(boolean isStart) {
        mHandler.removeCallbacks(playerProRunAble);
        if (isStart) {
            mHandler.post(playerProRunAble);
        }
    }

    Runnable playerProRunAble = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before reading the position, so polling goes on while mediaPlayer is
            // null until setPlayerProgress(false) or onDestroy removes it.
            mHandler.postDelayed(this, 100);
            if (mediaPlayer != null) {
                mView.updatePlayerProgress(mediaPlayer.getCurrentPosition());
            }
        }
    };

    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the presenter,
     * and playerProRunAble runs there.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        // Deletes every path still in delList. Files meant to outlive the screen (draft cover,
        // doodle, upload output) must be removed from the list before this runs.
        for (String filePath : delList) {
            SDKFileUtils.deleteFile(filePath);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (cutMusicAnimator != null) {
            cutMusicAnimator.cancel();
        }
        onReleaseMediaPlayer();
    }

    public void setChooseTipic(ChooseTopic tipic) {
        mChooseTipic = tipic;
    }

    public void setVideoType(VideoType videoType) {
        mVideoType = videoType;
    }

    //保存草稿
    public void saveDrafts(String title) {
        // Titles over 30 characters are rejected and the draft button is re-enabled; an empty or
        // null title is accepted.
        if (!TextUtils.isEmpty(title) && title.length() > 30) {
            ToastUitl.showShort(mContext.getResources().getString(R.string.input_topic_title_length));
            mView.setDraftClickable(true);
        } else {
            mRxManage.add(rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // A draft opened from the drafts box is updated in place; otherwise a new bean
                    // is created.
                    if (draftsBean == null) {
                        draftsBean = new DraftsBean();
                    }
                    MyUserBean currentUser = AppApplication.getCurrentUser();
                    if (currentUser != null) {
                        draftsBean.setUid(currentUser.getUid());
                    }
                    //音频
                    DraftsAudioBean audioBean = new DraftsAudioBean();
                    audioBean.duration = audioTime;
                    audioBean.path = mAudioPath;
                    audioBean.startTime = startAudio;
                    draftsBean.setAudioBean(audioBean);
                    //混音
                    if (SDKFileUtils.fileExist(rootMyAudioPath)) {
                        DraftsAudioBean draftsAudioBean = new DraftsAudioBean();
                        draftsAudioBean.duration = audioTime;
                        draftsAudioBean.path = rootMyAudioPath;
                        draftsBean.setUserAudioBean(draftsAudioBean);
                    }
                    //片段列表
                    draftsBean.setVideos(segmentArray);
                    //背景音乐
                    draftsBean.setMusicBean(mMusicBean);
                    //封面图
                    String firstBitmap = createPic();
                    draftsBean.setFirstBitmap(firstBitmap);
                    delList.remove(firstBitmap);
                    //涂鸦
                    draftsBean.setTyBitmap(tuYaPath);
                    delList.remove(tuYaPath);
                    //boolean
                    draftsBean.setImport(isFromLoad);
                    draftsBean.setBig(isBig);
                    draftsBean.setTitle(title);
                    draftsBean.setTopicBean(mChooseTipic);
                    draftsBean.setVideoType(mVideoType);
                    // An imported video is copied into the save directory, so the draft keeps a
                    // file outside the working SDK directory.
                    if (isFromLoad) {
                        String path = SDKFileUtils.createFile(SDKDir.getSavePath(), ".mp4");
                        SDKFileUtils.copyFile(new File(mVideoPath), new File(path));
                        draftsBean.setVideoPath(path);
                    }
                    //保存草稿数据到数据库
                    draftsDao.save(draftsBean);
                    //去掉本地保存的信息
                    SPUtils.setObject(mContext, "TOPIC_INFO", null);
                    SPUtils.setObject(mContext, "VIDEO_TYPE", null);
                    subscriber.onNext("");
                    subscriber.onCompleted();
                }
            }).compose(RxSchedulers.io_main()).subscribe(new RxSubscriber<String>(null, false) {
                @Override
                public void onStart() {
                    super.onStart();
                    LoadingDialog.showDialogForLoading(activity, activity.getResources()
                            .getString(R.string.saving), false, true);
                    mView.forbidUpLoad(true);
                }

                @Override
                protected void _onNext(String s) {
                    LoadingDialog.cancelDialogForLoading();
                    // After saving, every activity is finished and the main screen is opened. The
                    // loading dialog cannot be cancelled by the user while saving.
                    AppManager.getAppManager().finishAllActivity();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }

                @Override
                protected void _onError(String message, int status) {
                    LoadingDialog.cancelDialogForLoading();
                    mView.forbidUpLoad(false);
                    ToastUitl.showShort(message);
                }
            }));
        }
    }

    //保存到相册
    public void saveToAlbum() {
        // Overlays watermark.png, copied by init, onto a new file in the save directory. That file
        // is not added to delList, so it survives onDestroy. It is then announced to the gallery
        // twice, by broadcast and by MediaScanner.
        mRxManage.add(rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String temp = SDKFileUtils.createFile(SDKDir.getSavePath(), ".mp4");
                VideoUtils.demoAddPicture(SDKDir.getPath() + "watermark.png", editor, mVideoPath,
                        temp);
                scanFile(temp);
                MediaScanner.getInstance(activity).scanFile(temp, "video/mp4");
                UmengEvents.trackVideoSaveAlbum(activity, "1");
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.io_main()).subscribe(new RxSubscriber<String>(null, false) {
            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.showDialogForLoading(activity, activity.getResources()
                        .getString(R.string.saving), false, true);
            }

            @Override
            protected void _onNext(String s) {
                LoadingDialog.cancelDialogForLoading();
                AppManager.getAppManager().finishAllActivity();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }

            @Override
            protected void _onError(String message, int status) {
                LoadingDialog.cancelDialogForLoading();
                ToastUitl.showShort(message);
            }
        }));
    }

    /**
     * Saves the first available frame of the output as a JPEG named by the current time in
     * milliseconds and adds it to delList. With no output path it returns "". If no frame comes
     * back, the name is still returned and listed but no image is written.
     */
    private String createPic() {
        String fileName = SDKDir.getPath() + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(mVideoPath)) {
            fileName = "";
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mVideoPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                OssUploadManager.saveBitmap(bitmap, fileName);
            }
            delList.add(fileName);
        }
        return fileName;
    }

    //通知相册更新
    public void scanFile(String path) {
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        scannerIntent.setData(uri);
        activity.sendBroadcast(scannerIntent);
    }

    //编辑音乐
    public void selectedMusic() {
        // The flag tells the music picker it was opened from this edit page. The picker is started
        // without a request code.
        SPUtils.setSharedBooleanData(activity, "IS_VIDEO_EDIT_PAGE", true);
        Intent mIntent = new Intent(activity, MusicChooseActivity.class);
        mIntent.putExtra("IS_MAIN", false);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.add_enter, 0);
    }

    public void initCutMusic(ImageView topicImg) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // One full turn takes 10 s and repeats forever. The previous animator is cancelled here,
        // and the current one on destroy.
        if (cutMusicAnimator != null) {
            cutMusicAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(topicImg, "rotation", 0.0f, 360.0f);
        cutMusicAnimator = animator;
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        // The cut view gets the current start, length, path and lyrics so it opens on the existing
        // selection.
        mView.initCutMusicView(startAudio, audioTime, mAudioPath,lrcInfo);
    }

    public void musicCutDone(long startAudio) {
        if (mMusicBean != null) {
            UmengEvents.trackPreviewEditMusic(activity, mMusicBean.getMid() + "");
        }
        // The player is rebuilt before the merge so onNext has a player to load into. Slider value
        // 50 mixes music and original sound at equal volume 1.0.
        this.startAudio = startAudio;
        onReleaseMediaPlayer();
        initPlayer(surfaceTexture);
        mergeAudioVideo(CUT_MUSIC_MERGE, 50);
    }

    /**
     * Same rebuild and re-merge as musicCutDone, but with the user's mix value (0–100) fed to
     * musicMixing.
     */
    public void setMusicMixing(int progress) {
        onReleaseMediaPlayer();
        initPlayer(surfaceTexture);
        mergeAudioVideo(CUT_MUSIC_MERGE, progress);
    }

    public void activityResult(Intent data) {
        // The old output is deleted before the new music is applied. An imported source is kept and
        // a new output file is used instead. The merge only follows when a MUSIC_BEAN comes back.
        if (delList.contains(mVideoPath)) {
            SDKFileUtils.deleteFile(mVideoPath);
        } else {
            mVideoPath = SDKFileUtils.createFile(SDKDir.getPath(), "mp4");
            delList.add(mVideoPath);
        }
        // data must be non-null. The new path and bean are stored even when no MUSIC_BEAN is
        // returned.
        mAudioPath = data.getStringExtra("MUSIC_LOCAL_URL");
        mMusicBean = (MusicBean) data.getSerializableExtra("MUSIC_BEAN");
        if (mMusicBean != null) {
            mView.showMusicName(mMusicBean);
            if (!TextUtils.isEmpty(mAudioPath)) {
                lrcInfo = new LrcParser(mAudioPath).parseFile();
                mView.initLrcView(lrcInfo);
            }
            mergeAudioVideo(CUT_MUSIC_MERGE, 50);
            UmengEvents.trackPreviewSelectMusic(activity, mMusicBean.getMid() + "");
        }
    }

    public void onBackPressed() {
        // Only a draft that was recorded, not imported, goes back to the recorder with its
        // DraftsBean; every other case just finishes.
        Intent intent = new Intent(activity, FURecorderActivity.class);
        if (mIsDraft && !isFromLoad) {
            intent.putExtra("DRAFTE", draftsBean);
            intent.putExtra("IS_DRAFTE", true);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    //初始化涂鸦路径
    public void setTuYaPath(String tuYaPath) {
        // Listed for deletion; saveDrafts takes it off the list again when the doodle is kept in a
        // draft.
        this.tuYaPath = tuYaPath;
        delList.add(tuYaPath);
    }

    /**
     * Has no null check, so it needs a live player.
     */
    public void playerSeekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    //逆序视频
    private void reverseVideo() {
        // Only the video stream is reversed; the sound is added unreversed, preferring the cut
        // music and otherwise the original sound.
        if (!TextUtils.isEmpty(backVideoPath) && SDKFileUtils.fileExist(backVideoPath)) {
            VideoUtils.demoAVMerge(editor, backVideoPath,
                    !TextUtils.isEmpty(rootAudioPath) ? rootAudioPath : rootMyAudioPath, mVideoPath);
        } else {
            backVideoPath = SDKFileUtils.createFile(SDKDir.getPath(), "mp4");
            delList.add(backVideoPath);
            VideoUtils.demoVideoReverse(editor, rootVideoPath, backVideoPath);
            if (!TextUtils.isEmpty(rootAudioPath)) {
                VideoUtils.demoAVMerge(editor, backVideoPath, rootAudioPath, mVideoPath);

            }else if (!TextUtils.isEmpty(rootMyAudioPath)){
                VideoUtils.demoAVMerge(editor, backVideoPath, rootMyAudioPath, mVideoPath);
            }
        }
    }

    //普通合并
    private void normalMergeAV() {
        // Music is preferred. rootMyAudioPath is always set by initBaseEditPath, so when there is
        // no music cut the original-sound branch is taken.
        if (!TextUtils.isEmpty(rootAudioPath)) {
            VideoUtils.demoAVMerge(editor, rootVideoPath, rootAudioPath, mVideoPath);
        }else if (!TextUtils.isEmpty(rootMyAudioPath)){
            VideoUtils.demoAVMerge(editor, rootVideoPath, rootMyAudioPath, mVideoPath);
        }
    }

    //慢动作
    private void slowVideo() {
        // Fixed scratch names in the SDK directory, shared with no other method here except
        // mixing.aac; all are deleted at the end.
        String cutStartPath = SDKDir.getPath() + "cutStart.mp4";
        String cutEndPath = SDKDir.getPath() + "cutEnd.mp4";
        String cutProgressEndPath = SDKDir.getPath() + "slow.mp4";
        String cutSlowPath = SDKDir.getPath() + "slowSpeed.mp4";
        String cutMergePath = SDKDir.getPath() + "last.mp4";
        String cutLastMergePath = SDKDir.getPath() + "lastCut.mp4";
        String mixingPath = SDKDir.getPath() + "mixing.aac";
        // Cuts in milliseconds around progress. With videoTime 15000 and progress 4000: 0–4000, a
        // 1000 ms slice 4000–5000, and 5000 onward for 10000 ms. Only the slice is speed-adjusted
        // with 0.5.
        VideoUtils.demoVideoCut(rootVideoPath, cutStartPath, 0, progress);
        VideoUtils.demoVideoCut(rootVideoPath, cutProgressEndPath, progress, 1000);
        VideoUtils.demoVideoCut(rootVideoPath, cutEndPath, progress + 1000,
                (int) (videoTime - progress - 1000));
        VideoUtils.demoVideoAdjustSpeed(editor, cutProgressEndPath, cutSlowPath, 0.5f);
        VideoUtils.demoVideoConcat(editor, new String[]{cutStartPath, cutSlowPath, cutEndPath},
                cutMergePath);
        // The joined result is trimmed back to videoTime, so the output is never longer than the
        // source; with a longer slice the tail is what gets cut off.
        VideoUtils.demoVideoCut(cutMergePath, cutLastMergePath, 0, (int) videoTime);
        // When both music and original sound exist, they are mixed at equal volume 1.0 and 1.0;
        // otherwise whichever exists is used, with music first.
        if (!TextUtils.isEmpty(rootAudioPath) && SDKFileUtils.fileExist(rootAudioPath) &&
                !TextUtils.isEmpty(rootMyAudioPath) && SDKFileUtils.fileExist(rootMyAudioPath)) {
            editor.executeAudioVolumeMix(rootAudioPath, rootMyAudioPath, 1.0f, 1.0f,
                    mixingPath);
            VideoUtils.demoAVMerge(editor, cutLastMergePath, mixingPath, mVideoPath);
        } else if (!TextUtils.isEmpty(rootAudioPath)) {
            VideoUtils.demoAVMerge(editor, cutLastMergePath, rootAudioPath, mVideoPath);
        } else if (!TextUtils.isEmpty(rootMyAudioPath)) {
            VideoUtils.demoAVMerge(editor, cutLastMergePath, rootMyAudioPath, mVideoPath);
        }
        LoadingDialog.cancelDialogForLoading();
        SDKFileUtils.deleteFile(cutStartPath);
        SDKFileUtils.deleteFile(cutEndPath);
        SDKFileUtils.deleteFile(cutProgressEndPath);
        SDKFileUtils.deleteFile(cutSlowPath);
        SDKFileUtils.deleteFile(cutMergePath);
        SDKFileUtils.deleteFile(cutLastMergePath);
        SDKFileUtils.deleteFile(mixingPath);
    }

    //闪现
    private void flashVideoMake() {
        // Fixed scratch names. Unlike slowVideo, this method subscribes to its own Observable, so
        // the caller does not go through mergeAudioVideo.
        String cutStartPath = SDKDir.getPath() + "cutStart.mp4";
        String cutEndPath = SDKDir.getPath() + "cutEnd.mp4";
        String cutProgressEndPath = SDKDir.getPath() + "cutFlashPath.mp4";
        String cutMergePath = SDKDir.getPath() + "cutMergePath.mp4";
        String cutSlowPath = SDKDir.getPath() + "cutSlowPath.mp4";
        String cutLastMergePath = SDKDir.getPath() + "cutLastMergePath.mp4";
        String cutLastCutPath = SDKDir.getPath() + "flashLastCutPath.mp4";
        String mixingPath = SDKDir.getPath() + "mixing.aac";
        mRxManage.add(rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // With progress 4000 and videoTime 15000: start 0–4000, end from 4400 for 10600
                // ms, and a 400 ms window 4000–4400. The window is repeated three times and then
                // added again speed-adjusted with 0.5.
                VideoUtils.demoVideoCut(rootVideoPath, cutStartPath, 0, progress);
                VideoUtils.demoVideoCut(rootVideoPath, cutEndPath, progress + 400,
                        (int) (videoTime - progress - 400));
                VideoUtils.demoVideoCut(rootVideoPath, cutProgressEndPath, progress, 400);
                VideoUtils.demoVideoConcat(editor, new String[]{cutProgressEndPath,
                        cutProgressEndPath, cutProgressEndPath}, cutMergePath);
                VideoUtils.demoVideoAdjustSpeed(editor, cutProgressEndPath, cutSlowPath, 0.5f);
                VideoUtils.demoVideoConcat(editor, new String[]{cutStartPath, cutMergePath,
                        cutSlowPath, cutEndPath}, cutLastMergePath);
                // Trimmed to videoTime so the repeats push the tail off rather than lengthening
                // the video.
                VideoUtils.demoVideoCut(cutLastMergePath, cutLastCutPath, 0,
                        (int) videoTime);
                if (!TextUtils.isEmpty(rootAudioPath) && SDKFileUtils.fileExist(rootAudioPath) &&
                        !TextUtils.isEmpty(rootMyAudioPath) && SDKFileUtils.fileExist(rootMyAudioPath)) {
                    editor.executeAudioVolumeMix(rootAudioPath, rootMyAudioPath, 1.0f, 1.0f,
                            mixingPath);
                    VideoUtils.demoAVMerge(editor, cutLastCutPath, mixingPath, mVideoPath);
                } else if (!TextUtils.isEmpty(rootAudioPath)) {
                    VideoUtils.demoAVMerge(editor, cutLastCutPath, rootAudioPath, mVideoPath);
                } else if (!TextUtils.isEmpty(rootMyAudioPath)) {
                    VideoUtils.demoAVMerge(editor, cutLastCutPath, rootMyAudioPath, mVideoPath);
                }
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                LoadingDialog.showDialogForLoading(activity);
            }
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            // Scratch files are removed only on completion; on error they stay until the next run
            // overwrites them.
            @Override
            public void onCompleted() {
                LoadingDialog.cancelDialogForLoading();
                SDKFileUtils.deleteFile(cutStartPath);
                SDKFileUtils.deleteFile(cutEndPath);
                SDKFileUtils.deleteFile(cutProgressEndPath);
                SDKFileUtils.deleteFile(cutSlowPath);
                SDKFileUtils.deleteFile(cutMergePath);
                SDKFileUtils.deleteFile(cutLastMergePath);
                SDKFileUtils.deleteFile(cutLastCutPath);
                SDKFileUtils.deleteFile(mixingPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onNext(String s) {
                // Playback resumes at the effect point rather than at 0, so the flash is seen at
                // once.
                setPlayerSource(mVideoPath);
                startPlayerToPosition(progress);

            }
        }));


    }

    /**
     * Re-applies the stored effect at a new position. Types other than 1 and 2 do nothing. The
     * player is rebuilt first because the build loads into it when done.
     */
    public void editVideo(int progress) {
        this.progress = progress;
        switch (currentTeXiao) {
            case 1://慢
                onReleaseMediaPlayer();
                initPlayer(surfaceTexture);
                mergeAudioVideo(SLOW_MERGE, progress);
                break;
            case 2://闪现
                onReleaseMediaPlayer();
                initPlayer(surfaceTexture);
                flashVideoMake();
                break;
        }

    }

    /**
     * Every type first restores the plain merge (NORMAL_MERGE) except reverse. For slow and flash,
     * the effect itself is applied later by editVideo with the position kept here; types 0 and 3
     * reset that position to 0.
     */
    public void editVideoPlayer(int type, int progress) {
        onReleaseMediaPlayer();
        initPlayer(surfaceTexture);
        currentTeXiao = type;
        this.progress = progress;
        switch (type) {
            case 0://直接播放
                this.progress = 0;
                mergeAudioVideo(NORMAL_MERGE, 0);
                break;
            case 1://慢
                mergeAudioVideo(NORMAL_MERGE, 0);
                break;
            case 2://闪现
                mergeAudioVideo(NORMAL_MERGE, 0);
                break;
            case 3://逆向
                this.progress = 0;
                mergeAudioVideo(REVERSE_MERGE, 0);
                break;
        }

    }

    public void mergeTyUpLoad(String title,boolean isHasGrain) {
        // Same 30-character limit as saveDrafts. The upload bean carries the output path, doodle,
        // filter and topic to the main screen.
        if (!TextUtils.isEmpty(title) && title.length() > 30) {
            ToastUitl.showShort(mContext.getResources().getString(R.string.input_topic_title_length));
        } else {
            Intent upLoadIntent = new Intent(activity, MainActivity.class);
            upLoadIntent.putExtra("from_upload", true);
            UpLoadBean upLoadBean = new UpLoadBean(isBig, isFromLoad, false, title, tuYaPath,
                    mVideoPath, curFilter, mChooseTipic, mVideoType, draftsBean, mMusicBean);
            upLoadBean.setHasGrain(isHasGrain);

            upLoadIntent.putExtra("upload_bean", upLoadBean);
            activity.startActivity(upLoadIntent);
            // Segment files of a fresh recording are added to delList for deletion; those of a
            // draft are kept because the draft still points to them.
            if (!mIsDraft && segmentArray != null) {
                for (DraftsVideoBean bean : segmentArray) {
                    delList.add(bean.path);
                }
            }
            // The output is taken out of delList so the onDestroy called right after this does not
            // delete the file being uploaded.
            delList.remove(mVideoPath);
            activity.finish();
            onDestroy();
            activity.overridePendingTransition(0, R.anim.add_out);
        }
    }

    @Override
    public void uploadVideo(RequestBody body) {
        // The request is made through the contract model; the result goes to the view and a
        // failure only cancels the loading dialog.
        mRxManage.add(mModel.uploadVideo(body).subscribe(new RxSubscriber<BaseRespose>
                (mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseRespose s) {
                mView.uploadVideoSuccess(s);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int status) {
                LoadingDialog.cancelDialogForLoading();
            }
        }));
    }

    /**
     * Resumes without seeking and restarts the progress polling.
     */
    public void startPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                setPlayerProgress(true);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position saved at this pause, or the last saved one if nothing was playing.
     */
    public int pausePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            setPlayerProgress(false);
        }
        return currentPosition;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public long getCurPlayTime() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public void setGrainDraw(boolean grainDraw) {
        // While true, onCompletion leaves the player stopped at the end instead of looping.
        isGrainDraw = grainDraw;
    }

    public void addParticles(GrainBean grainBean) {
        mView.addParticles(grainBean);
    }

    public void revoke(int revokeCount) {
        mView.revoke(revokeCount);
    }

    /**
     * Sends the current output to the voice-mix screen with request code 100.
     */
    public void toVideoVoiceMixture(GLSendVideoActivity activity) {
        Bundle bundle=new Bundle();
        bundle.putString("VIDEO_PATH",mVideoPath);
        activity.startActivityForResult(VoiceMixtureActivity.class,bundle,100);
    }

    /**
     * A path set here is not added to delList, so activityResult treats it as not owned and writes
     * new music into a newly created file instead of deleting it.
     */
    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }
}
