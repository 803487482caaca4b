package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.jaydenxiao.common.commonutils.SPUtils;

/**
 * The login gate in front of actions that need an account. A logged-in user goes straight on
 * (onAlreadyLogin); anyone else gets the LoginDialog sheet, whose outcome is passed on.
 */
public class ActionSheetDialog {
    private final FragmentManager fragmentManager;
    private final Context context;
    private final ActionSheetListener listener;
    /**
     * Handed to LoginDialog.show: whether recommended users are offered after a login.
     */
    private final boolean showRecommend;
    private LoginDialog loginDialog;

    public ActionSheetDialog(FragmentManager fragmentManager, Context context, ActionSheetListener listener, boolean showRecommend) {
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.listener = listener;
        this.showRecommend = showRecommend;
    }

    public void show() {
        if (SPUtils.getSharedBooleanData(context, "HAS_LOGIN")) {
            listener.onAlreadyLogin();
            return;
        }
        if (loginDialog == null) {
            loginDialog = new LoginDialog(fragmentManager, context);
            loginDialog.setListener(new LoginDialog.LoginDialogListener() {
                @Override
                public void onLoginSuccess() {
                    listener.onLoginSuccess();
                }

                @Override
                public void onLoginCancel() {
                    // The sheet's cancel button leaves closing to its owner.
                    hide();
                    listener.onLoginCancel();
                }

                @Override
                public void onLoginError() {
                    listener.onLoginFail();
                }
            });
        }
        if (!loginDialog.isShowing()) {
            loginDialog.show(showRecommend);
        }
    }

    public void showDialog() {
        show();
    }

    /**
     * Closes the login sheet if it is up.
     */
    public void hide() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    public interface ActionSheetListener {
        /**
         * The user was already logged in; the action can go ahead.
         */
        void onAlreadyLogin();

        void onLoginFail();

        /**
         * The user has just logged in through the sheet; the action can go ahead.
         */
        void onLoginSuccess();

        void onLoginCancel();
    }
}
