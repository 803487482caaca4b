/*
 * Runs the screen where a recorded video is previewed, edited and sent: views live here, and user
 * actions go to the GlSendVideoPresenter, which calls back through the GLSendVideoContract.View
 * methods below. Each editing panel (music cut, mixing, speed modes, filters, doodle, particles)
 * hides the main toolbar through setToolsVisible. onBackPressed treats a hidden utilLayout as an
 * open panel and closes panels instead of leaving. onTextureCreated gives each new SurfaceTexture
 * to the presenter, and onPause sets resumePlayerPending so playback resumes only once a new
 * surface exists. Topic and video type are held by the presenter and mirrored in labels and shared
 * preferences.
 */
package com.taldatec.poq.ui.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.GrainBean;
import com.taldatec.poq.bean.LrcInfo;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicEffectBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.eventbus.ChooseTopic;
import com.taldatec.poq.ui.camera.activity_v_1_1.ChooseVideoTypeActivity;
import com.taldatec.poq.ui.camera.adapter.FilterAdapter;
import com.taldatec.poq.ui.camera.adapter.ParticleAdapter;
import com.taldatec.poq.ui.camera.checksum.CircleBitmapTransformation;
import com.taldatec.poq.ui.camera.mvp.GLSendVideoContract;
import com.taldatec.poq.ui.camera.mvp.GLSendVideoModel;
import com.taldatec.poq.ui.camera.mvp.GlSendVideoPresenter;
import com.taldatec.poq.ui.camera.view.LrcView;
import com.taldatec.poq.ui.camera.view.MyColorPickerView;
import com.taldatec.poq.ui.camera.view.MyMusicCutView;
import com.taldatec.poq.ui.camera.view.PlayerView;
import com.taldatec.poq.ui.camera.view.TuyaView;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.export.particle.ParticleExportTask;
import com.taldatec.poq.view.MyVideoProgressBar;
import com.taldatec.poq.view.dialog.ImageDialog;
import com.taldatec.poq.view.dialog.MyEditText;
import com.taldatec.poq.view.dialog.TopicPickerDialog;

import java.io.File;

import rx.functions.Action1;

/**
 * The activity itself is the listener for clicks, radio changes, seek bars, the color picker, the
 * player surface, the doodle paint color and progress-bar seeks. Each callback below dispatches on
 * the view or id it receives.
 */
