/*
 * Drives the video recording screen: it forwards user actions to a RecorderPresenter and applies
 * the presenter's callbacks back to the bound views. Recording is split into segments tracked by
 * VideoRectProgressView. onRecordingChanged starts a segment, and a vertical swipe or onRecordStop
 * ends it. The total recorded time decides whether the next and delete buttons are shown and
 * enabled. Filter, beauty, effect, music-cut and countdown panels hide the tool row while open and
 * restore it on close. A step stored under "RECORD_GUIDE" selects the first-use hints, and camera
 * permission handling can open the system settings screen.
 */
package com.taldatec.poq.ui.camera;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.lansosdk.videoeditor.LanSongUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.AvatarListBean;
import com.taldatec.poq.bean.LrcInfo;
import com.taldatec.poq.ui.camera.adapter.EffectPagerAdapter;
import com.taldatec.poq.ui.camera.adapter.FilterAdapter;
import com.taldatec.poq.ui.camera.checksum.CircleBitmapTransformation;
import com.taldatec.poq.ui.camera.fragment.AvatarIndicatorAdapter;
import com.taldatec.poq.ui.camera.mvp.RecorderContract;
import com.taldatec.poq.ui.camera.mvp.RecorderModel;
import com.taldatec.poq.ui.camera.mvp.RecorderPresenter;
import com.taldatec.poq.ui.camera.view.CameraView;
import com.taldatec.poq.ui.camera.view.LrcView;
import com.taldatec.poq.ui.camera.view.MyMusicCutView;
import com.taldatec.poq.ui.camera.view.MySeekBar;
import com.taldatec.poq.ui.camera.view.TouchPreview;
import com.taldatec.poq.ui.camera.view.VideoRectProgressView;
import com.taldatec.poq.view.VideoFocusView;
import com.taldatec.poq.view.dialog.ImageDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import rx.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Registers itself for every listener it implements: clicks, radio group changes, countdown bar
 * release, preview gestures, progress view recording events and the beauty level bar. All of these
 * callbacks therefore run in this class, and most forward to mPresenter.
 */
