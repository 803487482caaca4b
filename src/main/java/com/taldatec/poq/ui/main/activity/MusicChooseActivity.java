/*
 * Lets the user pick music from two tabs, held in the title bar's radio group, and swaps the
 * fragment in R.id.content when the tab changes. The title bar's radio group, tab indicator lines
 * and right-hand upload icon are fetched in initTitleBar, and initTabs depends on them. Playback
 * on the shared AppApplication.mediaPlayer is stopped, and a close event is posted, on back, on
 * pause, when the first tab is chosen and before the upload screen opens.
 */
package com.taldatec.poq.ui.main.activity;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.jaydenxiao.common.backhandlehelper.BackHandlerHelper;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.ui.found.fragment.LocalMusicFragment;
import com.taldatec.poq.ui.found.fragment.MusicChooseFragment;
import com.taldatec.poq.ui.main.fragment.FragmentSwitcher;

public class MusicChooseActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    private RadioGroup radioGroup;
    private RadioButton firstRadio;
    private View line1;
    private View line2;
    private BaseFragment currentFragment;
    private RelativeLayout lineContainer;
    /**
     * Taken from the IS_MAIN extra, true when missing; when true, leaving by back uses the add_out
     * exit animation.
     */
    private boolean isMain;

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_choose;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // initTitleBar must run before initTabs, which uses the radio group and first radio that
        // it fetches.
        isMain = getIntent().getBooleanExtra("IS_MAIN", true);
        initTitleBar();
        initTabs();

    }

    private void initTabs() {
        radioGroup.setOnCheckedChangeListener(this);
        firstRadio.setChecked(true);
        // The first tab starts on MusicChooseFragment; the returned fragment is kept so the next
        // switch knows which one to replace.
        currentFragment = FragmentSwitcher.switchTo(MusicChooseFragment.class, this, currentFragment, R
                .id.content);
    }

    private void initTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.music_back);
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setRbVisible(true);
        radioGroup = mNormalTitleBar.getRg();
        firstRadio = mNormalTitleBar.getRb1();
        mNormalTitleBar.setRightImagSrc(R.mipmap.upload_local_music);
        mNormalTitleBar.setRightImagVisibility(false);
        mNormalTitleBar.setOnRightImagListener(this);
        lineContainer = mNormalTitleBar.getRlLine();
        lineContainer.setVisibility(View.VISIBLE);
        line1 = mNormalTitleBar.getLine1();
        line2 = mNormalTitleBar.getLine2();
    }

    /**
     * Fragments get the back press first through BackHandlerHelper, and the activity handles it
     * only if none of them does. The exit animation and the stop of the music still run in both
     * cases.
     */
    @Override
    public void onBackPressed() {
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
        if (isMain) {
            overridePendingTransition(0, R.anim.add_out);
        }
        stopMusicAndClose();
    }

    /**
     * Stops playback whenever the screen leaves the foreground, including when another activity
     * opens on top.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopMusicAndClose();
    }

    /**
     * Stops the shared player only if it exists, but always posts true on CLOSE_MUSIC_STATUS so
     * subscribers can reset their play state.
     */
    private void stopMusicAndClose() {
        if (AppApplication.mediaPlayer != null) {
            AppApplication.mediaPlayer.stop();
        }
        RxBus.getInstance().post("CLOSE_MUSIC_STATUS", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.image_right:
                stopMusicAndClose();
                // Music is stopped before the upload screen opens.
                startActivity(UploadMusicActivity.class);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isOnResume=false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                updateTabIndicator(0);
                stopMusicAndClose();
                mNormalTitleBar.setRightImagVisibility(false);
                currentFragment = FragmentSwitcher.switchTo(MusicChooseFragment.class, this, currentFragment, R
                        .id.content);
                break;
            case R.id.rb2:
                updateTabIndicator(1);
                mNormalTitleBar.setRightImagVisibility(true);
                currentFragment = FragmentSwitcher.switchTo(LocalMusicFragment.class, this, currentFragment, R
                        .id.content);
                break;
        }
    }

    /**
     * Hides both lines and then shows the one for the index; any index other than 0 or 1 leaves
     * both hidden.
     */
    private void updateTabIndicator(int index) {
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        if (index == 0) {
            line1.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            line2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the IS_MAIN extra as read in initView; it is true unless the caller passed false.
     */
    public boolean isMain() {
        return isMain;
    }

}
