/*
 * Wraps a BottomDialog built from normal_dialog_layout into a confirm/cancel prompt, in either a
 * title-plus-content form or a single-text form. Each constructor configures the dialog and leaves
 * view lookup to the BottomDialog's bindView callback. There, initView fills in the texts and
 * registers this object as the click listener for both buttons. Clicks go through onClick to two
 * optional callbacks, and onClick dismisses the dialog itself only when no DialogCallback is set.
 */
package com.jaydenxiao.common.commonutils;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaydenxiao.common.R;
import com.jaydenxiao.common.bottomdialog.BottomDialog;

public class NormalDialog implements View.OnClickListener {

    private BottomDialog bottomDialog;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    /**
     * Optional and notified on confirm only. It runs before mListener and does not stop the
     * automatic dismiss.
     */
    private NormalDialogCallback listener;
    /**
     * Optional. When set, it receives both button clicks and takes over dismissing, because
     * onClick then never dismisses.
     */
    private DialogCallback mListener;

    public NormalDialog(FragmentManager fragmentManager, final String title, final String content, final String confirm, final String cancel) {
        // Because setCancelOutside is false, outside taps do not close the dialog, so only a
        // button or dismiss() closes it.
        bottomDialog = BottomDialog.create(fragmentManager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        initView(v, title, content, confirm, cancel);
                    }
                })
                .setLayoutRes(R.layout.normal_dialog_layout)
                .setDimAmount(0.3f)
                .setCancelOutside(false)
                .setTag("BottomDialog");
    }

    /**
     * Null or empty strings leave the layout's own text in place. tv_content is made visible only
     * for non-empty content; otherwise it keeps whatever visibility the layout gives it.
     */
    private void initView(View v, String title, String content, String confirm, String cancel) {
        mTvTitle = v.findViewById(R.id.title);
        mTvConfirm = v.findViewById(R.id.tv_confirm);
        mTvCancel = v.findViewById(R.id.tv_cancel);
        mTvContent = v.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(content);
        }

        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            mTvCancel.setText(cancel);
        }
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public NormalDialog(FragmentManager fragmentManager, final String content, final String confirm, final String cancel, final boolean isSingle) {
        bottomDialog = BottomDialog.create(fragmentManager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        initView(v, content, confirm, cancel, isSingle);
                    }
                })
                .setLayoutRes(R.layout.normal_dialog_layout)
                .setDimAmount(0.3f)
                .setCancelOutside(false)
                .setTag("BottomDialog");
    }

    /**
     * In this single-text variant the content goes into the title view, and tv_content is never
     * looked up or changed.
     */
    private void initView(View v, String content, String confirm, String cancel, boolean isSingle) {
        mTvTitle = v.findViewById(R.id.title);
        mTvConfirm = v.findViewById(R.id.tv_confirm);
        mTvCancel = v.findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(content)) {
            mTvTitle.setText(content);
        }
        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            mTvCancel.setText(cancel);
        }

        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public void show() {
        bottomDialog.show();
    }

    /**
     * Returns null until initView has run, since mTvConfirm is assigned only there.
     */
    public TextView getConfirmTv() {
        return mTvConfirm;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (listener != null) {
                listener.onConFirm();
            }
            // With a DialogCallback set, the dialog stays open after confirm, so the callback has
            // to call dismiss itself.
            if (mListener != null) {
                mListener.onConFirm();
            } else {
                dismiss();
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel ignores NormalDialogCallback. Without a DialogCallback it simply closes the
            // dialog.
            if (mListener != null) {
                mListener.onCancel();
            } else {
                bottomDialog.dismiss();
            }
        }
    }

    public void dismiss() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Reports the BottomDialog's isAdded state, or false when no dialog exists.
     */
    public boolean isShow() {
        if (bottomDialog != null) {
            return bottomDialog.isAdded();
        }
        return false;
    }

    public interface NormalDialogCallback {
        void onConFirm();
    }

    public void setNormalDialogCallback(NormalDialogCallback listener) {
        this.listener = listener;
    }

    public interface DialogCallback {
        void onConFirm();
        void onCancel();
    }

    public void setDialogCallback(DialogCallback listener) {
        this.mListener = listener;
    }
}
