/* Stand-in for the VideoListPlayer library (com.github.waynell:VideoListPlayer), which no registry serves. */
package com.waynell.videolist.visibility.scroll;

import android.view.View;

/** What the calculator reads of the list: the visible positions and the view at each. */
public interface ItemsPositionGetter {
    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    View findViewByPosition(int position);
}
