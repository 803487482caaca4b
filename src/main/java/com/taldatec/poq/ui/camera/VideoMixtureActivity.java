/*
 * Screen that collects imported video clips, loops them as one preview with a segmented progress
 * bar, and joins them into a single mp4 for sending. The beans list always ends with a placeholder
 * entry (empty path, zero duration) that backs the add item, so the real clip count is
 * beans.size() - 1 throughout. A clip is added by going through the storage permission request,
 * the pick dialog and VideoCutActivity, and its result is inserted before the placeholder. Tapping
 * a clip enters edit mode, which loops that clip alone and offers delete; leaving edit mode
 * rebuilds the looping preview. Export runs the concatenation off the main thread and hands the
 * file to GLSendVideoActivity.
 */
package com.taldatec.poq.ui.camera;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.lansosdk.utils.VideoUtils;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoFile;
import com.taldatec.poq.bean.VideoMixtureBean;
import com.taldatec.poq.ui.camera.adapter.VideoMixtureAdapter;
import com.taldatec.poq.ui.camera.view.MyVideoView;
import com.taldatec.poq.ui.camera.view.VideoSegmentProgressView;
import com.taldatec.poq.ui.main.view.BetterRecyclerView;
import com.taldatec.poq.view.dialog.VideoPickDialog;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoMixtureActivity extends BaseActivity implements View.OnClickListener, VideoMixtureAdapter.VideoMixtureItemListener, VideoPickDialog.VideoPickListener {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.rv_progressBar)
    VideoSegmentProgressView progressView;
    @Bind(R.id.video_view)
    MyVideoView mMyVideoView;
    @Bind(R.id.rv_videos)
    BetterRecyclerView mRvVideos;
    @Bind(R.id.iv_del)
    ImageView mIvDell;
    @Bind(R.id.tv_finish)
    TextView mTvFinish;

    /**
     * Created with the activity on the main thread, so posted progress tasks run there and may
     * touch views.
     */
    final Handler handler = new Handler();

    //列表条目总数（含末尾的添加项）
    int segmentCount = 0;
    //进行播放的视频索引片段
    int currentIndex = 0;

    private List<VideoMixtureBean> beans=new ArrayList<>();
    /**
     * True while a single clip is selected for looping and deletion; it switches the finish button
     * between cancel and export.
     */
    private boolean editing = false;
    /**
     * Clip chosen in edit mode; the delete button removes this exact object from beans.
     */
    private VideoMixtureBean selectedBean;
    private VideoPickDialog sourceDialog;
    private VideoMixtureAdapter adapter;
    /**
     * Current 100 ms progress poller, kept so it can be removed before a new one is posted and
     * when the activity is destroyed.
     */
    private Runnable progressTask;

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_video_mixture;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setfullScreen();
        setupRecyclerView();
        mIvBack.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mIvDell.setOnClickListener(this);
        // Placeholder that stays last in the list and backs the add item; addBean inserts before
        // it and every clip count subtracts one for it.
        beans.add(new VideoMixtureBean("",0));
        // Asks for read-storage access as soon as the screen is set up; the outcome comes back
        // through onRequestPermissionsResult.
        ReadStoragePermissions.requestReadStorage(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ReadStoragePermissions.handleReadStorageResult(this, requestCode, grantResults);
    }

    /**
     * Denied and never-ask outcomes both end in the same dialog that points the user to the app's
     * settings.
     */
    void onStoragePermissionDenied() {
        showStoragePermissionDialog();
    }

    void onStoragePermissionNeverAsk() {
        showStoragePermissionDialog();
    }

    public void openVideoSelector() {
        showMixtureDialog();
    }
    private void showStoragePermissionDialog() {
        final NormalDialog dialog = new NormalDialog(getSupportFragmentManager(), getResources().getString(R.string.need_storage), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), false);
        dialog.setDialogCallback(new NormalDialog.DialogCallback() {
            @Override
            public void onConFirm() {
                // Opens this app's system details page so the user can grant storage there;
                // onActivityResult acts only on request code 3, so nothing reacts to code 2.
                Intent intent=new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent,2);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        if (!dialog.isShow()) {
            dialog.show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the VideoCutActivity launched from onVideoPicked; a result without an
        // intent adds nothing.
        if (data != null && requestCode == 3) {
            VideoMixtureBean videoMixtureBean = (VideoMixtureBean) data.getSerializableExtra("VIDEO_MIXTURE_BEAN");
            addBean(videoMixtureBean);
        }
    }
    private void addBean(VideoMixtureBean bean) {
        // Inserting at size - 1 keeps the placeholder last: with two clips (size 3) the new clip
        // goes to index 2 and the placeholder moves to 3.
        beans.add(beans.size() - 1, bean);
        adapter.notifyDataSetChanged();
        progressView.addSegment(bean.getDuration());
        // Going over 15 s in total only warns; the clip is kept, and export later marks the video
        // as big. The hard 60 s limit is checked in onAddClick.
        if (progressView.getSunTime() > 15000L) {
            ToastUitl.showShort(getResources().getString(R.string.over_15s_video));
        }
        // Restarts the looping preview from the first clip so the new segment is included.
        refreshPlayback();
    }
    private void refreshPlayback() {
        // Leaves single-clip mode and clears any selected list item before the loop is rebuilt.
        progressView.setOnePlay(false);
        adapter.clearSelection();
         //有视频片段时依次循环播放
        if (beans.size() - 1 > 0) {
            currentIndex = 0;
            mMyVideoView.setVideoPath(beans.get(currentIndex).getVideoPath());
            // Size including the placeholder; the completion listener wraps when the index reaches
            // segmentCount - 1, the placeholder's slot.
            segmentCount = beans.size();
            // Fires after every setVideoPath, so each clip in the loop starts on its own and the
            // progress bar highlights its index.
            mMyVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMyVideoView.setFixedSize(DisplayUtil.dip2px(224.0F), DisplayUtil.dip2px(400.0F));
                    mMyVideoView.start();
                    progressView.setCurrentPlayIndex(currentIndex);
                    }
            });
            mMyVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example: three clips give beans size 4 and segmentCount 4; after clip 2 ends,
                // currentIndex becomes 3, which equals 3, and wraps to 0, so the placeholder's
                // empty path is never played.
                currentIndex++;
                if (currentIndex == segmentCount - 1) {
                    currentIndex = 0;
                }
                mMyVideoView.setVideoPath(beans.get(currentIndex).getVideoPath());
            }
       });
            // Only one poller should run; without removing the old one, each refresh would add
            // another 100 ms loop.
            if (progressTask != null) {
                handler.removeCallbacks(progressTask);
            }
            progressTask = new Runnable() {
                @Override
                public void run() {
                    // Guards against the views being unbound while the task is still posted.
                    if(mMyVideoView!=null&&progressView != null) {
                        progressView.setPlayProgress(mMyVideoView.getCurrentPosition());
                    }
                    handler.postDelayed(this, 100); //100ms 刷新一次
                }
            };
            handler.post(progressTask);
        }else{
            // With only the placeholder left, for example after deleting the last clip, the
            // preview is paused.
            mMyVideoView.pause();
        }
    }
    /**
     *   设置视频重复播放
     * @param path
     */
    private void playSingleVideo(String path) {
        // Switches the progress bar to one-clip mode even for an empty path; in that case the
        // player is left as it was.
        progressView.setOnePlay(true);
        if (!TextUtils.isEmpty(path)) {
            mMyVideoView.setVideoPath(path);
            mMyVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMyVideoView.setFixedSize(DisplayUtil.dip2px(224.0F), DisplayUtil.dip2px(400.0F));
                    mMyVideoView.start();
                }
            });
            // Restarting on completion loops the selected clip until edit mode ends.
            mMyVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mMyVideoView.start();
                }
            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only playback that onPause interrupted; the first resume after creation starts
        // nothing, since playback begins from refreshPlayback.
        if (resumePlayback) {
            if (mMyVideoView != null) {
                resumePlayback = false;
                mMyVideoView.start();
                return;
            }
        }
     }
    /**
     * Set by onPause and cleared when onResume restarts the player.
     */
    private boolean resumePlayback;
    @Override
    protected void onPause() {
        super.onPause();
        if (mMyVideoView != null) {
            mMyVideoView.pause();
            resumePlayback = true;
        }

    }
    private void showMixtureDialog() {
        // Created once and reused; the listener is set again on every show.
        if (sourceDialog == null) {
            sourceDialog = new VideoPickDialog(getSupportFragmentManager(), this);
        }
        sourceDialog.show();
        sourceDialog.setListener(this);
    }

    @Override
    public void onBackPressed() {
        // With at least one imported clip the user must confirm before leaving, so the collected
        // clips are not dropped by a single tap.
        if (beans.size() - 1 > 0) {
            confirmQuit();
        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.add_enter, R.anim.add_out);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_finish:
                // In edit mode the finish button reads cancel and only leaves edit mode; otherwise
                // it exports, and it does nothing when no clips are present.
                if (editing) {
                    resetEditState();
                } else {
                    if (beans.size() - 1 > 0) {
                        exportAndSend();
                    }
                }
                break;
            case R.id.iv_del:
                // Removes the clip chosen in onItemClick by identity, marks the progress bar for
                // deletion, and rebuilds the loop through resetEditState.
                mMyVideoView.pause();
                if (selectedBean != null) {
                    beans.remove(selectedBean);
                 }
                progressView.setCurrentState(VideoSegmentProgressView.PlaybackState.DELETE);
                resetEditState();
                break;
        }
    }

    private void exportAndSend() {
        mRxManager.add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Collects the path of every real clip in list order, which is the order they are
                // joined, and skips the trailing placeholder.
                String [] paths=new String[beans.size() - 1];
                for (int i = 0; i <beans.size()-1 ; i++) {
                     String videoPath = beans.get(i).getVideoPath();
                     paths[i]=videoPath;
                }
                String newName = SDKFileUtils.createFile(SDKDir.getVideoPath(), ".mp4");
                VideoEditor editor = new VideoEditor();
                VideoUtils.demoVideoConcat(editor, paths, newName);
                // Success is judged by whether the output file exists; failure reaches onNext as
                // an empty string rather than as an error.
                if (SDKFileUtils.fileExist(newName)) {
                    subscriber.onNext(newName);
                }else{
                    subscriber.onNext("");
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    // In RxJava 1 doOnSubscribe runs on the scheduler of the nearest later
                    // subscribeOn, here the main thread, so the loading dialog can be shown; the
                    // earlier io subscribeOn still keeps the concatenation off the main thread.
                    @Override
                    public void call() {
                        LoadingDialog.showDialogForLoading(VideoMixtureActivity.this);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // An exception thrown during the concat dismisses the loading dialog and
                        // shows the exception text.
                        LoadingDialog.cancelDialogForLoading();
                        Log.e("VideoMixtureActivity", "video concat failed", throwable);
                        ToastUitl.showShort(throwable.toString());
                    }
                    @Override
                    public void onNext(String info) {
                        LoadingDialog.cancelDialogForLoading();
                        // An empty result only dismisses the dialog, with no message and no
                        // navigation.
                        if (!TextUtils.isEmpty(info)) {
                            Intent intent = new Intent(VideoMixtureActivity.this, GLSendVideoActivity.class);
                            intent.putExtra("IS_IMPORT", true);
                            // Flags the export as big when the total exceeds 15000 ms, the same
                            // threshold that triggers the warning in addBean.
                            intent.putExtra("IS_BIG", progressView.getSunTime() > 15000L ? true : false);
                            intent.putExtra("VIDEO_PATH", info);
                            startActivity(intent);
                        }
                    }
                }));

        }

    private void confirmQuit() {
        // Confirming closes the screen with the same transition as the plain back path in
        // onBackPressed.
        final NormalDialog dialog = new NormalDialog(getSupportFragmentManager(), getResources().getString(R.string.text_quit), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), false);
        if (!dialog.isShow()) {
            dialog.show();
        }
        dialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
            @Override
            public void onConFirm() {
                finish();
                overridePendingTransition(R.anim.add_enter, R.anim.add_out);
            }

        });
    }


    /**
     * Shared exit from edit mode: restores the finish label, hides delete, and rebuilds the
     * looping preview from the current list.
     */
    private void resetEditState() {
        editing = false;
        mTvFinish.setText(getResources().getString(R.string.finish));
        mIvDell.setVisibility(View.GONE);
        refreshPlayback();
    }

    //import internal videos
    @Override
    public void onVideoPicked(VideoFile video) {
        // Sends the picked path and the current total duration; the cut result returns through
        // onActivityResult with request code 3.
        Intent intent = new Intent(VideoMixtureActivity.this, VideoCutActivity.class);
        intent.putExtra("VIDEO_PATH", video.getPath());
        intent.putExtra("VIDEO_TOTAL_DURATION", progressView.getSunTime());
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.add_enter, R.anim.add_out);
        // Closes the picker right after launching the cut screen, whether or not a clip comes
        // back.
        if (sourceDialog != null) sourceDialog.close();
    }
     /**
     * 进入编辑模式
      *
      * @param bean
      * @param index
      */
     @Override
     public void onItemClick(VideoMixtureBean bean, int index) {
         // Holding the bean rather than the index lets delete remove it with List.remove(Object).
         this.selectedBean = bean;
         editing = true;
         playSingleVideo(bean.getVideoPath());
         mIvDell.setVisibility(View.VISIBLE);
         mTvFinish.setText(getResources().getString(R.string.cancel));
         // Highlights the chosen segment in the progress bar while it loops alone.
         progressView.setCurrentPlayIndex(index);
     }

    @Override
    public void onAddClick() {
        // At 60000 ms or more no further import is allowed; below that, adding goes through the
        // permission request again.
        if (progressView.getSunTime() >= 60000L) {
            ToastUitl.showShort(getResources().getString(R.string.import_loacal_video_limit));
        } else {
            ReadStoragePermissions.requestReadStorage(this);
        }
    }
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        adapter = new VideoMixtureAdapter(beans);
        mRvVideos.setLayoutManager(layoutManager);
        mRvVideos.setHasFixedSize(true);
        mRvVideos.setAdapter(adapter);
        adapter.setListener(this);
    }
    @Override
    protected void onDestroy() {
        // After the base teardown, the pending progress task is dropped; otherwise it would keep
        // reposting itself every 100 ms after the screen is gone.
        super.onDestroy();
          //移除定时刷新
          if(handler!=null&&progressTask!=null) handler.removeCallbacks(progressTask);
      }
}
