/*
 * Divides its width into equal tabs, one per TabModel, and draws each model's icon centred in its
 * tab plus a rounded pointer along the bottom edge. As the registered page-change listener of one
 * ViewPager it tracks the page index and scroll offset, so the pointer follows a drag
 * continuously. A finger lifted over a tab asks the pager for that page, and the pager's callbacks
 * then move the pointer.
 */
package com.taldatec.poq.view.navigatoion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.design.behavior.HideBottomViewOnScrollBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A row of tabs bound to a ViewPager. Each tab shows its model's icon, if any, and a pointer in
 * the model's colour slides under the current tab as the pager scrolls. Tapping a tab turns the
 * pager to it.
 */
public class NavigationTabBar extends View implements ViewPager.OnPageChangeListener {
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pointer = new RectF();
    /**
     * Held by reference as passed to setModels; the bar draws nothing while it is empty.
     */
    private ArrayList<TabModel> models = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * index is the left page of the pair being scrolled, and offset is how far, from 0 to 1, the
     * pager has moved towards the next one.
     */
    private int index;
    private float offset;

    public NavigationTabBar(Context context) {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(ArrayList<TabModel> models) {
        this.models = models;
        invalidate();
    }

    /**
     * Inside a CoordinatorLayout the bar slides away while content scrolls down and comes back
     * when it scrolls up.
     */
    public void setBehaviorEnabled(boolean enabled) {
        // Has an effect only when the view sits in a CoordinatorLayout, since other parents'
        // layout params are left alone; passing false removes the behaviour.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).setBehavior(enabled ? new HideBottomViewOnScrollBehavior<NavigationTabBar>() : null);
        }
    }

    public void setViewPager(ViewPager viewPager, int index) {
        // Detaching from the previous pager keeps two pagers from both driving the pointer.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.index = index;
        this.offset = 0;
        // The jump is not animated, so the pointer starts directly under the given tab.
        viewPager.setCurrentItem(index, false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !models.isEmpty() && viewPager != null) {
            // The tab index is x divided by the tab width; with 1000 px and 4 tabs each tab is 250
            // px, so a lift at x = 620 selects tab 2. The clamp covers lifts outside the bar.
            int tab = (int) (event.getX() / (getWidth() / (float) models.size()));
            viewPager.setCurrentItem(Math.max(0, Math.min(models.size() - 1, tab)));
        }
        // Returning true for every event, including the down, is what lets the up event reach this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models.isEmpty()) {
            return;
        }
        float tabWidth = getWidth() / (float) models.size();
        // Icons are square, half of the smaller of tab width and bar height; 250 px tabs in a 120
        // px bar give 60 px icons.
        int iconSize = Math.min((int) tabWidth, getHeight()) / 2;
        for (int i = 0; i < models.size(); i++) {
            Drawable icon = models.get(i).icon;
            if (icon != null) {
                int left = (int) (tabWidth * i + (tabWidth - iconSize) / 2);
                int top = (getHeight() - iconSize) / 2;
                icon.setBounds(left, top, left + iconSize, top + iconSize);
                icon.draw(canvas);
            }
        }
        // Clamped so the colour lookup stays inside the list when the pager has more pages than
        // models.
        int current = Math.min(index, models.size() - 1);
        pointerPaint.setColor(models.get(current).color);
        float height = dp(3);
        // Between pages the pointer straddles two tabs; at index 1 and offset 0.4 with 250 px tabs
        // its left edge is at 350.
        float left = tabWidth * (index + offset);
        pointer.set(left, getHeight() - height, left + tabWidth, getHeight());
        canvas.drawRoundRect(pointer, height / 2, height / 2, pointerPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        index = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public static class TabModel {
        private final Drawable icon;
        private final int color;

        TabModel(TabModelBuilder builder) {
            this.icon = builder.icon;
            this.color = builder.color;
        }

        public static class TabModelBuilder {
            private final Drawable icon;
            private final int color;

            public TabModelBuilder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public TabModel build() {
                return new TabModel(this);
            }
        }
    }
}
