/*
 * Builds the settings screen from SettingItem rows found inside mLinearLayout, shows the app name
 * and version, and handles logout. Each setup method sets a row's label and visible parts, and
 * most attach a click handler that opens another screen. The cache row clears data in place, and
 * the hidden cover row's switch stores its state in preferences. Logout goes through a
 * confirmation dialog whose confirm callback signs the user out of IM, push and QQ services,
 * resets the current user, posts RxBus events, clears HAS_LOGIN and returns to MainActivity.
 */
package com.taldatec.poq.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.DataCleanManager;
import com.jaydenxiao.common.commonutils.DeviceUtils;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.TaldaTecStatisticsUtil;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.jaydenxiao.common.shareandlogin.ShareBlock;
import com.taldatec.poq.R;
import com.taldatec.poq.api.ApiConstants;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.home.activity.InfoEditActivity;
import com.taldatec.poq.ui.webview.WebActiviy;
import com.taldatec.poq.view.SettingItem;
import com.taldatec.poq.view.SwitchButton;
import com.tencent.tauth.Tencent;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found by id in initViews; coverItem is hidden there while the other five stay visible.
     */
    private SettingItem coverItem;
    private SettingItem noMessageItem;
    private SettingItem feedbackItem;
    private SettingItem userAgreementItem;
    private SettingItem aboutUsItem;
    private SettingItem clearCacheItem;

    @Bind(R.id.layout_setting)
    LinearLayout mLinearLayout;

    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;

    /**
     * This class is its own click listener for mTvLogout and for the title bar's left image, and
     * onClick dispatches both by id.
     */
    @Bind(R.id.tv_logout)
    TextView mTvLogout;

    @Bind(R.id.tv_app_version)
    TextView mTvAppVersion;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Empty because this screen is declared with the raw BaseActivity type and uses no presenter.
     */
    @Override public void initPresenter() {

    }

    @Override public void initView() {
        initTitleBar();
        initViews();
    }

    private void initViews() {


        coverItem =  (SettingItem) mLinearLayout.findViewById(R.id.si_cover);
        DisplayUtil.getScreenWidth(this);
        // The cover row is hidden but still set up below, so its switch keeps its listener.
        coverItem.setVisibility(View.GONE);
        noMessageItem =  (SettingItem) mLinearLayout.findViewById(R.id.si_no_message);
        feedbackItem =  (SettingItem) mLinearLayout.findViewById(R.id.si_feadbak);
        userAgreementItem =  (SettingItem) mLinearLayout.findViewById(R.id.si_user_agreement);
        aboutUsItem =  (SettingItem) mLinearLayout.findViewById(R.id.si_about_us);
        clearCacheItem =  (SettingItem) mLinearLayout.findViewById(R.id.si_clear_cache);
        mTvLogout.setOnClickListener(this);
        // Builds a line of the form application name, space, localized version label, space,
        // version name.
        mTvAppVersion.setText(DeviceUtils.getApplicationName(this) + " " + getResources().getString(R.string.version) + " " + DeviceUtils.getVersionName(this));
        setupCoverSwitch();
        setupNoMessageItem();
        setupUserAgreementItem();
        setupFeedbackItem();
        setupAboutUsItem();
        setupClearCacheItem();


    }

    private void setupCoverSwitch() {
        coverItem.setItemContent(getResources().getString(R.string.mine_cover_setting));
        coverItem.setItemSwitchButtonVisible(true);
        coverItem.setLineVisible(true);
        coverItem.setItemMoreVisible(false);
        coverItem.setItemTextVisible(false);
        coverItem.setLineVisible(true);
        SwitchButton switchButton= coverItem.getSwitchButton();
        // IS_GIF_COVER defaults to true when nothing is stored, so the switch starts on for a
        // fresh install.
        if(SPUtils.getSharedBooleanData(this,"IS_GIF_COVER",true)){
            switchButton.setChecked(true);
        }else{
            switchButton.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so restoring the saved value
        // never writes back to preferences; every later toggle stores the new state.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                SPUtils.setSharedBooleanData(SettingActivity.this,"IS_GIF_COVER",isChecked);
            }
        });
    }

    private void setupNoMessageItem() {
        noMessageItem.setItemContent(getResources().getString(R.string.mine_message_setting));
        noMessageItem.setItemSwitchButtonVisible(false);
        noMessageItem.setItemMoreVisible(true);
        noMessageItem.setItemTextVisible(false);
        noMessageItem.setLineVisible(true);
        noMessageItem.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NoMessageActivity through BaseActivity's startActivity(Class) helper.
                startActivity(NoMessageActivity.class);
            }
        });
    }

    private void setupUserAgreementItem() {
        // Kept final so the click handler can pass the same text as WEB_TITLE, making the web page
        // title match the row label.
        final String userAgreementTitle = getResources().getString(R.string.mine_user_agreement);
        userAgreementItem.setItemContent(userAgreementTitle);
        userAgreementItem.setItemMoreVisible(true);
        userAgreementItem.setItemTextVisible(false);
        userAgreementItem.setLineVisible(true);
        userAgreementItem.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("WEB_TITLE",userAgreementTitle);
                bundle.putString("WEB_URL", ApiConstants.USER_AGREEMENT_URL);
                startActivity(WebActiviy.class, bundle);
            }
        });
    }

    private void setupFeedbackItem() {
        feedbackItem.setItemContent(getResources().getString(R.string.mine_feedback));
        feedbackItem.setItemMoreVisible(true);
        feedbackItem.setLineVisible(true);
        feedbackItem.setItemTextVisible(false);
        feedbackItem.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The feedback row opens InfoEditActivity with EDIT_INFO_ID set to 3.
                bundle.putInt("EDIT_INFO_ID", 3);
                startActivity(InfoEditActivity.class, bundle);
            }
        });
    }

    private void setupAboutUsItem() {
        final String aboutUsTitle = getResources().getString(R.string.mine_about_us);
        aboutUsItem.setItemContent(aboutUsTitle);
        aboutUsItem.setItemMoreVisible(true);
        aboutUsItem.setLineVisible(true);
        aboutUsItem.setItemTextVisible(false);
        aboutUsItem.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutUsActivity.class);
            }
        });
    }

    private void setupClearCacheItem() {
        clearCacheItem.setItemContent(getResources().getString(R.string.mine_clear_cache));
        clearCacheItem.setItemMoreVisible(false);
        clearCacheItem.setLineVisible(true);
        // The size text is computed once here and refreshed only after a successful clear.
        clearCacheItem.setItemText(DataCleanManager.getTotalCacheSize(this));
        clearCacheItem.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If clearAllCache returns false, the shown size and the toast are both skipped.
                if (DataCleanManager.clearAllCache(SettingActivity.this)) {
                    clearCacheItem.setItemText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                    ToastUitl.showShort(getResources().getString(R.string.clear_all_cache));
                }
            }
        });
    }



    private void initTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setTitleText(getResources().getString(R.string.mine_settings));
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_logout:
                confirmLogout();
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    private void confirmLogout() {
        // When HAS_LOGIN is not true the tap does nothing, so after a finished logout the dialog
        // no longer appears.
        if (SPUtils.getSharedBooleanData(this, "HAS_LOGIN")) {
            NormalDialog dialog = new NormalDialog(getSupportFragmentManager(),
                    getResources().getString(R.string.quit_app),
                    getResources().getString(R.string.confirm),
                    getResources().getString(R.string.cancel), false);
            // The dialog is shown only when it is not already showing; the callback is attached
            // right after and runs only when the user confirms.
            if (!dialog.isShow()) dialog.show();
            dialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                @Override public void onConFirm() {

                    // Sign-out runs in this order: IMUtil's hxLogout, push alias removal,
                    // replacing the current user with MyUserBean.getInstance(), the two RxBus
                    // posts, QQ logout, clearing HAS_LOGIN, opening MainActivity, the statistics
                    // call, then finish.
                    IMUtil.getInstall().hxLogout();
                    JPushInterface.deleteAlias(SettingActivity.this,0);
                    AppApplication.setCurrentUser(MyUserBean.getInstance());
                    //刷新红点
                    RxBus.getInstance().post("UPDATE_DOT", "UPDATE_DOT");

                    RxBus.getInstance().post("EXIT_APP", true);//通知退出登录
                    // TextUtils.equals accepts null, so a missing LOGIN_TYPE simply skips the QQ
                    // branch; an empty QQ app id skips it too.
                    if (TextUtils.equals(SPUtils.getSharedStringData(SettingActivity.this, "LOGIN_TYPE"), "QQ")) {
                        String qqAppId = ShareBlock.getInstance().getQQAppId();
                        if (!TextUtils.isEmpty(qqAppId)) {
                            Tencent mTencent = Tencent.createInstance(qqAppId, SettingActivity.this);
                            mTencent.logout(SettingActivity.this);
                        }
                    }
                    SPUtils.setSharedBooleanData(SettingActivity.this, "HAS_LOGIN", false);
                    startActivity(MainActivity.class);
                    TaldaTecStatisticsUtil.loginOut();
                    // Closes settings after MainActivity has been started.
                    finish();
                }
            });
        }
    }
}
