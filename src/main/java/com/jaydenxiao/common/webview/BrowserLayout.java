/*
 * Builds a vertical browser view entirely in code: a 2dp horizontal progress bar on top, a WebView
 * that takes all remaining height, and a 44dp bar of back, forward and reload buttons. Page
 * loading drives the chrome: each progress report from the WebChromeClient moves the bar, hides it
 * once loading reaches 100, and re-enables the back and forward buttons from the WebView's
 * history. Callers load pages with loadUrl, step back with canGoBack and goBack, toggle the button
 * bar, and reach the WebView through getWebView for further setup.
 */
package com.jaydenxiao.common.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A WebView under a thin loading progress bar, with an optional bottom bar for back, forward and
 * reload.
 */
public class BrowserLayout extends LinearLayout {
    /**
     * These views are created once in init and never replaced, so the listeners and the public
     * methods can use them directly.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout controller;
    private ImageButton backButton;
    private ImageButton forwardButton;

    /**
     * Delegates with null attributes, so code-created and XML-inflated instances build the same
     * children.
     */
    public BrowserLayout(Context context) {
        this(context, null);
    }

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        // The horizontal style gives a determinate bar. A max of 100 matches the 0 to 100 range
        // that onProgressChanged reports.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2)));

        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while the page loads, for example at 45, and disappears
                // (GONE, so it takes no space) at 100.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                // Loading a page can add history entries, so the button states are refreshed on
                // every progress step.
                updateControllerState();
                super.onProgressChanged(view, newProgress);
            }
        });
        // Height 0 with weight 1 gives the WebView all the height that the 2dp bar and the 44dp
        // controller leave.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        controller = new LinearLayout(context);
        controller.setOrientation(HORIZONTAL);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        controller.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // The back and forward buttons are kept in fields so updateControllerState can enable and
        // disable them. The reload button is not kept, because it is never disabled.
        backButton = addControllerButton(android.R.drawable.ic_media_rew, new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        forwardButton = addControllerButton(android.R.drawable.ic_media_ff, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check makes a tap with no forward history do nothing.
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        addControllerButton(android.R.drawable.ic_menu_rotate, new OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        // Sets the starting state before any page loads; with no history yet, both buttons start
        // disabled. The buttons must already be assigned here, because updateControllerState
        // dereferences them.
        updateControllerState();
    }

    /**
     * Each button gets width 0 and weight 1, so the three buttons split the bar equally. Call this
     * only after controller exists.
     */
    private ImageButton addControllerButton(int icon, OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        controller.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    private void updateControllerState() {
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    /**
     * Converts dp to pixels for the current display. For example, at density 2.0, dp(44) gives 88
     * px. The cast truncates fractions.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * Does nothing when there is no history, so callers can use canGoBack first to decide whether
     * a back press should leave the screen instead.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void showBrowserController() {
        controller.setVisibility(VISIBLE);
    }

    /**
     * GONE removes the 44dp bar from layout, so the weighted WebView grows to fill that space.
     */
    public void hideBrowserController() {
        controller.setVisibility(GONE);
    }
}
