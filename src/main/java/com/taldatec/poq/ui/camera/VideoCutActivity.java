/*
 * Lets the user pick a time range of a video and cut it into a new mp4, optionally rotating the
 * video 90° clockwise first, then returns the cut file to the caller. initView reads the path and
 * a prior duration from the Intent, and setupVideo wires the seek bar and a looping player. Each
 * range drag calls onRangeChanged, which stores cutStart and cutEnd in ms, seeks the player and
 * updates the progress view and label. The finish click caps the range, cuts the file and returns
 * a VideoMixtureBean; rotation runs on an io thread, swaps videoPath and reruns setupVideo.
 */
package com.taldatec.poq.ui.camera;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.lansosdk.utils.VideoUtils;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoMixtureBean;
import com.taldatec.poq.ui.camera.view.MyVideoSeekBar;
import com.taldatec.poq.ui.camera.view.MyVideoView;
import com.taldatec.poq.ui.camera.view.VideoRectProgressView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import java.math.BigDecimal;

/**
 * 视频裁剪页面
 **/
public class VideoCutActivity extends BaseActivity implements View.OnClickListener, MyVideoSeekBar.OnRangeChangeListener {
    @Bind(R.id.video_view)
    MyVideoView videoView;

    @Bind(R.id.iv_back)
    ImageView quitBtn;

    @Bind(R.id.tv_finish)
    TextView cutDone;

    @Bind(R.id.but_flip_video)
    ImageButton flipVideo;

    @Bind(R.id.app_video_seekBar)
    MyVideoSeekBar videoSeekBar; // 自定义进度条

    @Bind(R.id.progress_view)
    VideoRectProgressView mVideoRectProgressView;

    @Bind(R.id.tv_duration)
    TextView mTvDuration;

    /**
     * Replaced by each rotation, so later cuts and rotations read the rotated file rather than the
     * one from the Intent.
     */
    String videoPath;
    private float cutStart;//裁剪的起始点，ms为单位
    private float cutEnd = 15 * 1000;//裁剪的结束点，ms为单位
    /**
     * Added to the selected range in the 60 s cap of the finish click; it is 0 when the Intent
     * lacks the extra.
     */
    private int totalDuration; // 视频时长
    /**
     * Set only when onPause actually paused a view, so onResume restarts playback only after such
     * a pause.
     */
    boolean paused;

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cut;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            paused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused){
            if (videoView != null) {
                paused = false;
                videoView.start();
            }
        }
    }

    @Override
    public void initView() {
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        // The long extra is cast to int, and a missing extra gives 0, which leaves the whole 60 s
        // to the new clip.
        totalDuration = (int) getIntent().getLongExtra("VIDEO_TOTAL_DURATION", 0);
        quitBtn.setOnClickListener(this);
        cutDone.setOnClickListener(this);
        flipVideo.setOnClickListener(this);
        cutDone.setEnabled(false);
        setupVideo();
        setfullScreen();
        mVideoRectProgressView.setOneColor(true);
    }

    /**
     * 加载视频
     */
    private void setupVideo() {
        // With no path, neither view is set up and no range listener is attached, so the finish
        // button can never be enabled.
        if (videoPath != null) {
            videoSeekBar.setMoveListener(this);// 设置监听
            // 为进度条设置视频
            videoSeekBar.setVideoUri(videoPath);
            videoView.setVideoPath(videoPath); // 设置视频路径

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.setFixedSize(DisplayUtil.dip2px(224), DisplayUtil.dip2px(400));
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting on completion makes the preview loop until the screen is paused
                    // or left.
                    videoView.start();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_finish: // 裁剪完成
                // When the sum exceeds 60000 ms, the clip is shortened to what is left of it. For
                // example, totalDuration 50000 and the range 5000..20000 give cutEnd 15000, which
                // is 10 s.
                if (totalDuration + cutEnd - cutStart > 60 * 1000){
                    cutEnd = cutStart + 60 * 1000 - totalDuration;
                }
                String desPath = SDKFileUtils.createFile(SDKDir.getVideoPath(), ".mp4");
                // Trace: the range 5000..15000 ms gives a start of 5.0 s and a duration of 10.0 s
                // for the cut.
                float duration = ((cutEnd - cutStart) / 1000);
                // The cut runs on the calling thread, and success is judged only by whether the
                // output file exists; if it does not, the screen stays open with no message.
                VideoUtils.demoVideoCut(new VideoEditor(), videoPath, desPath, cutStart / 1000, duration);
                if (SDKFileUtils.fileExist(desPath)) {
                    Intent data = new Intent();
                    VideoMixtureBean videoMixtureBean = new VideoMixtureBean(desPath, (long) (cutEnd - cutStart));
                    data.putExtra("VIDEO_MIXTURE_BEAN", videoMixtureBean);
                    setResult(RESULT_OK, data);
                    finish();
                    VideoCutActivity.this.overridePendingTransition(0, R.anim.add_out);
                }
                break;
            case R.id.but_flip_video: // 顺时针旋转90度
                rotateVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the add_out exit animation replaces the default one, the same as
        // after a finished cut.
        this.overridePendingTransition(0, R.anim.add_out);
    }

    private void rotateVideo() { // 视频顺时针旋转90度
        mRxManager.add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String rotatePath = SDKFileUtils.createFile(SDKDir.getVideoPath(), ".mp4");
                VideoUtils.demoVideoRotate90Clockwise(new VideoEditor(), videoPath, rotatePath);
                videoPath = rotatePath;
                // The emitted value is empty and unused; onNext only signals that the rotated file
                // is ready.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                LoadingDialog.showDialogForLoading(VideoCutActivity.this);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the rotation call throws, it is reported here on the main thread; the
                        // dialog is hidden and videoPath stays unchanged, since it is assigned
                        // only after that call returns.
                        LoadingDialog.cancelDialogForLoading();
                        Toast.makeText(VideoCutActivity.this, "视频旋转失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                        LoadingDialog.cancelDialogForLoading();
                        videoView.requestLayout();
                        // setupVideo hands the rotated file to both the seek bar and the player,
                        // whose prepared listener starts playback again.
                        setupVideo();
                    }
                }));
    }

    /**
     * RangeSeekBar视频裁剪拖拽事件
     *
     * @param start
     * @param end
     */
    @Override
    public void onRangeChanged(final float start, final float end) {
        // Posting to the UI thread keeps the view and field updates there, whatever thread the
        // seek bar calls from.
        runOnUiThread(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void run() {
                if (cutDone != null && videoView != null) {
                    cutDone.setEnabled(end - start > 0);
                    cutStart = start;
                    cutEnd = end;
                    // 当进度条拖动的时候seek到对应的时间点
                    videoView.seekTo((int) cutStart);
                    // 根据时间改变progressview
                    mVideoRectProgressView.setCurrentState(VideoRectProgressView.RecordState.DELETE);
                    // The segment is added at cutEnd in ms, so the progress view marks where the
                    // range ends.
                    mVideoRectProgressView.addSegment(Long.valueOf((long) cutEnd));

                    BigDecimal b = new BigDecimal(cutEnd / 1000);
                    // Trace: cutEnd 15000 gives 15 seconds, scaled to 15.00, and the float prints
                    // as 15.0, so the label reads 15.0s.
                    float duration = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    mTvDuration.setText(duration + "s");
                }
            }
        });
    }
}
