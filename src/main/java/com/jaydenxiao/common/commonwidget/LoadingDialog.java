package com.jaydenxiao.common.commonwidget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

/**
 * The one loading dialog of the app: a spinner, or a progress ring that the caller fills through
 * dountProgress, with an optional message.
 */
public class LoadingDialog {
    private static Dialog mLoadingDialog;
    public static DonutProgress dountProgress;

    public static Dialog showDialogForLoading(Activity context) {
        return showDialogForLoading(context, null, true, true);
    }

    /**
     * @param isLoading true shows a spinner; false shows the progress ring, reachable as
     *                  dountProgress until the dialog is cancelled
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable, boolean isLoading) {
        cancelDialogForLoading();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (isLoading) {
            layout.addView(new ProgressBar(context));
        } else {
            dountProgress = new DonutProgress(context);
            layout.addView(dountProgress, new LinearLayout.LayoutParams(padding * 3, padding * 3));
        }
        if (msg != null) {
            TextView text = new TextView(context);
            text.setText(msg);
            layout.addView(text);
        }
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setContentView(layout);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
        dountProgress = null;
    }
}
