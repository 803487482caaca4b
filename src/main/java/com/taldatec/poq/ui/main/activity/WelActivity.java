/*
 * Shows a splash screen for a two-step countdown, then opens MainActivity and finishes. The
 * presenter fetches a banner, and requestSplashPicSuucess loads its image or a bundled fallback.
 * Tapping the image opens the banner's target instead of the main screen. The countdown, the skip
 * button and the banner paths all end in finish, and skipSplash decides whether gotoMain also
 * starts MainActivity.
 */
package com.taldatec.poq.ui.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BannerBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.main.mvp.contract.WelContract;
import com.taldatec.poq.ui.main.mvp.model.WelModel;
import com.taldatec.poq.ui.main.mvp.presenter.WelPresenter;
import com.taldatec.poq.ui.webview.WebActiviy;

import rx.Subscriber;

public class WelActivity extends BaseActivity<WelPresenter, WelModel> implements View.OnClickListener, WelContract.View {
    @Bind(R.id.tv_count_down)
    TextView mTvCountDown;
    @Bind(R.id.open_iv)
    SimpleDraweeView openGif;
    private BannerBean banner;
    /**
     * Set while a banner target is being launched, so gotoMain then only finishes and does not
     * open MainActivity on top of it.
     */
    private boolean skipSplash = false;


    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wel;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        setfullScreen();
        // Without a stored login flag, a default user from MyUserBean.getInstance() becomes the
        // current user.
        if (!SPUtils.getSharedBooleanData(this, "HAS_LOGIN")) {
            AppApplication.setCurrentUser(MyUserBean.getInstance());
        }
        // The banner request and the countdown start together; the countdown does not wait for the
        // banner reply.
        mPresenter.requestSplashPic();
        initCountdown();
    }

    private void initCountdown() {
        // Two-step countdown. Both completion and error go to gotoMain, so the splash always ends.
        // onNext shows the remaining number on the skip button. Held by mRxManager, so a splash
        // already left (skip, banner) does not open MainActivity again when the count ends.
        mRxManager.add(RxHelper.countdown(2)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        gotoMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        gotoMain();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        updateCountdown(integer);
                    }

                    public void updateCountdown(Integer number) {
                        if (number != null) {
                            mTvCountDown.setText(getResources().getString(R.string.skip) + " " + number);
                        }
                    }
                }));
        openGif.setOnClickListener(this);
        mTvCountDown.setOnClickListener(this);
    }

    private void gotoMain() {
        // finish runs in every case; only starting MainActivity depends on the flag.
        if (!skipSplash) {
            startActivity(MainActivity.class);
        }
        finish();
    }

    /**
     * 广告跳转
     */
    private void openBanner(BannerBean bannerBean) {
        skipSplash = true;
        String schema = bannerBean.getSchema();
        // A banner without a target behaves like the skip button: the flag is cleared so gotoMain
        // still opens MainActivity.
        if (TextUtils.isEmpty(schema)) {
            skipSplash = false;
            gotoMain();
        } else {
            Bundle bundle = new Bundle();
            // A schema with this prefix goes to the system as a VIEW intent. Any other schema is
            // treated as a web address and opened in WebActiviy with the banner title. Both paths
            // pass SKIP_SPLASH as true.
            if (schema.startsWith("miaolang")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
                intent.putExtra("SKIP_SPLASH", true);
                startActivity(intent);
            } else {
                bundle.putString("WEB_TITLE", bannerBean.getTitle());
                bundle.putString("WEB_URL", bannerBean.getSchema());
                bundle.putBoolean("SKIP_SPLASH", true);
                startActivity(WebActiviy.class, bundle);
            }
            // The splash finishes directly rather than through gotoMain, so MainActivity is not
            // started.
            finish();
        }
    }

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
    public void requestSplashPicSuucess(BannerBean splashPic) {
        this.banner = splashPic;
        // A null banner and a failed request both fall back to the bundled splash image. A banner
        // with an empty URL falls back as well, through loadSplashImage.
        if (this.banner != null) {
            loadSplashImage(this.banner.getUrl());
        } else {
            FrescoUtils.loadRes(openGif, R.mipmap.splash);
        }
    }

    @Override
    public void requestSplashPicFail() {
        FrescoUtils.loadRes(openGif, R.mipmap.splash);
    }

    /**
     * 显示图片
     */
    public void loadSplashImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            FrescoUtils.setImageURI(openGif, imageUrl);
        } else {
            FrescoUtils.loadRes(openGif, R.mipmap.splash);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_iv:
                // Taps that come before a banner arrives, or when none came, are ignored and the
                // countdown keeps running.
                if (this.banner != null) {
                    openBanner(this.banner);
                }
                break;
            case R.id.tv_count_down:
                // Skipping calls gotoMain directly; skipSplash is still false here unless a banner
                // was already opened.
                gotoMain();
                break;
        }
    }
}
