package com.taldatec.poq.view.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A sliding menu on both sides. Its single child is a horizontal LinearLayout holding three
 * views: the left menu, the content and the right menu. The content fills the screen; each menu
 * is the screen width less a strip of content that stays in view. Letting go past half a menu
 * opens it, otherwise the content slides back.
 */
public class BinarySlidingMenu extends HorizontalScrollView {
    /**
     * The flag passed to OnMenuOpenListener: 0 for the left menu, 1 for the right.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final int screenWidth;
    private final int menuRightPadding;
    private int menuWidth;
    private boolean measured;
    private boolean leftOpen;
    private boolean rightOpen;
    private OnMenuOpenListener listener;

    public BinarySlidingMenu(Context context) {
        this(context, null);
    }

    public BinarySlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        menuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measured) {
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            menuWidth = screenWidth - menuRightPadding;
            ViewGroup left = (ViewGroup) wrapper.getChildAt(0);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
            ViewGroup right = (ViewGroup) wrapper.getChildAt(2);
            left.getLayoutParams().width = menuWidth;
            content.getLayoutParams().width = screenWidth;
            right.getLayoutParams().width = menuWidth;
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Starts on the content, with both menus closed.
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int scrollX = getScrollX();
            if (scrollX < menuWidth / 2) {
                smoothScrollTo(0, 0);
                setOpenState(true, false);
            } else if (scrollX > menuWidth + menuWidth / 2) {
                smoothScrollTo(menuWidth * 2, 0);
                setOpenState(false, true);
            } else {
                smoothScrollTo(menuWidth, 0);
                setOpenState(false, false);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setOpenState(boolean left, boolean right) {
        if (listener != null) {
            if (left != leftOpen) {
                listener.onMenuOpen(left, LEFT);
            }
            if (right != rightOpen) {
                listener.onMenuOpen(right, RIGHT);
            }
        }
        leftOpen = left;
        rightOpen = right;
    }

    public boolean isLeftMenuOpen() {
        return leftOpen;
    }

    public boolean isRightMenuOpen() {
        return rightOpen;
    }

    public void closeMenu() {
        smoothScrollTo(menuWidth, 0);
        setOpenState(false, false);
    }

    public void setOnMenuOpenListener(OnMenuOpenListener listener) {
        this.listener = listener;
    }

    public interface OnMenuOpenListener {
        /**
         * flag is LEFT or RIGHT.
         */
        void onMenuOpen(boolean isOpen, int flag);
    }
}