public class FURecorderActivity extends BaseActivity<RecorderPresenter, RecorderModel>
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RecorderContract.View, MySeekBar.OnUpListener, TouchPreview.OperationListener,
        VideoRectProgressView.RecordListener, DiscreteSeekBar.OnProgressChangeListener {
    private static final String TAG = FURecorderActivity.class.getSimpleName();
    ObjectAnimator pauseAnimator;
    /**
     * True while the countdown panel is open or its countdown is running. While it is set, swipes
     * are ignored, taps do not close panels, onRecordingChanged does nothing, and back closes the
     * countdown instead of quitting. timeOffDown and the closing branch of setCountdownMode clear
     * it.
     */
    boolean isTimerActive;
    @Bind(R.id.touch_per_view)
    TouchPreview touchPreview;
    @Bind(R.id.gl_face_view)
    CameraView cameraView;
    @Bind(R.id.progress_view)
    VideoRectProgressView progressView;
    @Bind(R.id.quitBtn)
    ImageButton quitBtn;

    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.but_much_slow)
    RadioButton muchSlowBut;
    @Bind(R.id.but_slow)
    RadioButton slowBut;
    @Bind(R.id.but_normal)
    RadioButton normalBut;
    @Bind(R.id.but_fast)
    RadioButton fastBut;
    @Bind(R.id.but_much_fast)
    RadioButton muchFastBut;
    /**
     * Holds the five speed buttons of rg so highlightSpeedButton can enlarge the checked one. It
     * is filled in initView.
     */
    private ArrayList<RadioButton> speedButtons;

    @Bind(R.id.btn_camera_switch)
    ImageButton cameraSwitchBtn;
    @Bind(R.id.but_camera_flash)
    ImageButton cameraFlash;
    @Bind(R.id.btn_music_cut)
    ImageButton musicCutBtn;
    @Bind(R.id.btn_beauty_switch)
    ImageButton beautySwitchBtn;
    @Bind(R.id.btn_choose_filter)
    ImageButton filterSwitchBtn;
    @Bind(R.id.btn_effect_switch)
    ImageButton effectSwitchBtn;
    @Bind(R.id.btn_timer_off)
    ImageButton timerOffBtn;
    @Bind(R.id.btn_delete_video)
    ImageButton deleteVideoBtn;
    @Bind(R.id.music_cut)
    MyMusicCutView musicCutView;
    @Bind(R.id.music_cut_fm)
    ImageButton musicCutIv;
    @Bind(R.id.music_done)
    ImageButton musicDone;
    @Bind(R.id.lrc_view)
    LrcView lrcView;
    @Bind(R.id.filter_done_layout)
    View filterDoneLayout;
    @Bind(R.id.filter_done)
    ImageView filterDone;
    @Bind(R.id.filter_recycle_view)
    RecyclerView mFilterRecyclerView;
    @Bind(R.id.effect_layout)
    View effectLayout;
    @Bind(R.id.moretab_viewPager)
    ViewPager effectViewPage;
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView effectIndicator;
    @Bind(R.id.camera_pause)
    View cameraPause;
    @Bind(R.id.tv_filter)
    TextView filterTv;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.next_btn)
    ImageButton nextBtn;
    @Bind(R.id.main_bottom)
    View beautyLayout;
    @Bind(R.id.level_seekbar)
    DiscreteSeekBar levelSeekBar;
    @Bind(R.id.blur_level_select_block)
    View blurLayout;
    @Bind(R.id.rg_beauty)
    RadioGroup rgBeauty;
    @Bind(R.id.blur_level0)
    TextView blurLevel0;
    @Bind(R.id.blur_level1)
    TextView blurLevel1;
    @Bind(R.id.blur_level2)
    TextView blurLevel2;
    @Bind(R.id.blur_level3)
    TextView blurLevel3;
    @Bind(R.id.blur_level4)
    TextView blurLevel4;
    @Bind(R.id.blur_level5)
    TextView blurLevel5;
    @Bind(R.id.blur_level6)
    TextView blurLevel6;

    @Bind(R.id.time_tip)
    TextView time_tip;
    @Bind(R.id.iv_crame_recoder)
    ImageView mIvCrameRecoder;
    @Bind(R.id.video_focus_view)
    VideoFocusView videoFocusView;

    @Bind(R.id.start_tip_iv)
    ImageView startTipIv;
    @Bind(R.id.pause_tip_iv)
    ImageView pauseTipIv;
    @Bind(R.id.speed_tip_iv)
    ImageView speedTipIv;
    @Bind(R.id.complete_tip_iv)
    ImageView completeTipIv;
    @Bind(R.id.change_tip_iv)
    ImageView changeTipIv;
    @Bind(R.id.everywhere_tip_iv)
    ImageView everywhereTipIv;
    @Bind(R.id.set_count_time)
    TextView setCountTime;
    @Bind(R.id.close_time)
    ImageView closeTime;
    @Bind(R.id.seekbar)
    MySeekBar seekBar;
    @Bind(R.id.countdown_record)
    TextView countdownRecord;
    /**
     * True after the drawable overload of loadMusicCover (60 s limit) and false after the URL
     * overload (15 s limit). It gates music cutting, decides in onUp whether releasing the
     * countdown bar plays music, and is part of the flag passed to stopDrawPad.
     */
    private boolean useDefaultMusic = true;
    /**
     * Copy of the stored "RECORD_GUIDE" value. 0 shows the first-use tips, 1 the filter guide
     * dialog and 2 the everywhereTipIv hint; initView shows nothing for other values. It is read
     * in initView and again on every onResume.
     */
    private int guideStep;
    /**
     * Blur level views indexed by level, 0 to 6, filled in initView. updateBlurSelection resets
     * all seven before marking one.
     */
    private TextView[] blurLevelViews;
    /**
     * Selects what the level bar edits: 0 is set by showWhiten, 1 by showRuddy, 2 by showThinFace
     * and 3 by showBigEye. showBlurView leaves it unchanged because it hides the bar.
     */
    private int beautyMode;
    /**
     * Created at most once, by showPermissionSettingsDialog. onActivityResult reacts to the
     * settings result only while this field is non-null.
     */
    private NormalDialog permissionSettingsDialog;
    private NormalDialog cameraRationaleDialog;
    /**
     * Set when the record permission check fails in openCameraIfPermitted, and never cleared in
     * this class. While it is true, returning from the settings screen kills the process.
     */
    private boolean permissionDenied;
    /**
     * Counts segment starts in this activity instance; updateGuideTips increments it. While
     * guideStep is 0, onSwipe shows the speed, change and complete hints after the first, second
     * and third stop.
     */
    private int tipShowCount;

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_faceu_record;
    }

    /**
     * setVM runs first, so the presenter holds this view and the model before it sets up the GL
     * surface on cameraView.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
        mPresenter.initGlSurface(this, cameraView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The step is read again here because the dialog and timers started in initView store new
        // values, and onPause may have stored 1.
        guideStep = SPUtils.getSharedIntData(this, "RECORD_GUIDE");
        // Permission is requested on every resume. onPause releases the camera each time the
        // screen goes to the background.
        CameraPermissions.requestCameraPermissions(this);
        cameraView.onResume();
        musicCutView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //不是第一次引导就退出了
        if (guideStep==0){
            SPUtils.setSharedIntData(this, "RECORD_GUIDE", 1);
        }
        mPresenter.releaseCamera();
        mPresenter.stopMusic();
        cameraView.onPause();
        cameraView.destroyItems();
        musicCutView.pause();
    }

    @Override
    public void initView() {
        guideStep = SPUtils.getSharedIntData(this, "RECORD_GUIDE");
        // At most one guide branch runs per creation. Steps 1 and 2 store the following step once
        // their hint ends. Step 0 advances only in onPause or when the timer button is tapped.
        if(guideStep==0){
            startTipIv.setVisibility(View.VISIBLE);
            // The start hint hides itself after 4 seconds. The null check covers the timer firing
            // after the views were unbound.
            mRxManager.add(Observable.timer(4, TimeUnit.SECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (startTipIv != null) {
                                startTipIv.setVisibility(View.GONE);
                            }
                        }
                    }));
        }else if(guideStep==1){
            // The step becomes 2 only in the dismiss listener, not when the dialog is shown.
            ImageDialog guideDialog = new ImageDialog(this,R.style.Dialog,R.layout.layout_dialog_guide_filter);
            guideDialog.show();
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SPUtils.setSharedIntData(FURecorderActivity.this, "RECORD_GUIDE", 2);
                }
            });
        }else if(guideStep==2){
            everywhereTipIv.setVisibility(View.VISIBLE);
            // After 3 seconds the hint hides and the step becomes 3, which ends the guide.
            // updateGuideTips does the same earlier if recording starts while the hint is visible.
            mRxManager.add(Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (everywhereTipIv != null) {
                                everywhereTipIv.setVisibility(View.GONE);
                            }
                            SPUtils.setSharedIntData(FURecorderActivity.this, "RECORD_GUIDE", 3);
                        }
                    }));
        }
        seekBar.setOnUpListener(this);
        speedButtons = new ArrayList<>();
        // Keeps the screen on for as long as this window is shown, through long recordings and
        // countdowns.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        touchPreview.setONOperationListener(this);
        progressView.setOnUtilsListener(this);
        rg.setOnCheckedChangeListener(this);
        rgBeauty.setOnCheckedChangeListener(this);
        muchSlowBut.setOnClickListener(this);
        slowBut.setOnClickListener(this);
        normalBut.setOnClickListener(this);
        fastBut.setOnClickListener(this);
        muchFastBut.setOnClickListener(this);
        closeTime.setOnClickListener(this);
        // Added in the order of rg's buttons. highlightSpeedButton only compares ids, so the order
        // has no other effect.
        speedButtons.add(muchSlowBut);
        speedButtons.add(slowBut);
        speedButtons.add(normalBut);
        speedButtons.add(fastBut);
        speedButtons.add(muchFastBut);
        countdownRecord.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
        cameraSwitchBtn.setOnClickListener(this);
        cameraFlash.setOnClickListener(this);
        beautySwitchBtn.setOnClickListener(this);
        filterSwitchBtn.setOnClickListener(this);
        effectSwitchBtn.setOnClickListener(this);
        timerOffBtn.setOnClickListener(this);
        musicCutBtn.setOnClickListener(this);
        deleteVideoBtn.setOnClickListener(this);
        musicDone.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        cameraPause.setOnClickListener(this);
        filterDone.setOnClickListener(this);
        levelSeekBar.setOnProgressChangeListener(this);

        // The index equals the level number onClick sends to the presenter. Index 0 gets its own
        // drawables in updateBlurSelection.
        blurLevelViews = new TextView[7];
        blurLevelViews[0] = blurLevel0;
        blurLevelViews[1] = blurLevel1;
        blurLevelViews[2] = blurLevel2;
        blurLevelViews[3] = blurLevel3;
        blurLevelViews[4] = blurLevel4;
        blurLevelViews[5] = blurLevel5;
        blurLevelViews[6] = blurLevel6;
        blurLevel0.setOnClickListener(this);
        blurLevel1.setOnClickListener(this);
        blurLevel2.setOnClickListener(this);
        blurLevel3.setOnClickListener(this);
        blurLevel4.setOnClickListener(this);
        blurLevel5.setOnClickListener(this);
        blurLevel6.setOnClickListener(this);

        mPresenter.initFilter();
        mPresenter.getAvatarList();
        setfullScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        }
    }

    @Override
    public void changeTrackingStatus(int status) {
    }

    /**
     * A URL cover sets a 15 s limit: 15000 on the progress view, which counts ms, and 15 on the
     * countdown bar, whose values this class treats as seconds.
     */
    @Override
    public void loadMusicCover(String url) {
        progressView.setMaxTime(15000);
        progressView.refresh();
        seekBar.setMax(15f);
        seekBar.setLineCanMove(true);
        time_tip.setVisibility(View.GONE);
        // With nothing recorded yet, this lets setUtilsHidden and updateDeleteButton enable music
        // cut.
        useDefaultMusic = false;
        Glide.with(this)
                .load(url)
                .transform(new CircleBitmapTransformation(this))
                .into(musicCutIv);
    }

    /**
     * A drawable cover sets a 60 s limit on both the progress view and the bar, shows time_tip and
     * disables music cutting outright.
     */
    @Override
    public void loadMusicCover(Integer drawable) {
        progressView.setMaxTime(60000);
        progressView.refresh();
        seekBar.setMax(60f);
        useDefaultMusic = true;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(25), DisplayUtil.dip2px(25));
        // The left margin is a quarter of the screen width minus 10 dp, the same ratio as 15 s to
        // the 60 s limit. For a 1080 px screen where dip2px(10) gives 30 px, that is 270 - 30 =
        // 240 px. The tip is a 25 dp square placed 7 dp from the top.
        layoutParams.setMargins((DisplayUtil.getScreenWidth(FURecorderActivity.this) / 4)- DisplayUtil.dip2px(10), DisplayUtil.dip2px(7), 0, 0);
        time_tip.setLayoutParams(layoutParams);
        time_tip.setVisibility(View.VISIBLE);
        musicCutBtn.setEnabled(false);
        Glide.with(this)
                .load(drawable)
                .transform(new CircleBitmapTransformation(this))
                .into(musicCutIv);
    }

    @Override
    public void initProgressData(LinkedList<Long> videoTime) {
        progressView.setVideoTimeList(videoTime);
        // videoTime must not be empty, because LinkedList.getLast throws on an empty list. The
        // buttons count as ready only when the last entry is strictly above the minimum time.
        nextOrDelButShow(videoTime.getLast() > progressView.getMinTime());
    }

    @Override
    public void addLastRecordTime(final long lastRecordTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The segment is added before setUtilsHidden(false), so that method's check of the
                // segment list sees it and keeps music cutting disabled.
                progressView.setCurrentState(VideoRectProgressView.RecordState.PAUSE);
                progressView.addSegment(lastRecordTime);
                setUtilsHidden(false);
                // This uses >=, so a total exactly equal to minTime already counts.
                // initProgressData and the next button use a strict > instead.
                nextOrDelButShow(progressView.getSunTime() >= VideoRectProgressView.minTime);
            }
        });
    }

    @Override
    public void updateRecordProgress(int proTimeMs) {
        // Progress updates can arrive after unbind, when the field is null. They are then ignored.
        if (progressView != null) {
            progressView.setCurTimeMs(proTimeMs);
        }
    }

    @Override
    public void initLrcView(LrcInfo lrcInfo) {
        lrcView.setmLrcList(lrcInfo);
    }

    @Override
    public void lrcViewUpdate(int index) {
        lrcView.setIndex(index);
        lrcView.invalidate();
    }

    @Override
    public void initCutMusicView(long startTimeMs, String path, LrcInfo lrcInfo) {
        musicCutView.play(startTimeMs, path, lrcView, lrcInfo);
    }

    @Override
    public void showFilterView(FilterAdapter filterAdapter) {
        // Filter mode is closed first, so the list stays hidden until the filter button opens it.
        // The adapter is then attached with a horizontal layout.
        setFilterMode(false);
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mFilterRecyclerView.setAdapter(filterAdapter);
    }

    @Override
    public void initEffectView(ArrayList<AvatarListBean> avatarList) {
        //设置滚动效果
        AvatarIndicatorAdapter avatarIndicatorAdapter = new AvatarIndicatorAdapter(this);
        effectIndicator.setOnTransitionListener(avatarIndicatorAdapter.setAvatarList(avatarList));
        // Keeps up to two pages on each side of the current page alive, so swiping between nearby
        // avatar pages does not rebuild their fragments.
        effectViewPage.setOffscreenPageLimit(2);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(effectIndicator, effectViewPage);
        indicatorViewPager.setAdapter(new EffectPagerAdapter(getSupportFragmentManager(), avatarList));
    }

    /**
     * beautyMode is not changed here because the level bar is hidden. Blur is set through the
     * seven level buttons instead.
     */
    @Override
    public void showBlurView() {
        beautyLayout.setVisibility(View.VISIBLE);
        blurLayout.setVisibility(View.VISIBLE);
        levelSeekBar.setVisibility(View.GONE);
    }

    @Override
    public void showWhiten() {
        // beautyMode is set before the bar is reset, so any progress callback from setProgress
        // reaches the whitening call. Whiten starts at 0, while the other three modes start at 10,
        // all out of 100.
        beautyMode = 0;
        beautyLayout.setVisibility(View.VISIBLE);
        blurLayout.setVisibility(View.GONE);
        levelSeekBar.setVisibility(View.VISIBLE);
        levelSeekBar.setMax(100);
        levelSeekBar.setProgress(0);
    }

    @Override
    public void showRuddy() {
        beautyMode = 1;
        beautyLayout.setVisibility(View.VISIBLE);
        blurLayout.setVisibility(View.GONE);
        levelSeekBar.setVisibility(View.VISIBLE);
        levelSeekBar.setMax(100);
        levelSeekBar.setProgress(10);
    }

    @Override
    public void showThinFace() {
        beautyMode = 2;
        beautyLayout.setVisibility(View.VISIBLE);
        blurLayout.setVisibility(View.GONE);
        levelSeekBar.setVisibility(View.VISIBLE);
        levelSeekBar.setMax(100);
        levelSeekBar.setProgress(10);
    }

    @Override
    public void showBigEye() {
        beautyMode = 3;
        beautyLayout.setVisibility(View.VISIBLE);
        blurLayout.setVisibility(View.GONE);
        levelSeekBar.setVisibility(View.VISIBLE);
        levelSeekBar.setMax(100);
        levelSeekBar.setProgress(10);
    }

    /**
     * next is always made visible. With show true it gets the selected icon, but it is enabled
     * only if the total reaches minTime; otherwise its enabled state stays as it was. With show
     * false it is disabled. The delete and music-cut buttons are refreshed in both cases, even
     * when nextBtn is null.
     */
    @Override
    public void nextOrDelButShow(boolean show) {
        if (nextBtn != null) {
            nextBtn.setVisibility(View.VISIBLE);
            if (show) {
                nextBtn.setImageResource(R.mipmap.recorder_send_sel);
                if (progressView.getSunTime() >= VideoRectProgressView.minTime) {
                    nextBtn.setEnabled(true);
                }
            } else {
                nextBtn.setImageResource(R.mipmap.recorder_send_normal);
                nextBtn.setEnabled(false);
            }
        }
        updateDeleteButton();
    }

    @Override
    public void gotoSendActivity() {
        // The flag is true only for default music with more than 15000 ms recorded. For example,
        // 20000 ms on a drawable cover gives true, while 12000 ms, or any URL cover, gives false.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.stopDrawPad(useDefaultMusic && progressView.getSunTime() > 15000);
                mIvCrameRecoder.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void timeOffUpdate(Animation animation, String content) {
        if (timeTv != null) {
            timeTv.setVisibility(View.VISIBLE);
            // Null or empty content clears the text, but the animation still runs.
            timeTv.setText(TextUtils.isEmpty(content) ? "" : content);
            timeTv.startAnimation(animation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Exceptions from openCamera are printed and swallowed, so the activity stays open if opening
     * fails. A failed record permission check marks permissionDenied and offers the settings
     * screen.
     */
    void openCameraIfPermitted() {
        if (LanSongUtil.checkRecordPermission(this)) {
            try {
                mPresenter.openCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            permissionDenied = true;
            showPermissionSettingsDialog();
        }
    }

    /**
     * Shown at most once per activity: while cameraRationaleDialog is non-null, later calls do
     * nothing, and its existence also stops showPermissionSettingsDialog. Confirm continues the
     * pending permission request; cancel closes the activity.
     */
    void showCameraRationale(final permissions.dispatcher.PermissionRequest request) {
        if (cameraRationaleDialog == null) {
            cameraRationaleDialog = new NormalDialog(getSupportFragmentManager(),
                    getResources().getString(R.string.rationale_for_camera),
                    getResources().getString(R.string.confirm),
                    getResources().getString(R.string.cancel),
                    false);
            cameraRationaleDialog.setDialogCallback(new NormalDialog.DialogCallback() {
                @Override
                public void onConFirm() {
                    request.proceed();
                    cameraRationaleDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    cameraRationaleDialog.dismiss();
                    finish();
                }
            });
            cameraRationaleDialog.show();
        }
    }

    /**
     * Shows a toast and finishes; no retry is offered on this path.
     */
    void onPermissionDenied() {
        showShortToast(getResources().getString(R.string.open_permission_request));
        finish();
    }

    /**
     * Goes through showPermissionSettingsDialog, so it does nothing once either dialog has been
     * created.
     */
    void retryPermissionCheck() {
        showPermissionSettingsDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the settings screen launched from permissionSettingsDialog. If
        // permission had been denied, the process is killed. Otherwise the camera is opened again
        // before the dialog is dismissed, and any failure is printed.
        if (requestCode == 5 && permissionSettingsDialog != null) {
            if (permissionDenied) {
                Process.killProcess(Process.myPid());
            } else {
                try {
                    openCameraIfPermitted();
                    permissionSettingsDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showPermissionSettingsDialog() {
        // Both dialogs are created only once, so after either exists this method does nothing,
        // even if that dialog was dismissed.
        if (permissionSettingsDialog == null && cameraRationaleDialog == null) {
            permissionSettingsDialog = new NormalDialog(getSupportFragmentManager(),
                    getResources().getString(R.string.open_permission_request),
                    getResources().getString(R.string.confirm),
                    getResources().getString(R.string.cancel),
                    false);
            permissionSettingsDialog.setDialogCallback(new NormalDialog.DialogCallback() {
                @Override
                public void onConFirm() {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Request code 5 links this launch to onActivityResult.
                    startActivityForResult(intent, 5);
                }

                @Override
                public void onCancel() {
                    permissionSettingsDialog.dismiss();
                    finish();
                }
            });
            if (!permissionSettingsDialog.isShow()) {
                permissionSettingsDialog.show();
            }
        }
    }

    @Override
    public void timeOffDown(boolean isRecord) {
        // isTimerActive must be cleared before onRecordingChanged is called, because that method
        // returns immediately while it is set.
        isTimerActive = false;
        if (timeTv != null) {
            timeTv.setText("");
            timeTv.setVisibility(View.GONE);
        }

        // With isRecord, a segment starts through onRecordingChanged. Its countdownRecord check
        // passes because that button was hidden when the countdown began. The preview controls are
        // then hidden and the progress view is put in auto mode.
        if (isRecord) {
            onRecordingChanged(false);
            showCameraPaused();
            touchPreview.setVisibility(View.GONE);
            touchPreview.setButtonVisible(false);
            progressView.setAuto(true);
            UmengEvents.trackRecordType(this, "countdown");
        }
    }

    @Override
    public void showCameraFlash(boolean isBackCamera, boolean flashOn) {
        if (cameraFlash != null) {
            // The preview angle is 90 for the back camera and 270 otherwise. The flash button is
            // visible only for the back camera.
            cameraView.setAngle(isBackCamera ? 90 : 270);
            cameraFlash.setVisibility(isBackCamera ? View.VISIBLE : View.GONE);
            if (!flashOn) {
                cameraFlash.setImageResource(R.mipmap.recorder_camera_flash_open);
            } else {
                cameraFlash.setImageResource(R.mipmap.recorder_camera_flash_off);
            }
        }
    }

    @Override
    public void setTouchViewRecorderStart() {
        if (progressView != null) {
            progressView.setCurrentState(VideoRectProgressView.RecordState.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order. Auto mode resumes through resumeRecording. With no
        // countdown active, the music-cut panel is closed first, then the filter panel, and only
        // when neither is open does the screen quit. While the countdown is active, it is closed
        // instead.
        if (progressView.getAuto()) {
            resumeRecording();
        } else {
            if (!isTimerActive && setCountTime.getVisibility() != View.VISIBLE) {
                if (musicCutView != null && musicCutView.getVisibility() == View.VISIBLE) {
                    finishMusicCut();
                } else if (filterDoneLayout.getVisibility() == View.VISIBLE) {
                    closeFilterPanel();
                } else {
                    mPresenter.addDraftEdit(false);
                    if (mPresenter.isShowDelDialog()) {
                        // The dialog handles only onConFirm, so cancelling leaves the screen open
                        // with its recorded data.
                        NormalDialog dialog = new NormalDialog(getSupportFragmentManager(),
                                getResources().getString(R.string.text_quit_recorder),
                                getResources().getString(R.string.confirm),
                                getResources().getString(R.string.cancel),
                                false);
                        if (!dialog.isShow()) {
                            dialog.show();
                        }

                        dialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                            @Override
                            public void onConFirm() {
                                mPresenter.deleteRecorderData();
                                musicCutView.resetToStart();
                                // Both exit paths clear the stored TOPIC_INFO and VIDEO_TYPE
                                // objects and reset the music-cut view before finishing.
                                SPUtils.setObject(FURecorderActivity.this, "TOPIC_INFO", null);
                                SPUtils.setObject(FURecorderActivity.this, "VIDEO_TYPE", null);
                                finish();
                            }
                        });
                    } else {
                        SPUtils.setObject(this, "TOPIC_INFO", null);
                        SPUtils.setObject(this, "VIDEO_TYPE", null);
                        musicCutView.resetToStart();
                        finish();
                    }
                }
            } else {
                setCountdownMode(false);
            }
        }
    }

    /**
     * Opening hides the other panels and controls and starts the countdown bar at the time already
     * recorded, in seconds; for example, 4500 ms gives 4.5. Closing cancels any running countdown,
     * pauses music, restores the controls and recomputes the next and delete buttons.
     */
    private void setCountdownMode(boolean open) {
        if (open) {
            isTimerActive = true;
            setCountTime.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            closeTime.setVisibility(View.VISIBLE);
            seekBar.reset();
            countdownRecord.setVisibility(View.VISIBLE);
            seekBar.setRecordedTime(progressView.getSunTime() / 1000.0F);
            touchPreview.setButtonVisible(false);
            setUtilsHidden(true);
            setFilterMode(false);
            setEffectLayoutVisible(false);
            touchPreview.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            deleteVideoBtn.setVisibility(View.GONE);
        } else {
            touchPreview.setVisibility(View.VISIBLE);
            mPresenter.cancelTimeOff();
            setCountTime.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            countdownRecord.setVisibility(View.GONE);
            closeTime.setVisibility(View.GONE);
            mPresenter.pauseMusic();
            touchPreview.setButtonVisible(true);
            setUtilsHidden(false);
            nextOrDelButShow(progressView.getSunTime() >= VideoRectProgressView.minTime);
            isTimerActive = false;
        }
    }

    /**
     * The checked button is drawn at 16 sp and the others at 14 sp, since TextView.setTextSize
     * takes sp.
     */
    private void highlightSpeedButton(int checkedId) {
        for (RadioButton radioButton : speedButtons) {
            if (radioButton.getId() == checkedId) {
                radioButton.setTextSize(16f);
            } else {
                radioButton.setTextSize(14f);
            }
        }
    }

    /**
     * @param hidden 为 true 时隐藏工具栏区域, 为 false 时重新显示工具栏和下一步按钮
     */
    private void setUtilsHidden(boolean hidden) {
        if (hidden) {
            findViewById(R.id.utils_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.utils_layout).setVisibility(View.VISIBLE);

            nextBtn.setVisibility(View.VISIBLE);
            // Any recorded segment locks music cutting. With no segments, cutting is enabled only
            // for a non-default track.
            if (progressView.getVideoTimeList().size() > 0) {
                musicCutBtn.setEnabled(false);
            } else {
                musicCutBtn.setEnabled(!useDefaultMusic);
            }
        }
    }

    /**
     * Zero coordinates skip focusing; onTimeLimit calls onTap(0, 0) only to close panels. Panels
     * close only when no countdown is active and auto mode is off.
     */
    @Override
    public void onTap(float x, float y) {
        if (x != 0 && y != 0) {
            mPresenter.doAutoFocus(videoFocusView, x, y);
        }

        if (!isTimerActive && !progressView.getAuto()) {
            setBeautyPanelVisible(false);
            setFilterMode(false);
            setEffectLayoutVisible(false);
            nextOrDelButShow(progressView.getSunTime() >= VideoRectProgressView.minTime);
        }
    }

    /**
     * The filter panel replaces the preview controls and the delete button. Closing it restores
     * the controls and lets updateDeleteButton decide whether delete shows.
     */
    private void setFilterMode(boolean visible) {
        if (visible) {
            touchPreview.setVisibility(View.GONE);
            mFilterRecyclerView.setVisibility(View.VISIBLE);
            filterDoneLayout.setVisibility(View.VISIBLE);
            deleteVideoBtn.setVisibility(View.GONE);
        } else {
            touchPreview.setVisibility(View.VISIBLE);
            mFilterRecyclerView.setVisibility(View.GONE);
            filterDoneLayout.setVisibility(View.GONE);
            updateDeleteButton();
        }
    }

    private void setEffectLayoutVisible(boolean visible) {
        if (visible) {
            effectLayout.setVisibility(View.VISIBLE);
        } else {
            effectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The isRecording argument is not read. Every call that passes the guards either starts a
     * segment or, once the total reaches maxTime, goes to the send step. A visible countdownRecord
     * means the countdown panel is open, so nothing starts then.
     */
    @Override
    public void onRecordingChanged(boolean isRecording) {
        if (!isTimerActive) {
            if (mIvCrameRecoder != null) {
                mIvCrameRecoder.setVisibility(View.VISIBLE);
            }

            if (progressView != null && countdownRecord.getVisibility() != View.VISIBLE) {
                if (progressView.getSunTime() >= VideoRectProgressView.maxTime) {
                    gotoSendActivity();
                } else {
                    // Tips are updated before the recorder starts, and this start is included in
                    // tipShowCount.
                    updateGuideTips();
                    setUtilsHidden(true);
                    setFilterMode(false);
                    setEffectLayoutVisible(false);
                    nextBtn.setVisibility(View.GONE);
                    deleteVideoBtn.setVisibility(View.GONE);
                    lrcView.setVisibility(View.VISIBLE);
                    mPresenter.startRecorder();
                }
            }
        }
    }

    /**
     * Counts this start and ends the step-2 hint early. On first use, it swaps the start hint for
     * the pause hint until a stop has been stored under "START_TIME", and on the third start it
     * hides the change hint. It reads the stored step rather than guideStep, so changes made since
     * onResume count.
     */
    private void updateGuideTips(){
        tipShowCount++;
        if (guideStep == 2 && everywhereTipIv.getVisibility() == View.VISIBLE){
            everywhereTipIv.setVisibility(View.GONE);
            SPUtils.setSharedIntData(FURecorderActivity.this, "RECORD_GUIDE", 3);
        }
        int storedGuideStep = SPUtils.getSharedIntData(this, "RECORD_GUIDE");
        int stoppedOnce = SPUtils.getSharedIntData(this, "START_TIME");
        if (storedGuideStep==0 && stoppedOnce==0){
            startTipIv.setVisibility(View.GONE);
            pauseTipIv.setVisibility(View.VISIBLE);
        }
        if(storedGuideStep==0 && tipShowCount==3){
            changeTipIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHorizontalDrag(float offset) {
    }

    @Override
    public void onVerticalDrag(float offset) {
    }

    @Override
    public void onSwipe(boolean horizontal, float offset) {
        // Synchronized on the activity, so two swipe callbacks cannot run this block at the same
        // time.
        synchronized (FURecorderActivity.this) {
            if (isTimerActive) {
                return;
            }
            // Horizontal swipes change the filter, passing filterTv to the presenter. Vertical
            // swipes, and onRecordStop with offset 0, end the current segment.
            if (horizontal) {
                mPresenter.switchFilter(offset, filterTv);
            } else {
                // Records that a stop happened, which stops updateGuideTips from showing the pause
                // hint again.
                SPUtils.setSharedIntData(FURecorderActivity.this, "START_TIME", 1);
                mIvCrameRecoder.setVisibility(View.GONE);
                nextOrDelButShow(progressView.getSunTime() >= VideoRectProgressView.minTime);
                stopRecordingUi(false);
                pauseTipIv.setVisibility(View.GONE);
                // During the first-use guide, the first, second and third stops each show one hint
                // for 3 seconds, chosen by tipShowCount.
                if (guideStep==0 && tipShowCount == 1) {
                    pauseTipIv.setVisibility(View.GONE);
                    speedTipIv.setVisibility(View.VISIBLE);
                    mRxManager.add(Observable.timer(3, TimeUnit.SECONDS)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (speedTipIv != null) {
                                        speedTipIv.setVisibility(View.GONE);
                                    }
                                }
                            }));
                }
                if (guideStep==0 && tipShowCount == 2){
                    changeTipIv.setVisibility(View.VISIBLE);
                    mRxManager.add(Observable.timer(3, TimeUnit.SECONDS)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (changeTipIv != null) {
                                        changeTipIv.setVisibility(View.GONE);
                                    }
                                }
                            }));
                }
                if (guideStep==0 && tipShowCount == 3){
                    completeTipIv.setVisibility(View.VISIBLE);
                    mRxManager.add(Observable.timer(3, TimeUnit.SECONDS)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if (completeTipIv != null) {
                                        completeTipIv.setVisibility(View.GONE);
                                    }
                                }
                            }));
                }
            }
        }
    }

    /**
     * Cancels pauseAnimator if it exists, shows the pause overlay and puts the progress view in
     * auto mode. Tapping the overlay calls resumeRecording.
     */
    public void showCameraPaused() {
        if (pauseAnimator != null) {
            pauseAnimator.cancel();
        }

        cameraPause.setVisibility(View.VISIBLE);
        progressView.setAuto(true);
    }

    @Override
    public void onDoubleTap() {
        mPresenter.onCameraChange();
    }

    /**
     * The lyrics hide and the tools return before the presenter stops the recorder. gotoSend is
     * passed through unchanged.
     */
    private void stopRecordingUi(boolean gotoSend) {
        lrcView.setVisibility(View.GONE);
        setUtilsHidden(false);
        mPresenter.stopRecorder(gotoSend);
    }

    /**
     * The delete button reuses this method, so both paths hand the progress view to
     * deleteRecorderVideo.
     */
    @Override
    public void onRecordStart() {
        mPresenter.deleteRecorderVideo(progressView);
    }

    /**
     * Handled like a vertical swipe with zero offset, so it shares the stop and tip logic and is
     * ignored while isTimerActive is set.
     */
    @Override
    public void onRecordStop() {
        onSwipe(false, 0);
    }

    @Override
    public void onTimeLimit(final boolean gotoSend) {
        // Runs on the UI thread. Auto mode is cleared before onTap(0, 0), so that call closes the
        // panels, which it skips in auto mode. The recorder is then stopped with gotoSend and the
        // overlays hide.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setCurrentState(VideoRectProgressView.RecordState.PAUSE);
                progressView.setAuto(false);
                touchPreview.reset();
                updateDeleteButton();
                onTap(0, 0);
                stopRecordingUi(gotoSend);
                pauseTipIv.setVisibility(View.GONE);
                cameraPause.setVisibility(View.GONE);
                mIvCrameRecoder.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onMinTimeReached() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a callback after unbind. Unlike nextOrDelButShow, this
                // enables next without rechecking the total.
                if (nextBtn != null) {
                    nextBtn.setImageResource(R.mipmap.recorder_send_sel);
                    nextBtn.setVisibility(View.VISIBLE);
                    nextBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Speeds by button: much slow 3.2, slow 2, normal 1, fast 0.5, much fast 5/16 = 0.3125. An
        // unknown id keeps 1. The tracked label is the float's text, for example "2.0" or
        // "0.3125".
        if (group == rg) {
            float speed = 1f;
            switch (checkedId) {
                case R.id.but_much_slow://极慢
                    // During step 0 the speed hint closes on any choice except normal.
                    if (guideStep == 0 && speedTipIv.getVisibility() == View.VISIBLE) {
                        speedTipIv.setVisibility(View.GONE);
                    }
                    speed = 3.2f;
                    break;

                case R.id.but_slow://慢速
                    speed = 2f;
                    if (guideStep == 0 && speedTipIv.getVisibility() == View.VISIBLE) {
                        speedTipIv.setVisibility(View.GONE);
                    }
                    break;

                case R.id.but_normal://正常
                    speed = 1f;
                    break;

                case R.id.but_fast://快速
                    speed = 0.5f;
                    if (guideStep == 0 && speedTipIv.getVisibility() == View.VISIBLE) {
                        speedTipIv.setVisibility(View.GONE);
                    }
                    break;

                case R.id.but_much_fast://极速
                    speed = 5 / 16f;
                    if (guideStep == 0 && speedTipIv.getVisibility() == View.VISIBLE) {
                        speedTipIv.setVisibility(View.GONE);
                    }
                    break;
            }
            highlightSpeedButton(checkedId);
            mPresenter.setRate(speed);
            UmengEvents.trackCameraSpeed(this, speed + "");
        } else {
            // The other group is rgBeauty. Each id opens its beauty mode, and unknown ids do
            // nothing.
            switch (checkedId) {
                case R.id.btn_choose_blur_level:
                    showBlurView();
                    break;

                case R.id.btn_choose_color_level:
                    showWhiten();
                    break;

                case R.id.btn_choose_red:
                    showRuddy();
                    break;

                case R.id.btn_choose_cheekthin_level:
                    showThinFace();
                    break;


                case R.id.btn_choose_enlarge_eye_level:
                    showBigEye();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quitBtn:
                onBackPressed();
                break;

            case R.id.but_camera_flash:
                mPresenter.onOpenFlash();
                break;

            case R.id.btn_camera_switch:
                mPresenter.onCameraChange();
                break;

            case R.id.btn_music_cut:
                // Hides the tools and progress view, shows the cut controls and lyrics, then asks
                // the presenter to start cutting with the cover view. finishMusicCut reverses each
                // of these steps.
                setUtilsHidden(true);
                musicCutView.setVisibility(View.VISIBLE);
                musicDone.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                lrcView.setVisibility(View.VISIBLE);
                musicCutIv.setVisibility(View.VISIBLE);
                touchPreview.setButtonVisible(false);
                mPresenter.initCutMusic(musicCutIv);
                break;

            case R.id.btn_choose_filter:
                setUtilsHidden(true);
                nextBtn.setVisibility(View.GONE);
                touchPreview.setButtonVisible(false);
                setFilterMode(true);
                break;

            case R.id.btn_beauty_switch:
                setBeautyPanelVisible(true);
                break;

            case R.id.btn_timer_off:
                // Opening the timer ends step 0 of the guide. If the recording is already at its
                // limit, the panel is not opened.
                if (guideStep == 0) {
                    SPUtils.setSharedIntData(this, "RECORD_GUIDE", 1);
                }
                if (progressView.getSunTime() >= progressView.getMaxTime()) {
                    return;
                }

                setCountdownMode(true);
                break;

            case R.id.btn_effect_switch:
                setUtilsHidden(true);
                nextBtn.setVisibility(View.GONE);
                touchPreview.setButtonVisible(false);
                setEffectLayoutVisible(true);
                deleteVideoBtn.setVisibility(View.GONE);
                break;

            case R.id.close_time:
                setCountdownMode(false);
                break;

            case R.id.countdown_record:
                // The chosen stop point must be past what is already recorded. With 4500 ms
                // recorded, 10 s on the bar gives 10000 > 4500, which starts the countdown with a
                // 10000 ms stop. 3 s gives 3000, which only closes the panel.
                if (seekBar.getCurTime() * 1000 > progressView.getSunTime()) {
                    mPresenter.pauseMusic();
                    isTimerActive = true;
                    progressView.setStopTimer((long) (seekBar.getCurTime() * 1000));
                    touchPreview.setVisibility(View.GONE);
                    setCountTime.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    countdownRecord.setVisibility(View.GONE);
                    closeTime.setVisibility(View.GONE);
                    mPresenter.timeOff();
                } else {
                    setCountdownMode(false);
                }
                break;

            case R.id.music_done:
                finishMusicCut();
                break;

            case R.id.camera_pause:
                resumeRecording();
                break;

            case R.id.btn_delete_video:
                onRecordStart();
                break;

            case R.id.filter_done:
                closeFilterPanel();
                break;

            // Each level button sends its level number and then repaints the selection.
            case R.id.blur_level0:
                mPresenter.onBlurLevelSelected(0);
                updateBlurSelection((TextView) v);
                break;

            case R.id.blur_level1:
                mPresenter.onBlurLevelSelected(1);
                updateBlurSelection((TextView) v);
                break;
            case R.id.blur_level2:
                mPresenter.onBlurLevelSelected(2);
                updateBlurSelection((TextView) v);
                break;
            case R.id.blur_level3:
                mPresenter.onBlurLevelSelected(3);
                updateBlurSelection((TextView) v);
                break;
            case R.id.blur_level4:
                mPresenter.onBlurLevelSelected(4);
                updateBlurSelection((TextView) v);
                break;
            case R.id.blur_level5:
                mPresenter.onBlurLevelSelected(5);
                updateBlurSelection((TextView) v);
                break;
            case R.id.blur_level6:
                mPresenter.onBlurLevelSelected(6);
                updateBlurSelection((TextView) v);
                break;
            case R.id.next_btn:
                if (progressView != null) {
                    // Next needs strictly more than the minimum time. In auto mode it first stops
                    // the progress view and does not finish. Otherwise the stopDrawPad flag is
                    // computed as in gotoSendActivity. This case has no break and runs into
                    // default, which only breaks.
                    if (progressView.getSunTime() > progressView.getMinTime()) {
                        if (progressView.getAuto()) {
                            progressView.stop();
                            touchPreview.setButtonVisible(true);
                        } else {
                            mPresenter.stopDrawPad(useDefaultMusic && progressView.getSunTime() > 15000);
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Hides the pause overlay, calls progressView.stop and restores the preview and its button. It
     * is reached from the overlay and from back in auto mode.
     */
    private void resumeRecording() {
        touchPreview.setVisibility(View.VISIBLE);
        cameraPause.setVisibility(View.GONE);
        progressView.stop();
        touchPreview.setButtonVisible(true);
    }

    /**
     * Also closes the beauty panel, because filter_done and filterDoneLayout are shared by both
     * panels.
     */
    private void closeFilterPanel() {
        setBeautyPanelVisible(false);
        setFilterMode(false);
    }

    /**
     * Reverses the music-cut setup and passes the value returned by resetToStart to musicCutDone.
     */
    private void finishMusicCut() {
        setUtilsHidden(false);
        progressView.setVisibility(View.VISIBLE);
        musicDone.setVisibility(View.GONE);
        musicCutView.setVisibility(View.GONE);
        musicCutIv.setVisibility(View.GONE);
        lrcView.setVisibility(View.GONE);
        touchPreview.setButtonVisible(true);
        mPresenter.musicCutDone(musicCutView.resetToStart());
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // beautyMode picks the presenter call, always with 100 as the range. Values outside 0 to 3
        // send nothing. Every change is sent, whether it comes from the user or from code.
        switch (beautyMode) {
            case 0:
                mPresenter.onColorLevelSelected(value, 100);
                break;

            case 1:
                mPresenter.onRuddySelected(value, 100);
                break;

            case 2:
                mPresenter.onCheekThinSelected(value, 100);
                break;

            case 3:
                mPresenter.onEnlargeEyeSelected(value, 100);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Resets all seven backgrounds first, with level 0 using its own drawable, then marks only the
     * tapped view. A reference comparison with blurLevelViews[0] selects level 0's distinct
     * selected style.
     */
    private void updateBlurSelection(TextView selectedTextView) {
        blurLevelViews[0].setBackground(ContextCompat.getDrawable(this, R.drawable.zero_blur_level_item_unselected));
        for (int i = 1; i < 7; i++) {
            blurLevelViews[i].setBackground(ContextCompat.getDrawable(this, R.drawable.blur_level_item_unselected));
        }

        if (selectedTextView == blurLevelViews[0]) {
            selectedTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.zero_blur_level_item_selected));
        } else {
            selectedTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.blur_level_item_selected));
        }
    }

    /**
     * Opening hides the preview controls and tools, and shows filterDoneLayout as the panel's done
     * button. Closing restores them, sends a count through uMengCount and refreshes the delete
     * button.
     */
    private void setBeautyPanelVisible(boolean visible) {
        if (visible) {
            touchPreview.setVisibility(View.GONE);
            beautyLayout.setVisibility(View.VISIBLE);
            touchPreview.setButtonVisible(false);
            setUtilsHidden(true);
            filterDoneLayout.setVisibility(View.VISIBLE);
            deleteVideoBtn.setVisibility(View.GONE);
        } else {
            touchPreview.setVisibility(View.VISIBLE);
            touchPreview.setButtonVisible(true);
            beautyLayout.setVisibility(View.GONE);
            setUtilsHidden(false);
            filterDoneLayout.setVisibility(View.GONE);
            mPresenter.uMengCount();
            updateDeleteButton();
        }
    }

    /**
     * 更新删除按钮的可见性和剪音乐按钮的可用状态
     */
    private void updateDeleteButton() {
        // INVISIBLE rather than GONE keeps the delete button's space in the layout when there are
        // no segments.
        if (progressView.getVideoTimeList().size() > 0) {
            deleteVideoBtn.setVisibility(View.VISIBLE);
            musicCutBtn.setEnabled(false);
        } else {
            deleteVideoBtn.setVisibility(View.INVISIBLE);
            musicCutBtn.setEnabled(!useDefaultMusic);
        }
    }


    @Override
    public void onUp() {
        // Only a non-default track with more than 3 s on the bar plays music from that point; for
        // example, 7.5 s starts at 7500 ms. Otherwise music pauses and the indicator is reset.
        if (!useDefaultMusic && seekBar.getCurTime() > 3f) {
            mPresenter.startMusic((int) (seekBar.getCurTime() * 1000));
        } else {
            mPresenter.pauseMusic();
            seekBar.resetIndicator();
        }
    }

    @Override
    public void lineMove() {
        seekBar.startAnimation();
    }
}
