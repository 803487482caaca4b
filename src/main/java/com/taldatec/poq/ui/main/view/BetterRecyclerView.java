/*
 * Changes only interception. It records where the tracked pointer went down. On a move before any
 * drag, it takes the gesture only when the movement passes the touch slop along an axis the layout
 * manager can scroll and is at least as large as the movement on the other axis. Once a drag is
 * running, and for all other actions, RecyclerView's own handling applies.
 */
package com.taldatec.poq.ui.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A RecyclerView that takes a drag from its children only when the drag runs along its own
 * scroll direction, so a horizontal list inside a vertical page keeps vertical drags for the page.
 */
public class BetterRecyclerView extends RecyclerView {
    /**
     * Id of the pointer whose start is tracked, or -1 until the first ACTION_DOWN.
     */
    private int scrollPointerId = -1;
    private int initialTouchX;
    private int initialTouchY;
    private final int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrollPointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, so 10.6 becomes 11.
                initialTouchX = (int) (e.getX() + 0.5f);
                initialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A finger that comes down later takes over, and the drag is then measured from
                // its own starting point.
                scrollPointerId = e.getPointerId(actionIndex);
                initialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                initialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(scrollPointerId);
                // The tracked pointer is absent from this event, so the move is not intercepted.
                if (index < 0) {
                    return false;
                }
                final int dx = (int) (e.getX(index) + 0.5f) - initialTouchX;
                final int dy = (int) (e.getY(index) + 0.5f) - initialTouchY;
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    LayoutManager layoutManager = getLayoutManager();
                    boolean canHorizontal = layoutManager != null && layoutManager.canScrollHorizontally();
                    boolean canVertical = layoutManager != null && layoutManager.canScrollVertically();
                    boolean startScroll = false;
                    // For a horizontal list with slop 8, dx 20 and dy 5 starts a scroll, but dx 20
                    // and dy 25 does not, so the vertical drag is not taken here.
                    if (canHorizontal && Math.abs(dx) > touchSlop && Math.abs(dx) >= Math.abs(dy)) {
                        startScroll = true;
                    }
                    if (canVertical && Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        startScroll = true;
                    }
                    // Even when the direction fits, super still makes the final call and updates
                    // RecyclerView's own drag state from this event.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}
