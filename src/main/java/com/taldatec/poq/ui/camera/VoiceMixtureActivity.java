/*
 * Lets the user lay music effects over a video. A horizontal category list and a four-column voice
 * grid feed the presenter, which loads categories and voices, downloads a chosen voice, adds it as
 * an effect and drives playback on the PlayerView's texture. The activity mostly relays clicks and
 * callbacks between its views, the presenter and the MyVideoProgressBar timeline, and switches
 * between the voice panel and the add panel. On leaving, it returns the presenter's save path as
 * the "path" extra.
 */
package com.taldatec.poq.ui.camera;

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
import com.taldatec.poq.ui2_0.edit.mvp.contract.VideoEditContract;
import com.taldatec.poq.ui2_0.edit.mvp.modul.VideoEditModel;
import com.taldatec.poq.ui.camera.mvp.VoiceMixturePresenter;
import com.taldatec.poq.ui.camera.view.PlayerView;
import com.taldatec.poq.ui.main.view.BetterRecyclerView;
import com.taldatec.poq.view.MyVideoProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceMixtureActivity extends BaseActivity<VoiceMixturePresenter, VideoEditModel>
        implements View.OnClickListener, VoiceCategoryAdapter.VoiceCategoryListener
        , VoiceCategoryItemAdapter.VoiceCategoryItemListener, VideoEditContract.View
        , PlayerView.PlayerSurfaceListener, MyVideoProgressBar.ProgressListener {

    /**
     * Backs categoryAdapter and is refilled in place by getCategorySuccess, so the adapter keeps
     * the same list.
     */
    private List<VoiceCategory> categories = new ArrayList<>();
    private VoiceCategoryAdapter categoryAdapter;

    /**
     * Backs voiceAdapter and holds the voices of the currently chosen category.
     */
    private List<VoiceCategory> voices = new ArrayList<>();
    private VoiceCategoryItemAdapter voiceAdapter;

    /**
     * The effect added by the last successful download; its start time sets where playback seeks.
     */
    private MusicEffectBean currentEffect;
    /**
     * Set in onPause and cleared in onTextureCreated, so a resume waits until initPlayer has the
     * new texture.
     */
    private boolean needsPlayerResume;

    @Bind(R.id.player_view)
    PlayerView playerView;

    @Bind(R.id.rv_voice_category)
    BetterRecyclerView mRvVoiceCategory;

    @Bind(R.id.rv_voice_item)
    RecyclerView mRvItem;

    @Bind(R.id.rl)
    RelativeLayout mRlRecyclerViewLayout;

    @Bind(R.id.rl_add)
    RelativeLayout mRlAdd;

    @Bind(R.id.btn_add)
    Button mBtnAdd;

    @Bind(R.id.iv_video_play)
    ImageView mIvVideoPlay;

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
    TextView saveTv;  //保存并发送按钮

    @Override
    protected boolean isSetSwipeBack() {
        //关闭右滑退出功能
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_mixture;
    }

    @Override
    public void initPresenter() {
        // setVM comes before init so the presenter already has its view and model while it sets
        // up.
        mPresenter.setVM(this, mModel);
        mPresenter.init(this);
    }

    @Override
    public void initView() {
        setfullScreen();

        //预览图片分辨率
        playerView.setPreViewSize(DisplayUtil.dip2px(355));

        playerView.setPlayerSurfaceListener(this);
        // Touches on the view neither drive playback nor draw particles here; the play button does.
        playerView.setGrain(false);

        setupCategoryList();
        setupVoiceList();  //设置音色item视图
        // The adapters are attached first, so the category callback has a list to fill.
        mPresenter.getCategories();  //获取音色category

        mBtnAdd.setOnClickListener(this);
        mIvVideoPlay.setOnClickListener(this); // 视频开始播放监听
        mRlVideoPlayer.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        progressBar.setMoveListener(this);
        mBtnRevoke.setOnClickListener(this);
        mIvBtnCancle.setOnClickListener(this);
    }

    private void setupCategoryList() {   //分类音频
        categoryAdapter = new VoiceCategoryAdapter(categories);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvVoiceCategory.setLayoutManager(mLayoutManager);
        mRvVoiceCategory.setHasFixedSize(true);
        mRvVoiceCategory.setAdapter(categoryAdapter);
        categoryAdapter.setListener(this);
    }

    private void setupVoiceList() {   //音频item设置
        voiceAdapter = new VoiceCategoryItemAdapter(voices);
        // Four voices per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRvItem.setLayoutManager(layoutManager);
        mRvItem.setHasFixedSize(true);
        mRvItem.setAdapter(voiceAdapter);
        voiceAdapter.setListener(this);
    }

    @Override
    public void onTextureCreated(SurfaceTexture surfaceTexture) {
        // The player is set up on every new texture, and a resume deferred by onPause runs only
        // after that.
        mPresenter.initPlayer(surfaceTexture);
        if (needsPlayerResume) {
            mPresenter.onPlayerResume();
            needsPlayerResume = false;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the app-wide media player so no music keeps playing while hidden, then pauses the
        // presenter and view and flags a resume for the next texture.
        if(AppApplication.mediaPlayer!=null){
            AppApplication.mediaPlayer.stop();
        }

        mPresenter.onPlayerBack();
        playerView.onPause();
        needsPlayerResume = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(AppApplication.mediaPlayer!=null){
            AppApplication.mediaPlayer.stop();
        }
        mPresenter.onReleaseMediaPlayer();
    }

    @Override
    public void getCategorySuccess(List<VoiceCategory> voiceCategories) {
        categories.clear();
        // A non-empty result marks the first category as chosen and requests its voices at once; a
        // null or empty result leaves the list empty.
        if (!CollectionUtils.isNullOrEmpty(voiceCategories)) {
            VoiceCategory resultCategory = voiceCategories.get(0);
            resultCategory.setTopItemChoose(true);
            mPresenter.getVoicesByCategory(resultCategory.getId());
            categories.addAll(voiceCategories);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryClick(VoiceCategory item) {
        categoryAdapter.selectCategory(item);
        mPresenter.getVoicesByCategory(item.getId());
    }  //点击分类item

    @Override
    public void getVoicesByCategory(List<VoiceCategory> voiceCategories) {  //获取音频列表
        voices.clear();
        // Voices the presenter finds locally replace the fetched ones when any are found;
        // otherwise the fetched list is shown.
        List<VoiceCategory> localVoices = mPresenter.searchLocalVoice(voiceCategories);
        List<VoiceCategory> result = CollectionUtils.isNullOrEmpty(localVoices) ? voiceCategories : localVoices;
        voices.addAll(result);
        voiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, VoiceCategory voiceCategory) {
        voiceAdapter.selectCategory(voiceCategory);
        mPresenter.getMusic(position, voiceCategory);
    }

    @Override
    public void downLoadVoiceStart() {
        LoadingDialog.showDialogForLoading(this,"Loading...", false, true);
    }  //音频item下载等待

    @Override
    public void downLoadVoiceError() {
        LoadingDialog.cancelDialogForLoading();
    }

    @Override
    public void downLoadVoiceSuccess(int position, VoiceCategory voiceCategory, File file) {
        LoadingDialog.cancelDialogForLoading();
        // Marks the voice as stored so its cell redraws, switches to the add panel, and adds the
        // file as an effect on the timeline. It then seeks 2000 ms before the effect's start, e.g.
        // an effect starting at 5000 ms plays from 3000.
        voiceCategory.setLocal(true);
        voiceAdapter.notifyItemChanged(position);
        setMusicPanelVisible(false);  //隐藏音色列表，显示添加面板
        currentEffect = mPresenter.addMusicEffect(file.getAbsolutePath());
        progressBar.addMusicEffect(currentEffect);
        mPresenter.startMusicSeekTo((int) currentEffect.getStartTime()-2000, true);
    }


    @Override
    public void showGrainProgress(String VideoPath, int maxProgress) {
        progressBar.setVideoUri(VideoPath);
        progressBar.setMaxProgress(maxProgress);
    }

    @Override
    public void updatePlayerProgress(int position) {
        progressBar.setProgress(position);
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
        // Any remaining effect shows the save button and the active undo icon; none hides saving
        // and greys the icon.
        if(size>0){
            saveTv.setVisibility(View.VISIBLE);
            mBtnRevoke.setImageResource(R.mipmap.particle_revoke_btn);
        }else {
            saveTv.setVisibility(View.GONE);
            mBtnRevoke.setImageResource(R.mipmap.particle_revoke_gray_btn);
        }
    }


    @Override
    public void removeAllMusicEffect() {
        progressBar.clearMusicEffects();
        // Leaving after clearing still returns the save path through onBackPressed.
        onBackPressed();
    }

    @Override
    public void onSeek(int value) {
        // Dragging the timeline pauses playback, then seeks the music with false, unlike the
        // download path, which passes true.
        mPresenter.onPlayerPause();
        mPresenter.startMusicSeekTo(value, false);
    }

    @Override
    public void onEffectSelected(MusicEffectBean effectBean) {
        mPresenter.musicEffectRectChange(effectBean);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save_send:
                mPresenter.compileMusicEffects();   //合并音乐特效
                break;
            case R.id.iv_video_play:
                mPresenter.savePlay(-1);
                onStartRequested();
                break;
            case R.id.rl_video:
                mPresenter.onPlayerPause();
                onPauseRequested();
                break;
            // Pauses playback and shows the voice panel once the presenter settles the current
            // effect's place.
            case R.id.btn_add:
                mPresenter.makeSureMusicEffectLoc();
                setMusicPanelVisible(true);
                mPresenter.onPlayerPause();
                break;
            // Drops the newest effect from both the presenter and the timeline, then reopens the
            // voice panel and pauses.
            case R.id.iv_btn_cancel:
                mPresenter.delMusicEffect();
                progressBar.removeLastMusicEffect();
                setMusicPanelVisible(true);
                mPresenter.onPlayerPause();
                break;
            // Drops the newest effect in both places but leaves the panels as they are.
            case R.id.btn_revoke:
                mPresenter.delMusicEffect();
                progressBar.removeLastMusicEffect();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit reports RESULT_OK with the current save path, whether or not any effect was
        // compiled.
        Intent back = new Intent();
        back.putExtra("path",mPresenter.getSaveVideoPath());
        setResult(RESULT_OK, back);
        finish();
    }

    /**
     * Size changes, releases and draws of the texture need no handling here.
     */
    @Override
    public void onTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onTextureReleased(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onTextureDrawn(SurfaceTexture surfaceTexture, int textureId) {

    }

    @Override
    public void onPauseRequested() {
        mIvVideoPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartRequested() {
        mIvVideoPlay.setVisibility(View.GONE);
    }

    private void setMusicPanelVisible(boolean visible) {
        // Shows exactly one of the voice panel and the add panel.
        mRlRecyclerViewLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRlAdd.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading(String message){}

    @Override
    public void stopLoading(){}

    @Override
    public void showErrorTip(String msg){}
}
