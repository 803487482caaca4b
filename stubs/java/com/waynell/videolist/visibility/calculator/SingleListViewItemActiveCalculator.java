/* Stand-in for the VideoListPlayer library (com.github.waynell:VideoListPlayer), which no registry serves. */
package com.waynell.videolist.visibility.calculator;

import android.view.View;

import com.waynell.videolist.visibility.items.ListItem;
import com.waynell.videolist.visibility.scroll.ItemsPositionGetter;
import com.waynell.videolist.visibility.scroll.ItemsProvider;

/**
 * Keeps one list item active: the most visible one, once at least 70 % of it shows. The item
 * active before it is deactivated.
 */
public class SingleListViewItemActiveCalculator {

    private static final int ACTIVE_PERCENT = 70;

    private final ItemsProvider itemsProvider;
    private final ItemsPositionGetter positionGetter;
    private ListItem activeItem;
    private View activeView;
    private int activePosition = -1;

    public SingleListViewItemActiveCalculator(ItemsProvider itemsProvider, ItemsPositionGetter positionGetter) {
        this.itemsProvider = itemsProvider;
        this.positionGetter = positionGetter;
    }

    public void onScrollStateIdle() {
        calculateActiveItem();
    }

    public void onScrolled(int scrollState) {
        calculateActiveItem();
    }

    private void calculateActiveItem() {
        if (itemsProvider.listItemSize() == 0) {
            return;
        }
        int bestPosition = -1;
        int bestPercent = ACTIVE_PERCENT - 1;
        View bestView = null;
        ListItem bestItem = null;
        int last = positionGetter.getLastVisiblePosition();
        for (int position = positionGetter.getFirstVisiblePosition(); position >= 0 && position <= last; position++) {
            View view = positionGetter.findViewByPosition(position);
            ListItem item = itemsProvider.getListItem(position);
            int percent = visiblePercent(view);
            if (item != null && percent > bestPercent) {
                bestPercent = percent;
                bestPosition = position;
                bestView = view;
                bestItem = item;
            }
        }
        if (bestItem == null || (bestPosition == activePosition && bestItem == activeItem)) {
            return;
        }
        if (activeItem != null) {
            activeItem.deactivate(activeView, activePosition);
        }
        activeItem = bestItem;
        activeView = bestView;
        activePosition = bestPosition;
        bestItem.setActive(bestView, bestPosition);
    }

    private static int visiblePercent(View view) {
        if (view == null || view.getHeight() == 0 || !(view.getParent() instanceof View)) {
            return 0;
        }
        int parentHeight = ((View) view.getParent()).getHeight();
        int visible = Math.min(view.getBottom(), parentHeight) - Math.max(view.getTop(), 0);
        return Math.max(visible, 0) * 100 / view.getHeight();
    }
}
