package com.jaydenxiao.common.bottomdialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A DialogFragment shown as a full-width sheet along the bottom of the screen. Subclasses give
 * the layout and fill its views in bindView.
 */
public abstract class BaseBottomDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(getCancelOutside());
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public boolean getCancelOutside() {
        return true;
    }

    public String getFragmentTag() {
        return "base_bottom_dialog";
    }

    /**
     * Sheets are closed from network and login callbacks too, which can arrive while the screen
     * under them is stopped; the closing is then not kept in the saved state.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public BaseBottomDialog show(FragmentManager fragmentManager) {
        show(fragmentManager, getFragmentTag());
        return this;
    }
}
