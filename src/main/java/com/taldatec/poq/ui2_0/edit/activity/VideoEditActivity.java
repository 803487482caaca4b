/*
 * Lets the user lay sound effects over a video: a PlayerView preview, a horizontal list of
 * categories, a four-column grid of sounds and a progress bar that marks the effects. The activity
 * is the view side of VideoEidtPresenter. It passes clicks, seeks and surface events to the
 * presenter, and the presenter calls back with categories, sounds, download state, playback
 * progress and the effect count. Picking a sound downloads it, adds it as an effect and plays from
 * 2000 before the effect's start. Every way out goes through onBackPressed, which returns the
 * presenter's save path with RESULT_OK.
 */
package com.taldatec.poq.ui2_0.edit.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MusicEffectBean;
import com.taldatec.poq.bean.VoiceCategory;
import com.taldatec.poq.ui.camera.adapter.VoiceCategoryAdapter;
import com.taldatec.poq.ui.camera.adapter.VoiceCategoryItemAdapter;
import com.taldatec.poq.ui.camera.view.PlayerView;
import com.taldatec.poq.ui.main.view.BetterRecyclerView;
import com.taldatec.poq.ui2_0.edit.mvp.contract.VideoEditContract;
import com.taldatec.poq.ui2_0.edit.mvp.modul.VideoEditModel;
import com.taldatec.poq.ui2_0.edit.mvp.presenter.VideoEidtPresenter;
import com.taldatec.poq.view.MyVideoProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditActivity extends BaseActivity<VideoEidtPresenter, VideoEditModel> implements View.OnClickListener, VoiceCategoryAdapter.VoiceCategoryListener, VoiceCategoryItemAdapter.VoiceCategoryItemListener, PlayerView.PlayerSurfaceListener, VideoEditContract.View, MyVideoProgressBar.ProgressListener {

    @Bind(R.id.player_view)
    PlayerView playerView;
    @Bind(R.id.rv_voice_category)
    BetterRecyclerView mRvVoiceCategory;
    @Bind(R.id.rv_voice_item)
    RecyclerView mRvItem;//特效列表
    @Bind(R.id.rl_add)
    RelativeLayout mRlAdd;
    @Bind(R.id.rl)
    RelativeLayout mRlRecyclerViewLayout;//特效viewpoint 和特效选择列表父布局
    @Bind(R.id.btn_add)
    Button mBtnAdd;//添加粒子特效按钮
    @Bind(R.id.iv_video_play)
    ImageView mIvVideoPlay;//视频播放暂停按钮
    @Bind(R.id.rl_video)
    RelativeLayout mRlVideoPlayer;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.iv_btn_cancel)
    ImageView mIvBtnCancle;
    @Bind(R.id.grain_seek)
    MyVideoProgressBar progressBar;
    @Bind(R.id.btn_revoke)
    ImageView mBtnRevoke;
    @Bind(R.id.tv_save_send)
    TextView saveTv;

    /**
     * Set in onPause. The next onTextureCreated resumes playback once and clears the flag.
     */
    private boolean wasPaused;//视频是否暂停
    /**
     * The categories and voices lists are handed to their adapters once. They are cleared and
     * refilled in place, so each adapter keeps the same list instance.
     */
    private List<VoiceCategory> categories = new ArrayList<>();
    private VoiceCategoryAdapter categoryAdapter;
    private List<VoiceCategory> voices = new ArrayList<>();
    private VoiceCategoryItemAdapter voiceAdapter;
    /**
     * Replaced on each successful download by the effect the presenter adds for that file.
     */
    private MusicEffectBean currentEffect;//当前选择的特效


    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_mixture;
    }

    @Override
    public void initPresenter() {
        // The presenter receives this view and the model before init runs.
        mPresenter.setVM(this, mModel);
        mPresenter.init(this);
    }

    @Override
    public void initView() {
        setfullScreen();

        // The preview size is 355 dp converted to pixels for the device.
        int previewSize = DisplayUtil.dip2px(355);
        playerView.setPreViewSize(previewSize);
        playerView.setPlayerSurfaceListener(this);
        playerView.setGrain(false);
        initCategoryList();
        initVoiceList();
        // Categories are requested only after both adapters exist, because getCategorySuccess
        // notifies categoryAdapter and goes on to request sounds.
        mPresenter.getCategories();

        mBtnAdd.setOnClickListener(this);
        mIvVideoPlay.setOnClickListener(this);
        mRlVideoPlayer.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        progressBar.setMoveListener(this);
        mBtnRevoke.setOnClickListener(this);
        mIvBtnCancle.setOnClickListener(this);


    }

    private void initCategoryList() {
        categoryAdapter = new VoiceCategoryAdapter(categories);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvVoiceCategory.setLayoutManager(linearLayoutManager);
        mRvVoiceCategory.setHasFixedSize(true);
        mRvVoiceCategory.setAdapter(categoryAdapter);
        categoryAdapter.setListener(this);

    }

    private void initVoiceList() {
        voiceAdapter = new VoiceCategoryItemAdapter(voices);
        // Sounds are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRvItem.setLayoutManager(layoutManager);
        mRvItem.setHasFixedSize(true);
        mRvItem.setAdapter(voiceAdapter);
        voiceAdapter.setListener(this);
    }

    @Override
    public void onTextureCreated(SurfaceTexture texture) {
        // A player is set up on every new texture. After a pause, the presenter is also told to
        // resume.
        mPresenter.initPlayer(texture);
        if (this.wasPaused) {
            mPresenter.onPlayerResume();
            this.wasPaused = false;
        }
    }

    @Override
    public void onTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onTextureReleased(SurfaceTexture texture) {
    }

    @Override
    public void onTextureDrawn(SurfaceTexture texture, int textureId) {
    }

    @Override
    public void onPauseRequested() {
        mIvVideoPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartRequested() {
        mIvVideoPlay.setVisibility(View.GONE);
    }


    // region Lifecycle
    @Override
    protected void onResume() {
        super.onResume();
        this.playerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared AppApplication player is stopped only if it exists. The presenter is then
        // told, the preview paused and wasPaused set for onTextureCreated.
        if (AppApplication.mediaPlayer != null) {
            AppApplication.mediaPlayer.stop();
        }
        mPresenter.onPlayerBack();
        this.playerView.onPause();
        this.wasPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is stopped again before the presenter is asked to release it.
        if (AppApplication.mediaPlayer != null) {
            AppApplication.mediaPlayer.stop();
        }
        mPresenter.onReleaseMediaPlayer();
    }
    // endregion

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
    }

    @Override
    public void getCategorySuccess(List<VoiceCategory> data) {
        // For data [A, B, C], A is marked as the chosen top item and A's sounds are requested. For
        // null or empty data the list stays empty and no sound request is made.
        categories.clear();
        if (!CollectionUtils.isNullOrEmpty(data)) {
            VoiceCategory category = data.get(0);
            category.setTopItemChoose(true);
            mPresenter.getVoicesByCategory(category.getId());
            categories.addAll(data);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryClick(VoiceCategory category) {
        categoryAdapter.selectCategory(category);
        mPresenter.getVoicesByCategory(category.getId());
    }

    @Override
    public void getVoicesByCategory(List<VoiceCategory> data) {
        voices.clear();
        // Local matches from searchLocalVoice take the place of the fetched list when there are
        // any. Otherwise the fetched list is shown as it is.
        List<VoiceCategory> localVoices = mPresenter.searchLocalVoice(data);
        if (!CollectionUtils.isNullOrEmpty(localVoices)) {
            voices.addAll(localVoices);
        } else {
            voices.addAll(data);
        }
        voiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, VoiceCategory category) {
        voiceAdapter.selectCategory(category);
        // The position travels to the presenter and comes back in downLoadVoiceSuccess, so only
        // that grid cell is refreshed.
        mPresenter.getMusic(position, category);

    }

    @Override
    public void downLoadVoiceStart() {
        LoadingDialog.showDialogForLoading(this, "Loading...", false, true);
    }

    @Override
    public void downLoadVoiceError() {
        LoadingDialog.cancelDialogForLoading();
    }

    @Override
    public void downLoadVoiceSuccess(int position, VoiceCategory category, File file) {
        LoadingDialog.cancelDialogForLoading();
        category.setLocal(true);
        voiceAdapter.notifyItemChanged(position);
        showPickerPanel(false);
        currentEffect = mPresenter.addMusicEffect(file.getAbsolutePath());
        progressBar.addMusicEffect(currentEffect);
        mPresenter.startMusicSeekTo((int) currentEffect.getStartTime() - 2000, true);
    }

    private void showPickerPanel(boolean isShow) {
        // The picker panel and the add panel always take turns, so when one is visible the other
        // is gone.
        mRlRecyclerViewLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRlAdd.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showGrainProgress(String videoPath, int videoLength) {
        progressBar.setVideoUri(videoPath);
        progressBar.setMaxProgress(videoLength);
    }

    @Override
    public void updatePlayerProgress(int current) {
        progressBar.setProgress(current);
    }

    @Override
    public void onVideoResume() {
        mIvVideoPlay.setVisibility(View.GONE);
    }

    @Override
    public void onVideoPause() {
        mIvVideoPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void revoke(int size) {
        // With a size of 1 or more the save text shows and the revoke icon is active. With 0 or
        // less, save hides and the icon turns grey.
        if (size > 0) {
            saveTv.setVisibility(View.VISIBLE);
            mBtnRevoke.setImageResource(R.mipmap.particle_revoke_btn);
        } else {
            saveTv.setVisibility(View.GONE);
            mBtnRevoke.setImageResource(R.mipmap.particle_revoke_gray_btn);
        }

    }

    @Override
    public void removeAllMusicEffect() {
        progressBar.clearMusicEffects();
        // Even after every effect is cleared, leaving still returns the presenter's save path.
        onBackPressed();
    }

    @Override
    public void onSeek(int progress) {
        mPresenter.onPlayerPause();
        mPresenter.startMusicSeekTo(progress, false);
    }

    @Override
    public void onEffectSelected(MusicEffectBean bean) {
        mPresenter.musicEffectRectChange(bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save_send:
                mPresenter.compileMusicEffects();
                break;
            case R.id.rl_video:
                mPresenter.onPlayerPause();
                onPauseRequested();
                break;
            case R.id.iv_video_play:
                // Play resumes through savePlay with -1, and the play button is hidden.
                mPresenter.savePlay(-1);
                onStartRequested();
                break;
            case R.id.btn_add:
                // Adding fixes the effect position in the presenter, opens the picker and pauses
                // playback.
                mPresenter.makeSureMusicEffectLoc();
                showPickerPanel(true);
                mPresenter.onPlayerPause();
                break;
            case R.id.iv_btn_cancel:
                // Cancel and revoke both remove the last effect from the presenter and then from
                // the bar, to keep the two in step. Cancel also reopens the picker and pauses.
                mPresenter.delMusicEffect();
                progressBar.removeLastMusicEffect();
                showPickerPanel(true);
                mPresenter.onPlayerPause();
                break;
            case R.id.btn_revoke:
                mPresenter.delMusicEffect();
                progressBar.removeLastMusicEffect();
                break;
        }
    }


    /**
     * 点击返回上一页面
     */
    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK with a "path" extra. finish is called directly, and the
        // default back handling is not used.
        Intent intent = new Intent();
        String outPutPath =mPresenter.getSaveVideoPath();
        intent.putExtra("path", outPutPath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
