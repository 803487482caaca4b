/*
 * A bottom sheet whose layout, dim, outside-cancel and tag are set by chained setters and read
 * back through the overridden getters of BaseBottomDialog. The layout, dim, cancel flag and tag
 * are saved in onSaveInstanceState and restored in onCreate before the base onCreate runs. The
 * ViewListener and FragmentManager are not saved, so after recreation viewListener is null and
 * bindView does nothing.
 */
package com.jaydenxiao.common.bottomdialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Bottom sheet configured by chained setters: BottomDialog.create(fm).setLayoutRes(..)
 * .setViewListener(..).show(). The ViewListener fills the layout each time it is created.
 */
public class BottomDialog extends BaseBottomDialog {
    /**
     * Set only by create(); show() with no argument needs it, so a dialog built with the
     * constructor must use show(FragmentManager).
     */
    private FragmentManager fragmentManager;
    /**
     * These start from the base defaults: true, "base_bottom_dialog" and 0.2f.
     */
    private boolean cancelOutside = super.getCancelOutside();
    private String tag = super.getFragmentTag();
    private float dimAmount = super.getDimAmount();
    @LayoutRes
    private int layoutRes;
    private ViewListener viewListener;
    private static final String KEY_LAYOUT_RES = "bottom_layout_res";
    private static final String KEY_DIM = "bottom_dim";
    private static final String KEY_CANCEL_OUTSIDE = "bottom_cancel_outside";
    private static final String KEY_TAG = "bottom_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // No default here: onSaveInstanceState always writes this key, and a missing key gives
            // 0.
            layoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES);
            dimAmount = savedInstanceState.getFloat(KEY_DIM, dimAmount);
            cancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
            tag = savedInstanceState.getString(KEY_TAG, tag);
        }
        // Restoring first means the fields hold their values before onCreateView reads
        // getLayoutRes and getCancelOutside.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_LAYOUT_RES, layoutRes);
        outState.putFloat(KEY_DIM, dimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
        outState.putString(KEY_TAG, tag);
        super.onSaveInstanceState(outState);
    }

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindView(View v) {
        if (viewListener != null) {
            viewListener.bindView(v);
        }
    }

    /**
     * Must be called before show, because onCreateView inflates this resource.
     */
    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        this.viewListener = listener;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancel) {
        this.cancelOutside = cancel;
        return this;
    }

    public BottomDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BottomDialog setDimAmount(float dim) {
        this.dimAmount = dim;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    @Override
    public boolean getCancelOutside() {
        return cancelOutside;
    }

    @Override
    public String getFragmentTag() {
        return tag;
    }

    /**
     * Shows through the manager from create(), under the tag from getFragmentTag.
     */
    public BaseBottomDialog show() {
        show(fragmentManager);
        return this;
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
