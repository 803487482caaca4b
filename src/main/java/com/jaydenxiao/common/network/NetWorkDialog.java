/*
 * Shows a "no network" prompt from one shared instance, and a call made while the previous prompt
 * is still showing does nothing. showNetWorkDialog builds a NormalDialog on the activity's
 * fragment manager. Its confirm action opens the wireless settings and then closes the dialog.
 */
package com.jaydenxiao.common.network;

import android.content.Context;

import com.jaydenxiao.common.R;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.NormalDialog;

public class NetWorkDialog {

    /**
     * Holds the last dialog built, so a later call can ask whether it is still showing.
     */
    private NormalDialog normalDialog;
    private static NetWorkDialog instance;

    private NetWorkDialog() {

    }

    /**
     * Synchronized, so two threads making the first call at once cannot each create an instance.
     */
    public static synchronized NetWorkDialog getInstance() {
        if (instance == null) {
            instance = new NetWorkDialog();
        }
        return instance;
    }

    /**
     * 通知打开网络
     */
    public void showNetWorkDialog(final Context mContext) {
        // mContext must be a BaseActivity or this cast throws. A dialog that is still showing is
        // kept, and no second one is built.
        if (normalDialog != null && normalDialog.isShow()) {
            return;
        }
        normalDialog = new NormalDialog(((BaseActivity) mContext).getSupportFragmentManager(),
                mContext.getResources().getString(R.string.have_no_net),
                mContext.getResources().getString(R.string.to_open_setting),
                mContext.getResources().getString(R.string.cancel), false);
        if (!normalDialog.isShow()) {
            normalDialog.show();
        }
        // The callback is attached after show(). Only the confirm action is handled here.
        normalDialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {

            @Override
            public void onConFirm() {
                NetWorkUtils.openWirelessSettings(mContext);
                normalDialog.dismiss();
            }
        });
    }
}
