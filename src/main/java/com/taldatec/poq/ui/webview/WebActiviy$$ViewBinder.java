/*
 * Fills the web activity's title bar and browser layout fields from views found by id in the given
 * source. findRequiredView fails when an id is absent, so the layout must contain both ids. Unbind
 * sets both fields back to null.
 */
package com.taldatec.poq.ui.webview;

import android.view.View;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.webview.BrowserLayout;
import com.taldatec.poq.R;

public class WebActiviy$$ViewBinder<T extends com.taldatec.poq.ui.webview.WebActiviy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mNormalTitleBar = (NormalTitleBar) finder.castView(finder.<View>findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'"), R.id.titleBar, "field 'mNormalTitleBar'");
        target.mBrowserLayout = (BrowserLayout) finder.castView(finder.<View>findRequiredView(source, R.id.common_web_browser_layout, "field 'mBrowserLayout'"), R.id.common_web_browser_layout, "field 'mBrowserLayout'");
    }

    @Override
    public void unbind(T target) {
        // Once unbound, the activity no longer holds these views and must not use the fields.
        target.mNormalTitleBar = null;
        target.mBrowserLayout = null;
    }
}