public class GLSendVideoActivity extends BaseActivity<GlSendVideoPresenter, GLSendVideoModel> implements View.OnClickListener
        , RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, GLSendVideoContract.View, MyColorPickerView.ColorPickerListener
        , PlayerView.PlayerSurfaceListener, TuyaView.OnPaintColorListener, MyVideoProgressBar.ProgressListener
{
    /**
     * Bound fields stay package-private because the view binder assigns them directly. They are
     * null before binding and after unbinding.
     */
    @Bind(R.id.player_view)
    PlayerView playerView;
    @Bind(R.id.quitBtn)
    ImageButton quitBtn;
    @Bind(R.id.but_gesture)
    ImageButton tuYaBtn;
    @Bind(R.id.but_texiao)
    ImageButton teXiaoBtn;
    @Bind(R.id.tuya_layout)
    View tuYaLayout;
    @Bind(R.id.texiao_layout)
    View teXiaoLayout;
    @Bind(R.id.ll_util)
    View utilLayout;
    @Bind(R.id.tuya_view)
    TuyaView tuyaView;
    @Bind(R.id.color_picker)
    MyColorPickerView colorPickerView;
    @Bind(R.id.rg_layout)
    RadioGroup rg;
    @Bind(R.id.but_normal)
    RadioButton rbNormal;
    @Bind(R.id.but_slow)
    RadioButton rbSlow;
    @Bind(R.id.but_flash)
    RadioButton rbFlash;
    @Bind(R.id.but_back)
    RadioButton rbBack;
    /**
     * Shared slider for the slow and flash play modes. Its max and starting value come from
     * initTimeLineSeek, and its value is read both on mode change and when touch stops.
     */
    @Bind(R.id.timeline)
    SeekBar timeLineSeek;
    @Bind(R.id.tv_music_name)
    TextView mTvMusicName;
    @Bind(R.id.iv_music_cover)
    ImageView mIVMusicCover;
    @Bind(R.id.et_send_video_title)
    MyEditText mEditText;
    @Bind(R.id.rl_drafts)
    RelativeLayout mRlDrafts;
    @Bind(R.id.rl_save)
    RelativeLayout mRlSave;
    @Bind(R.id.rl_upload)
    RelativeLayout mRlUpload;
    @Bind(R.id.drafts_layout)
    View draftsLayoutl;
    @Bind(R.id.tuya_iv)
    ImageView tuYaIv;
    @Bind(R.id.tuya_iv_save)
    ImageView tuYaIvSave;
    @Bind(R.id.ib_edit_over)
    ImageButton editOverIb;
    @Bind(R.id.tv_add_topic)
    TextView mTvAddTopic;
    @Bind(R.id.tv_at_friend)
    TextView mTvAtFriend;
    @Bind(R.id.iv_cancel)
    ImageView mIvCancalTopic;
    @Bind(R.id.btn_music_cut)
    ImageButton cutMusicBtn;
    @Bind(R.id.but_music_mixing)
    ImageButton mixIngBtn;

    //música
    @Bind(R.id.music_cut)
    MyMusicCutView musicCutView;
    /**
     * Shows the music cover while cut mode is open. The presenter receives it in initCutMusic, and
     * showMusicName loads a circular image into it.
     */
    @Bind(R.id.music_cut_fm)
    ImageButton musicCutIv;
    @Bind(R.id.music_done)
    ImageButton musicDone;
    @Bind(R.id.lrc_view)
    LrcView lrcView;
    @Bind(R.id.sb_music_mixing)
    SeekBar musicMixing;
    @Bind(R.id.mixing_layout)
    View mixingLayout;
    @Bind(R.id.ib_mixing_over)
    ImageButton mixingIB;

    @Bind(R.id.ll_add_topic)
    LinearLayout mLlTopic;

    @Bind(R.id.filter_recycle_view)
    RecyclerView mFilterRecyclerView;
    @Bind(R.id.rl_filter)
    RelativeLayout mRlFilter;
    @Bind(R.id.filter_btn)
    ImageButton filterBtn;
    @Bind(R.id.filter_layout)
    View filterLayout;
    @Bind(R.id.filter_done_layout)
    View filterDone;

    @Bind(R.id.ll_add_video_type)
    LinearLayout mLlAddVideoType;
    @Bind(R.id.tv_add_video_type)
    TextView mTvAddVideoType;
    @Bind(R.id.iv_video_type_cancle)
    ImageView mIvAddVideoTypeCancle;
    /**
     * Created on the first tap of the add-topic text and reused afterwards. It is dismissed by the
     * CHOOSE_TOPIC subscription when the chosen topic was not created, and by dismissTopicDialog.
     */
    private TopicPickerDialog topicDialog;

    @Bind(R.id.tv_save_play)
    ImageView saveTv;
    @Bind(R.id.btn_start_play)
    ImageView startPlay;
    @Bind(R.id.btn_revoke)
    ImageView revokeIv;
    @Bind(R.id.clean_all_tv)
    Button cleanAll;
    @Bind(R.id.tv_save_send)
    Button saveSendTv;
    @Bind(R.id.buts_layout)
    RelativeLayout grainButLayout;
    @Bind(R.id.grain_recycle_view)
    RecyclerView grainRecycleView;
    @Bind(R.id.grain_layout)
    View grainLayout;
    @Bind(R.id.top_layout)
    RelativeLayout grainTopLayout;
    /**
     * showOrHideParticleList replaces this bar's layout params on every switch, so params set in
     * the layout file do not survive entering particle mode.
     */
    @Bind(R.id.grain_seek)
    MyVideoProgressBar progressBar;
    @Bind(R.id.but_voice_mixture)
    ImageButton mIbVoiceMixture;

    /**
     * Set to 0, 1, 2 or 3 in onCheckedChanged from the checked radio id, then sent to the
     * presenter and to tracking as a number.
     */
    private int playMode;//视频播放模式
    /**
     * Starts at 50 and is updated only when touch stops on musicMixing. The value reaches the
     * presenter only when the mixing panel is closed with ib_mixing_over.
     */
    private int musicVolume = 50;//视频音频音量大小

    /**
     * Stays 50 until initTimeLineSeek sets it to half the duration. It is then updated when touch
     * stops on timeLineSeek, and ib_edit_over passes it to editVideo.
     */
    private int seekPosition = 50;

    /**
     * Set in onPause after the player is paused, and consumed by onTextureCreated. The presenter's
     * resume therefore runs only after initPlayer has received the new surface.
     */
    private boolean resumePlayerPending;
    /**
     * Written only by the save or finish button, then handed to playerView.setSyncPlayback in
     * onBackPressed. It keeps its last value until that button is tapped again.
     */
    private boolean finishAfterSave;

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gl_send;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
        mPresenter.init(this);
    }

    @Override
    public void initView() {
        // Request code 1 is used here. The request is asynchronous, so initView continues without
        // waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        mPresenter.initIntent();
        showGuideDialogs();
        // Registering here lets onTextureCreated, and with it player setup, fire once the preview
        // surface exists.
        playerView.setPlayerSurfaceListener(this);
        tuYaBtn.setOnClickListener(this);
        teXiaoBtn.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
        colorPickerView.setOnColorBackListener(this);
        tuyaView.setOnUpdatePaintColor(this);
        rg.setOnCheckedChangeListener(this);
        mRlUpload.setOnClickListener(this);
        mRlDrafts.setOnClickListener(this);
        mRlSave.setOnClickListener(this);
        mIVMusicCover.setOnClickListener(this);
        editOverIb.setOnClickListener(this);
        cutMusicBtn.setOnClickListener(this);
        musicDone.setOnClickListener(this);
        mixIngBtn.setOnClickListener(this);
        timeLineSeek.setOnSeekBarChangeListener(this);
        musicMixing.setOnSeekBarChangeListener(this);
        mTvAddTopic.setOnClickListener(this);
        mTvAtFriend.setOnClickListener(this);
        mIvCancalTopic.setOnClickListener(this);
        mLlTopic.setOnClickListener(this);
        mixingIB.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        filterDone.setOnClickListener(this);
        mLlAddVideoType.setOnClickListener(this);
        mTvAddVideoType.setOnClickListener(this);
        mIvAddVideoTypeCancle.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        startPlay.setOnClickListener(this);
        revokeIv.setOnClickListener(this);
        cleanAll.setOnClickListener(this);
        saveSendTv.setOnClickListener(this);
        progressBar.setMoveListener(this);
        mIbVoiceMixture.setOnClickListener(this);
        // The topic subscription is made before restoreSavedTopicAndType runs, and that restore
        // comes last, after initIntent has read the launch intent.
        subscribeChooseTopic();
        setfullScreen();
        restoreSavedTopicAndType();
    }

    /**
     * SEND_GUIDE steps from 0 to 1 to 2 as guides are dismissed. The flag is read once into
     * guideFlag, so one launch shows at most one guide. For example, with 0 stored, dismissing the
     * first guide writes 1, but the local guideFlag is still 0, so the second guide waits for the
     * next launch. Any value other than 0 or 1 shows nothing.
     */
    private void showGuideDialogs() {
        int guideFlag = SPUtils.getSharedIntData(this, "SEND_GUIDE");
        if(guideFlag == 0) {
            final ImageDialog guideDialog = new ImageDialog(this, R.style.FullScreenDialog, R.layout.layout_guide_music);
            guideDialog.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the first guide opens music selection, except when the launch intent
                    // carries IS_BIG true.
                    if(!getIntent().getBooleanExtra("IS_BIG", false)) {
                        mPresenter.selectedMusic();
                    }
                    if(!isFinishing())
                        guideDialog.dismiss();
                }
            });
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The flag is written on any dismissal, not only on a tap, so each guide is
                    // shown once even if the user closes it another way.
                    SPUtils.setSharedIntData(GLSendVideoActivity.this, "SEND_GUIDE", 1);
                }
            });
            if(!isFinishing()) {
                guideDialog.show();
            }
        }
        if(guideFlag == 1) {
            final ImageDialog guideDialog = new ImageDialog(this, R.style.FullScreenDialog, R.layout.layout_guide_particle);
            guideDialog.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the second guide goes straight into particle editing before the
                    // dialog closes.
                    setGrainMode(true);
                    if(!isFinishing())
                        guideDialog.dismiss();
                }
            });
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SPUtils.setSharedIntData(GLSendVideoActivity.this, "SEND_GUIDE", 2);
                }
            });
            if(!isFinishing()) {
                guideDialog.show();
            }
        }
    }

    private void subscribeChooseTopic() {
        // Each CHOOSE_TOPIC event is handled here. An event that is null or has an empty title is
        // ignored completely, including tracking.
        mRxManager.on("CHOOSE_TOPIC", new Action1() {
            @Override
            public void call(Object o) {
                ChooseTopic chooseTopic = (ChooseTopic) o;
                if(null != chooseTopic && !TextUtils.isEmpty(chooseTopic.getTitle())) {
                    // 不是创建话题就关闭对话框
                    if(!chooseTopic.isCreated()){
                        if (topicDialog !=null){
                            topicDialog.dismiss();
                        }
                    }

                    mPresenter.setChooseTipic(chooseTopic);
                    if(null != mTvAddTopic) {
                        showTopicTitle(chooseTopic.getTitle());
                    }
                    // The topic id is turned into a string by concatenation before it is tracked.
                    UmengEvents.trackVideoChallenge(GLSendVideoActivity.this, chooseTopic.gettId()+"");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the particle top layout is visible, onPause returns at once. The player view is
        // not paused, the panels are left as they are, and resumePlayerPending is not set.
        if(grainTopLayout.getVisibility() == View.VISIBLE)
            return;

        // Otherwise every sub-panel is closed and the toolbar is restored, so the screen comes
        // back in its plain state.
        setToolsVisible(true);
        setMusicCutMode(false);
        musicCutView.resetToStart();
        teXiaoLayout.setVisibility(View.GONE);
        tuYaLayout.setVisibility(View.GONE);
        mPresenter.onPlayerBack();

        // The view is paused and its face item released before the flag is set. The next texture
        // creation will then resume playback through the presenter.
        playerView.onPause();
        playerView.releaseFaceItem();
        resumePlayerPending = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the superclass destroy.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onTextureCreated(SurfaceTexture surface) {
        // Every new texture rebinds the player to that surface. Clearing the flag after the resume
        // keeps a later texture creation from resuming a second time without another pause.
        mPresenter.initPlayer(surface);
        if(resumePlayerPending) {
            mPresenter.onPlayerResume();
            resumePlayerPending = false;
        }
    }

    /**
     * The remaining surface callbacks do nothing; only surface creation drives the player.
     */
    @Override
    public void onTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onTextureReleased(SurfaceTexture surface) {

    }

    @Override
    public void onTextureDrawn(SurfaceTexture surface, int textureId) {

    }

    @Override
    public void onClick(View v) {
        // One handler serves every registered view, chosen by id. Ids not listed fall into default
        // and do nothing.
        switch (v.getId()) {
            case R.id.quitBtn:
                onBackPressed();
                break;
            case R.id.ib_mixing_over:
                setMixingMode(false);
                // Closing the mixing panel here is the only place where musicVolume is sent to the
                // presenter.
                mPresenter.setMusicMixing(musicVolume); // 设置原声音量
                break;

            case R.id.btn_music_cut:
                setMusicCutMode(true);
                setToolsVisible(false);
                // Cut mode is shown and the toolbar hidden before the presenter sets up the cut,
                // which receives musicCutIv.
                mPresenter.initCutMusic(musicCutIv);
                break;
            case R.id.music_done:
                setToolsVisible(true);
                setMusicCutMode(false);
                // setMusicCutMode(false) calls musicCutView.release() first. The value returned by
                // resetToStart is then what musicCutDone receives.
                mPresenter.musicCutDone(musicCutView.resetToStart());
                break;

            case R.id.but_gesture:
                setGrainMode(true);
                break;
            case R.id.but_texiao:
                showEffectLayout(); //显示特效界面
                break;
            case R.id.ib_edit_over:
                setToolsVisible(true);
                teXiaoLayout.setVisibility(View.GONE);
                // The effect is applied at seekPosition, the last timeline value kept when touch
                // stopped.
                mPresenter.editVideo(seekPosition);
                break;

            case R.id.ll_add_topic:
            case R.id.iv_cancel:
                // Tapping the topic container or its cancel icon restores the add-topic look and
                // makes the text tappable again, so it can open the picker.
                mLlTopic.setBackground(ContextCompat.getDrawable(GLSendVideoActivity.this, R.drawable.shape_challenge));
                mTvAddTopic.setText(getResources().getString(R.string.add_topic));
                mIvCancalTopic.setVisibility(View.GONE);
                mTvAddTopic.setClickable(true);
                break;
            case R.id.tv_add_topic:
                // The dialog is created lazily and kept, so later taps show the same instance.
                if (topicDialog == null) {
                    topicDialog = new TopicPickerDialog(getSupportFragmentManager(), GLSendVideoActivity.this);
                }
                topicDialog.show();
                break;
            case R.id.tv_at_friend:
                ToastUitl.showShort("@好友功能稍后开放...");
                break;
            case R.id.rl_save:
                mPresenter.saveToAlbum();
                break;
            case R.id.rl_drafts:
                // The drafts button is disabled before the save starts, which stops repeat taps.
                // setDraftClickable(true) is the view method that enables it again.
                setDraftClickable(false);
                mPresenter.saveDrafts(mEditText.getText().toString());
                break;

            case R.id.ll_add_video_type:
            case R.id.iv_video_type_cancle:
                mLlAddVideoType.setBackground(ContextCompat.getDrawable(GLSendVideoActivity.this, R.drawable.shape_challenge));
                mTvAddVideoType.setText(getResources().getString(R.string.add_video_type));
                mIvAddVideoTypeCancle.setVisibility(View.GONE);
                mTvAddVideoType.setClickable(true);
                // Unlike the topic reset above, this branch also clears the presenter's video
                // type.
                mPresenter.setVideoType(null);
                break;
            case R.id.tv_add_video_type:
                // Request code 1 is matched in onActivityResult to read the chosen type.
                startActivityForResult(ChooseVideoTypeActivity.class, 1);
                break;
            case R.id.rl_upload:
                // Particle data is copied into ParticleExportTask's static collections, replacing
                // their contents. When a source is null, that collection keeps whatever it held
                // before.
                if (playerView.getParticleList() != null){
                    ParticleExportTask.particlePoints.clear();
                    ParticleExportTask.particlePoints.addAll(playerView.getParticleList());
                }
                if (playerView.getmLQParticle() != null){
                    ParticleExportTask.particlesById.clear();
                    ParticleExportTask.particlesById.putAll(playerView.getmLQParticle());
                }
                // Connected but not on Wi-Fi: the user is asked first, and the upload starts only
                // from onConFirm. When there is no connection, or on Wi-Fi, the else branch
                // uploads directly.
                if(NetWorkUtils.isNetConnected(this) && !NetWorkUtils.isWifiConnected(this)) {
                    Resources res = getResources();
                    NormalDialog normalDialog = new NormalDialog(getSupportFragmentManager(),
                            res.getString(R.string.is_not_wifi_upload_video),
                            res.getString(R.string.continue_upload_video), res.getString(R.string.cancel), false);
                    normalDialog.show();
                    // 如果是非wifi网络，提醒是否继续上传视频
                    normalDialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                        @Override
                        public void onConFirm() {
                            // The title is trimmed, and whether the player view holds particles
                            // decides the merge path in the presenter.
                            mPresenter.mergeTyUpLoad(mEditText.getText().toString().trim(), playerView.hasParticles());
                        }
                    });
                } else {
                    mPresenter.mergeTyUpLoad(mEditText.getText().toString().trim(), playerView.hasParticles());
                }
                break;
            case R.id.but_voice_mixture:
                mPresenter.toVideoVoiceMixture(this);
                break;
            case R.id.but_music_mixing:
                setMixingMode(true);
                break;

            case R.id.iv_music_cover:
                mPresenter.selectedMusic();
                break;
            case R.id.filter_btn:
                setToolsVisible(false);
                filterLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.filter_done_layout:
                setToolsVisible(true);
                filterLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_save_send:
                // The button's meaning comes from its current text, which showOrHideParticleList
                // sets. With the save text, particle editing ends through onBackPressed with
                // finishAfterSave true. With the finish text, the particle list is shown again.
                if(saveSendTv.getText().toString().equals(getResources().getString(R.string.save))) {
                    finishAfterSave = true;
                    onBackPressed();
                } else {
                    finishAfterSave = false;
                    showOrHideParticleList(true);
                }
                break;
            case R.id.btn_revoke:
                // The next three cases act on the player view directly, with no presenter call.
                playerView.undoLastParticle();
                break;
            case R.id.clean_all_tv:
                playerView.clearParticles();
                break;
            case R.id.tv_save_play:
                playerView.playFromPosition(0);
                break;
            case R.id.btn_start_play:
                // The play button is hidden first, then playback starts with -1 passed as the
                // position.
                onStartRequested();
                playerView.playFromPosition(-1);
                break;
            default:
                break;

        }
    }

    /**
     * 设置粒子模式
     */
    private void setGrainMode(boolean enable) {
        /**
         * 如果是进来粒子编辑模式
         * 会隐藏其他布局。
         * 设置一些View显示
         * 刷新控件尺寸
         * 设置初始化状态....
         */
        if(enable) {
            // Entering particle mode hides the toolbar, gives the player view the presenter, and
            // shows the particle list, bar and buttons. It then shrinks the preview, pauses and
            // seeks to 0, and disables quit so that only back or the save button can leave.
            setToolsVisible(false);
            playerView.setPresenter(mPresenter);
            grainTopLayout.setVisibility(View.VISIBLE);
            showOrHideParticleList(true);
            progressBar.setVisibility(View.VISIBLE);
            grainButLayout.setVisibility(View.VISIBLE);
            // The preview height is set again after showOrHideParticleList set the same value, so
            // the size holds even if the list call changes.
            playerView.setPreViewSize(DisplayUtil.getScreenHeight(this) - DisplayUtil.dip2px(210));
            mPresenter.pausePlayer();
            mPresenter.playerSeekTo(0);
            quitBtn.setEnabled(false);
        } else {
            setToolsVisible(true);
            grainButLayout.setVisibility(View.GONE);
            grainTopLayout.setVisibility(View.GONE);
            showOrHideParticleList(false);
            progressBar.setVisibility(View.GONE);
            // On exit the preview returns to its full height, particle drawing is switched off in
            // the presenter, and quit is enabled again.
            playerView.setPreViewSize(playerView.getFullPreviewHeight());
            mPresenter.setGrainDraw(false);
            quitBtn.setEnabled(true);
        }
        // setGrain runs last in both branches, after the layout and size changes above.
        playerView.setGrain(enable);
    }

    private void setMixingMode(boolean enable){
        if(enable){
            // The drafts bar is hidden and shown here as well as inside setToolsVisible, so both
            // paths end in the same state.
            setToolsVisible(false);
            draftsLayoutl.setVisibility(View.GONE);
            mixingLayout.setVisibility(View.VISIBLE);
        }else {
            setToolsVisible(true);
            draftsLayoutl.setVisibility(View.VISIBLE);
            mixingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding also hides teXiaoLayout, but showing does not bring it back. quitBtn is only made
     * visible here and never hidden. utilLayout's visibility is what onBackPressed reads to detect
     * an open panel.
     */
    private void setToolsVisible(boolean enable) {
        if(enable) {
            draftsLayoutl.setVisibility(View.VISIBLE);
            utilLayout.setVisibility(View.VISIBLE);
            mTvMusicName.setVisibility(View.VISIBLE);
            quitBtn.setVisibility(View.VISIBLE);
        } else {
            draftsLayoutl.setVisibility(View.GONE);
            teXiaoLayout.setVisibility(View.GONE);
            utilLayout.setVisibility(View.GONE);
            mTvMusicName.setVisibility(View.GONE);
        }
    }

    private void setMusicCutMode(boolean enable) {
        if(enable) {
            musicCutView.setVisibility(View.VISIBLE);
            musicDone.setVisibility(View.VISIBLE);
            lrcView.setVisibility(View.VISIBLE);
            musicCutIv.setVisibility(View.VISIBLE);
            quitBtn.setVisibility(View.GONE);
        } else {
            musicDone.setVisibility(View.GONE);
            musicCutView.setVisibility(View.GONE);
            // Leaving cut mode releases the cut view, as well as hiding it.
            musicCutView.release();
            musicCutIv.setVisibility(View.GONE);
            lrcView.setVisibility(View.GONE);
            quitBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initCutMusicView(long startAudio, long audioTime, String audioPath, LrcInfo lrcInfo) {
        // The length is set before play starts from startAudio, with lrcView handed over for lyric
        // display.
        musicCutView.setVideoTime(audioTime);
        musicCutView.play(startAudio, audioPath, lrcView, lrcInfo);
    }

    @Override
    public void initLrcView(LrcInfo lrcInfo) {
        lrcView.setmLrcList(lrcInfo);
    }

    @Override
    public void setTitleAndTopicTitle(DraftsBean draftsBean) {
        // A null draft changes nothing. Each part (title, topic, type, doodle) is applied only
        // when present and non-empty.
        if(null != draftsBean) {
            // 设置话题描述
            if(null != mEditText && !TextUtils.isEmpty(draftsBean.getTitle())) {
                mEditText.setText(draftsBean.getTitle());
            }
            // 设置视频话题
            ChooseTopic chooseTopic = draftsBean.getTopicBean();
            if (null != chooseTopic) {
                mPresenter.setChooseTipic(chooseTopic);
                if (null != mTvAddTopic && !TextUtils.isEmpty(chooseTopic.getTitle())) {
                    // 设置话题名字
                    showTopicTitle(chooseTopic.getTitle());
                }
            }

            // 设置视频类型
            VideoType currentVideoType = draftsBean.getVideoType();
            if (null != currentVideoType) {
                mPresenter.setVideoType(currentVideoType);
                if (null != mTvAddVideoType && !TextUtils.isEmpty(currentVideoType.getName())) {
                    // 设置类型名字
                    showVideoTypeName(currentVideoType.getName());
                }
            }

            // 设置涂鸦位图
            if(!TextUtils.isEmpty(draftsBean.getTyBitmap())){
                // The doodle path stored in the draft is decoded from file into tuYaIvSave.
                tuYaIvSave.setImageBitmap(BitmapFactory.decodeFile(draftsBean.getTyBitmap()));
            }
        }
    }

    @Override
    public void showFilterView(FilterAdapter adapter) {
        mRlFilter.setVisibility(View.VISIBLE);
        // A new horizontal layout manager is attached on each call, before the adapter.
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFilterRecyclerView.setAdapter(adapter);
    }

    @Override
    public void changeFilter(String filterName) {
        playerView.setFilter(filterName);
    }

    @Override
    public void setPlayerViewFilter() {
        playerView.setIsLoad(true);
    }

    @Override
    public void showGrainListView(ParticleAdapter particleAdapter) {
        grainRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        grainRecycleView.setAdapter(particleAdapter);
    }

    @Override
    public void showGrainProgress(String videoUri, int videoTime) {
        progressBar.setVideoUri(videoUri);
        // The bar's maximum is the video time given by the presenter, and updatePlayerProgress
        // moves it within that range.
        progressBar.setMaxProgress(videoTime);
    }

    @Override
    public void updatePlayerProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * 该函数中进行粒子效果编辑模式与保存模式的切换。
     * @param show 是否显示粒子效果编辑模式，true显示，false显示保存模式。
     *
     * 如果是进入保存模式：
     * 其实是同时需要设置播放按钮，下部的粒子使用列表:MyVideoProgressBar,mPlayerView;
     * 首先调整progressBar在RelativeLayout中的布局模式。设置是否显示使用粒子列表。
     * 相应的调整mPlayerView的显示尺寸。然后进行presenet层的方法调用。渲染粒子图层。
     * 修改模式中“保存”“完成”的显示。
     *
     * 如果是进入编辑模式：
     * 其实是同时需要设置播放按钮，下部的粒子使用列表:MyVideoProgressBar,mPlayerView;
     * 首先调整progressBar在RelativeLayout中的布局模式。设置是否显示使用粒子列表。
     * 相应的调整mPlayerView的显示尺寸。
     * 修改模式中“保存”“完成”的显示。调用presenet函数实现，粒子view与播放同步显示。
     */
    @Override
    public void showOrHideParticleList(boolean show) {
        //输入模式
        if(show) {
            // List mode puts the 50 dp bar above the particle list with 12.5 dp side margins, and
            // shrinks the preview by 210 dp. setCurrentGrain(-1) drops any chosen particle.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(50));
            params.addRule(RelativeLayout.ABOVE, R.id.grain_recycle_view);
            params.setMarginStart(DisplayUtil.dip2px(12.5f));
            params.setMarginEnd(DisplayUtil.dip2px(12.5f));
            progressBar.setLayoutParams(params);
            grainRecycleView.setVisibility(View.VISIBLE);
            playerView.setPreViewSize(DisplayUtil.getScreenHeight(this) - DisplayUtil.dip2px(210));

            mPresenter.setCurrentGrain(-1);
            saveSendTv.setText(getResources().getString(R.string.save));
        } else {
            grainRecycleView.setVisibility(View.GONE);
            // Draw mode hides the list, pins the bar to the bottom, and gives the preview back 110
            // dp (minus 100 instead of 210). It then starts a particle group for the presenter's
            // current grain.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(50));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMarginStart(DisplayUtil.dip2px(12.5f));
            params.setMarginEnd(DisplayUtil.dip2px(12.5f));
            progressBar.setLayoutParams(params);
            playerView.setPreViewSize(DisplayUtil.getScreenHeight(this) - DisplayUtil.dip2px(100));
            playerView.initParticleGroup(mPresenter.getCurrentGrain());// 初始化一个粒子滤镜组
            saveSendTv.setText(getResources().getString(R.string.finish));
        }
        // Both modes end paused, with the play button shown.
        onPauseRequested();
        mPresenter.pausePlayer();
        // The right padding lines the undo icon up with the preview's right edge, less 35 px. For
        // example, on a 1080 px wide screen with a 720 px preview: (1080-720)/2-35 = 145.
        revokeIv.setPadding(0, 0, (DisplayUtil.getScreenWidth(this)-playerView.getPreviewWidth())/2 - 35, 0);
        // Drawing is enabled only in draw mode (show false) and disabled while the list is
        // showing.
        mPresenter.setGrainDraw(!show);

    }

    @Override
    public void addParticles(GrainBean group) {
        // addGrain returns the number of grains now on the bar. Any count above 0 shows the active
        // undo icon.
        int count = progressBar.addGrain(group);
        if(count > 0) {
            revokeIv.setImageResource(R.mipmap.particle_revoke_btn);
        } else {
            revokeIv.setImageResource(R.mipmap.particle_revoke_gray_btn);
        }
    }

    @Override
    public void revoke(int revokeCount) {
        // A positive remaining count removes only the last marker. A count of 0 clears the bar and
        // grays the undo icon.
        if(revokeCount > 0) {
            progressBar.removeLastGrain();
            revokeIv.setImageResource(R.mipmap.particle_revoke_btn);
        } else {
            progressBar.clearGrains();
            revokeIv.setImageResource(R.mipmap.particle_revoke_gray_btn);
        }

    }

    private void restoreSavedTopicAndType() {
        // Only launches not marked IS_DRAFTE restore the last topic and type from preferences;
        // drafts restore them through setTitleAndTopicTitle. The presenter is set even when a
        // stored value is null, which clears it.
        if(!getIntent().getBooleanExtra("IS_DRAFTE", false)) {
            ChooseTopic lastTopic = SPUtils.getObject(this, "TOPIC_INFO", ChooseTopic.class);
            VideoType lastType = SPUtils.getObject(this, "VIDEO_TYPE", VideoType.class);
            mPresenter.setChooseTipic(lastTopic);
            mPresenter.setVideoType(lastType);
            if(null != lastTopic && null != mTvAddTopic && !TextUtils.isEmpty(lastTopic.getTitle())) {
                // 设置话题名字
                showTopicTitle(lastTopic.getTitle());
            }
            if(null != lastType && null != mTvAddVideoType && !TextUtils.isEmpty(lastType.getName())) {
                // 设置类型名字
                showVideoTypeName(lastType.getName());
            }
        }
    }

    private void showTopicTitle(String title) {
        // Showing a chosen value makes the text non-clickable, so only the container or the cancel
        // icon can reset it.
        mTvAddTopic.setClickable(false);
        mIvCancalTopic.setVisibility(View.VISIBLE);
        mLlTopic.setBackground(ContextCompat.getDrawable(GLSendVideoActivity.this, R.drawable.shape_challenge_content));
        mTvAddTopic.setText(title);
    }

    private void showVideoTypeName(String name) {
        mTvAddVideoType.setClickable(false);
        mIvAddVideoTypeCancle.setVisibility(View.VISIBLE);
        mLlAddVideoType.setBackground(ContextCompat.getDrawable(GLSendVideoActivity.this,R.drawable.shape_challenge_content));
        mTvAddVideoType.setText(name);
    }

    @Override
    public void setDraftClickable(boolean enable) {
        // The enabled state and the background are changed together, so the button looks disabled
        // while it cannot be tapped.
        mRlDrafts.setEnabled(enable);
        if(enable) {
            mRlDrafts.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_button_drafts));
        } else {
            mRlDrafts.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_button_drafts_no_click));
        }
    }

    @Override
    public void showMusicName(MusicBean music) {
        MyUserBean curUser;
        // A music bean enables cut and mixing and shows "musicer(name)". A null bean disables both
        // and, when a user is logged in, shows the origin-music label with the user's nickname.
        if(null != music) {
            cutMusicBtn.setEnabled(true);
            mixIngBtn.setEnabled(true);
            mTvMusicName.setText(music.getMusicer()+"("+music.getMusic_name()+")");
            // The cover view is loaded twice, first through ImageLoaderUtils and then through
            // Glide with a circle transform. The cut-mode image gets only the Glide load.
            ImageLoaderUtils.displayRoundByDefault(this, mIVMusicCover,
                    music.getMusic_cover(), R.mipmap.default_video_music_cover,R.mipmap.default_video_music_cover);
            Glide.with(this).load(music.getMusic_cover())
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleBitmapTransformation(this)}).into(mIVMusicCover);
            Glide.with(this).load(music.getMusic_cover())
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleBitmapTransformation(this)}).into(musicCutIv);
        } else {
            cutMusicBtn.setEnabled(false);
            mixIngBtn.setEnabled(false);
            curUser = AppApplication.getCurrentUser();
            if(null != curUser) {
                mTvMusicName.setText(getResources().getString(R.string.origin_music) + curUser.getNickname());
            }
            ImageLoaderUtils.displayRound2(this, mIVMusicCover, R.mipmap.default_video_music_cover);
            Glide.with(this).load(Integer.valueOf(R.drawable.music_bg))
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleBitmapTransformation(this)}).into(musicCutIv);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this instance goes to the presenter's activityResult, not
        // through onActivityResult.
        mPresenter.activityResult(intent);
    }

    @Override
    public void onBackPressed() {
        // A hidden utilLayout means some panel is open. Every panel is then closed and playback
        // resumes, instead of leaving the screen.
        if(utilLayout.getVisibility() == View.GONE) {
            setToolsVisible(true);
            setMusicCutMode(false);
            setMixingMode(false);
            setGrainMode(false);
            // finishAfterSave tells the player view whether to sync playback. Only the save or
            // finish button changes it.
            playerView.setSyncPlayback(finishAfterSave);
            teXiaoLayout.setVisibility(View.GONE);
            tuYaLayout.setVisibility(View.GONE);
            draftsLayoutl.setVisibility(View.VISIBLE);
            mPresenter.onPlayerResume();
        } else {
            // Leaving the screen clears the topic and type both in the presenter and in
            // preferences, so the next non-draft launch restores nothing.
            mPresenter.setVideoType(null);
            mPresenter.setChooseTipic(null);
            SPUtils.setObject(this, "TOPIC_INFO", null);
            SPUtils.setObject(this, "VIDEO_TYPE", null);
            mPresenter.onBackPressed();
        }
    }

    //显示特效界面
    private void showEffectLayout() {
        setToolsVisible(false);
        teXiaoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.but_normal:
                playMode = 0;
                // The timeline is visible only for modes 1 and 2, but its current progress is
                // passed for every mode.
                timeLineSeek.setVisibility(View.GONE);
                break;
            case R.id.but_slow:
                playMode = 1;
                timeLineSeek.setVisibility(View.VISIBLE);
                break;
            case R.id.but_flash:
                playMode = 2;
                timeLineSeek.setVisibility(View.VISIBLE);
                break;
            case R.id.but_back:
                playMode = 3;
                timeLineSeek.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mPresenter.editVideoPlayer(playMode, timeLineSeek.getProgress());//设置播放模式
        // The mode number is turned into a string for tracking.
        UmengEvents.trackVideoSpecial(this, playMode+"");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The two seek bars are told apart by identity. Any bar other than musicMixing is treated
        // as the timeline and seeks the player at once.
        if(seekBar == musicMixing) {
            musicVolume = seekBar.getProgress();    // 原声音量
        } else {
            seekPosition = seekBar.getProgress();
            mPresenter.playerSeekTo(seekPosition);
        }
    }

    @Override
    public void onColorChanged(int a, int r, int g, int b) {
        // The picker's four channel values are packed into one ARGB int for the doodle paint.
        tuyaView.setPaintColor(Color.argb(a, r, g, b));
    }

    @Override
    public void onBackClick() {
        // The color returned by the doodle undo is shown back on the picker.
        colorPickerView.setBackColor(tuyaView.undo());
    }

    @Override
    public void onPaintClick() {
        // The doodle is written to a file. Only if that file exists are the overlay and the
        // presenter's path updated. The panel closes and the toolbar returns in either case.
        File paintBimap = new File(tuyaView.saveToFile());
        if(paintBimap.exists()) {
            tuYaIv.setVisibility(View.VISIBLE);
            tuYaIv.setImageBitmap(BitmapFactory.decodeFile(paintBimap.getAbsolutePath()));
            mPresenter.setTuYaPath(paintBimap.getAbsolutePath());
        }
        tuYaLayout.setVisibility(View.GONE);
        setToolsVisible(true);
    }

    @Override
    public void onPaintColorChanged(int color) {
        colorPickerView.setBackColor(color);
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
        // showLoading shows nothing, while stopLoading still cancels the shared loading dialog.
        LoadingDialog.cancelDialogForLoading();
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void initLoadBig(boolean loadBig) {
        // A big load disables music cut and the cover tap. False leaves both as they were.
        if(loadBig) {
            cutMusicBtn.setEnabled(false);
            mIVMusicCover.setEnabled(false);
        }
    }

    @Override
    public void uploadVideoSuccess(BaseRespose response) {
        // After an upload, the stored topic and type are cleared and an UPDATA_MY_CREATOR event is
        // posted. Upload is re-enabled, every activity is finished, and MainActivity is started
        // afresh.
        SPUtils.setObject(this, "TOPIC_INFO", null);
        SPUtils.setObject(this, "VIDEO_TYPE", null);
        ToastUitl.showShort(response.msg);
        RxBus.getInstance().post("UPDATA_MY_CREATOR", true);
        mRlUpload.setClickable(true);
        AppManager.getAppManager().finishAllActivity();
        startActivity(MainActivity.class);
    }

    @Override
    public void initTimeLineSeek(float duration, int width, int height) {
        // The float duration is cut to an int and the thumb starts at half. For example, 15000.0
        // gives max 15000 with progress and seekPosition 7500. For the ratio, 720x1280 gives
        // 0.5625.
        timeLineSeek.setMax((int)duration);
        timeLineSeek.setProgress((int)duration/2);
        seekPosition = (int)duration/2;
        playerView.setRatio((float) width/height);
    }

    @Override
    public void forbidUpLoad(boolean forbid) {
        // Only clickability changes here, not appearance.
        mRlUpload.setClickable(!forbid);
    }

    @Override
    public void onEffectSelected(MusicEffectBean model) {

    }

    public void dismissTopicDialog() {
        if(topicDialog != null) {
            topicDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored. RESULT_OK with request 1 sets the video type. Any other
        // non-null result reads the "path" extra and applies it only when that file exists.
        if(null != data) {
            if(resultCode == RESULT_OK && requestCode == 1) {
                // 选择视频类型
                VideoType videoType = (VideoType) data.getSerializableExtra("VIDEO_TYPE");
                if(null != videoType) {
                    mPresenter.setVideoType(videoType);
                    showVideoTypeName(videoType.getName());
                }
            } else {
                String path = data.getStringExtra("path");
                if(!TextUtils.isEmpty(path)&& SDKFileUtils.fileExist(path)) {
                    mPresenter.setVideoPath(path);
                }
            }
        }

    }

    @Override
    public void onPauseRequested() {
        // The play button shows while paused and hides once playback is requested.
        startPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartRequested() {
        startPlay.setVisibility(View.GONE);
    }

    @Override
    public void onSeek(int timeMs) {
        // Starting at timeMs and then pausing at once leaves the player positioned at the time
        // chosen on the progress bar.
        mPresenter.startPlayerToPosition(timeMs);
        mPresenter.pausePlayer();
    }
}
