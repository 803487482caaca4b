/*
 * Shows one web page in a BrowserLayout under a title bar, set up from intent extras. initView
 * reads the extras, gives the title bar a back icon and loads the url. It then installs a
 * WebViewClient that intercepts navigation: urls starting with "miaolang" either open in another
 * app or, for a transcribe link, first open a login action sheet. Back steps through the web
 * history before it leaves the activity. Activity results are posted on RxBus under one of two
 * tags, chosen by a stored flag.
 */
package com.taldatec.poq.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.MainHandler;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.webview.BrowserLayout;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.view.dialog.ActionSheetDialog;

/**
 * Description 网页
 */
public class WebActiviy extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.common_web_browser_layout)
    BrowserLayout mBrowserLayout;

    /**
     * Both come from the WEB_TITLE and WEB_URL extras and stay null when the intent or the extra
     * is missing.
     */
    private String title, url;
    /**
     * showBottomBar decides whether loadPage shows the browser controller. When skipSplash is set,
     * leaving the page opens MainActivity first. Both default to false.
     */
    private boolean showBottomBar , skipSplash;
    /**
     * Built on the first transcribe link and reused for every later one.
     */
    private ActionSheetDialog loginSheet;
    private String transcribeUrl;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Extras must be read first, because loadPage uses title, url and showBottomBar.
        readIntentExtras();
        initTitleBar();
        loadPage();
        // From here on, navigations the WebView offers to its client go through WebViewClientImpl
        // and not the default handling.
        mBrowserLayout.getWebView().setWebViewClient(new WebViewClientImpl());
    }

    private void readIntentExtras() {

        Intent intent = getIntent();
        if (intent != null){
            title = intent.getStringExtra("WEB_TITLE");
            url = intent.getStringExtra("WEB_URL");
            showBottomBar = intent.getBooleanExtra("IS_SHOW_BOTTOM_BAR",false);
            skipSplash= intent.getBooleanExtra("SKIP_SPLASH",false);
        }

    }

    private void initTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setOnLeftImagListener(this);
    }

    /**
     * 加载url
     */
    private void loadPage() {
        // A null or empty title falls back to the website string resource.
        if (!TextUtils.isEmpty(title)) {
            mNormalTitleBar.setTitleText(title);
        }else {
            mNormalTitleBar.setTitleText(getResources().getString(R.string.website));
        }

        // With a null or empty url nothing is loaded, and a short toast reports the failure.
        if (!TextUtils.isEmpty(url)) {
            mBrowserLayout.loadUrl(url);
        }else {
            ToastUitl.showShort(getResources().getString(R.string.getURLfail));
        }

        if (!showBottomBar){
            mBrowserLayout.hideBrowserController();
        }else {
            mBrowserLayout.showBrowserController();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and leaves the activity only when there is no
        // earlier page.
        if (mBrowserLayout.canGoBack()) {
            mBrowserLayout.goBack();
        }else{
            // MainActivity is started before this activity finishes.
            if (skipSplash) {
                startActivity(MainActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // initTitleBar registers this listener on the title bar's left image, whose click
            // arrives here with the iv_left id.
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    private class WebViewClientImpl extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            MainHandler.getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    if (url.startsWith("miaolang")) {
                        String[] args = url.split("/");
                        if (TextUtils.equals("transcribe", args[2])) {
                            // The dialog is built once and kept. Its listener opens the url of the
                            // most recently tapped transcribe link.
                            transcribeUrl = url;
                            if (loginSheet == null) {
                                // Both onAlreadyLogin and onLoginFail open the stored transcribe
                                // url, while success and cancel do nothing.
                                loginSheet = new ActionSheetDialog(getSupportFragmentManager(), WebActiviy.this, new ActionSheetDialog.ActionSheetListener() {
                                    @Override
                                    public void onAlreadyLogin() {
                                        openExternalUrl(transcribeUrl);
                                    }

                                    @Override
                                    public void onLoginFail() {
                                        openExternalUrl(transcribeUrl);
                                    }

                                    @Override
                                    public void onLoginSuccess() {

                                    }

                                    @Override
                                    public void onLoginCancel() {

                                    }
                                }, false);
                            }
                            loginSheet.show();
                        } else {
                            // Any other miaolang url goes straight to an external app.
                            openExternalUrl(url);
                        }
                    }

                }
            });
            return true;
        }
    }

    private void openExternalUrl(String url) {
        // ACTION_VIEW hands the url to another app. startActivity throws ActivityNotFoundException
        // if no app can handle it, in which case nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The IS_SHARE preference picks the tag: MAIN_ACTIVIT_RESULT when it is true,
     * MAIN_ACTIVIT_RESULT_LOGIN otherwise. In both cases the request code, result code and data
     * are wrapped unchanged in a ShareResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SPUtils.getSharedBooleanData(this, "IS_SHARE")) {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT", new ShareResult(requestCode, resultCode, data));
        } else {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN", new ShareResult(requestCode, resultCode, data));
        }
    }


}
