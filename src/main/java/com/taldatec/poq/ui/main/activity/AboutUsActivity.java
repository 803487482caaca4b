/*
 * Shows a screen with a back button in the title bar and one line made of the app name, the
 * version string resource and the version name.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.DeviceUtils;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * No presenter is set up, since the screen only shows device data.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftImagSrc(R.mipmap.back);
        // The activity is its own click listener, and onClick acts only for a view with id
        // iv_left, by going back.
        titleBar.setOnLeftImagListener(this);
        titleBar.setTitleText(getResources().getString(R.string.mine_about_us));
        TextView versionText = (TextView) findViewById(R.id.tv_app_version);
        // The three pieces are joined with single spaces: the name, then the version word from
        // resources, then the version name.
        versionText.setText(DeviceUtils.getApplicationName(this) + " " + getResources().getString(R.string.version) + " " + DeviceUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }
}
