/* Stand-in for the VideoListPlayer library (com.github.waynell:VideoListPlayer), which no registry serves. */
package com.waynell.videolist.visibility.scroll;

import com.waynell.videolist.visibility.items.ListItem;

public interface ItemsProvider {
    ListItem getListItem(int position);

    int listItemSize();
}
