/*
 * Turns RecyclerView scroll-state changes into FrescoUtils pause and resume calls; onScrolled only
 * passes through to super.
 */
package com.taldatec.poq.ui.home.animation;

import android.support.v7.widget.RecyclerView;

import com.jaydenxiao.common.fresco.FrescoUtils;

/**
 * Pauses Fresco image loading while the list is dragged or settling and resumes it when idle.
 */

public class ScrollPauseListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Dragging and settling both pause loading, so a fling keeps it paused until the list
        // reaches idle; any other state leaves it unchanged.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                FrescoUtils.pause();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                FrescoUtils.pause();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                FrescoUtils.resume();
                break;
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

}
