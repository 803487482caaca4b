/* Stand-in for the VideoListPlayer library (com.github.waynell:VideoListPlayer), which no registry serves. */
package com.waynell.videolist.visibility.items;

import android.view.View;

/** A list row that plays while it is the most visible one. */
public interface ListItem {
    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
