/* Stand-in for the IRecyclerView library (com.aspsine:irecyclerview, a fork), which no registry serves. */
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
