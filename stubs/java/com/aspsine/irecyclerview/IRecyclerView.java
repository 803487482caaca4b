/* Stand-in for the IRecyclerView library (com.aspsine:irecyclerview, a fork), which no registry serves. */
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;

import java.util.List;

/**
 * A RecyclerView whose adapter (setIAdapter) is wrapped with four extra rows: the refresh header
 * (position 0), the header container (1), then the items (from 2), the footer container and the
 * load-more footer. Pulling down at the top refreshes; settling on the last row loads more.
 */
public class IRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 3;

    private final FrameLayout refreshHeader;
    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    private final LoadMoreFooterView loadMoreFooterView;
    private final int refreshHeight;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private float downY = -1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        // In this stub the attrs reach only RecyclerView, unlike the library's IRecyclerView,
        // which also reads its refreshEnabled, loadMoreEnabled, refreshHeaderLayout and
        // loadMoreFooterLayout attributes. So here both flags start true whatever the XML says,
        // and the refresh header is always a fixed ProgressBar.
        super(context, attrs);
        refreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        refreshHeader = new FrameLayout(context);
        refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshHeader.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        headerContainer = container(context);
        footerContainer = container(context);
        loadMoreFooterView = new LoadMoreFooterView(context);
        loadMoreFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    private static LinearLayout container(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
        fitSpans();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fitSpans();
    }

    /** In a grid the wrapper rows take a whole line. */
    private void fitSpans() {
        if (getLayoutManager() instanceof GridLayoutManager && getAdapter() instanceof WrapperAdapter) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            final WrapperAdapter wrapper = (WrapperAdapter) getAdapter();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapper.isWrapperRow(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Showing the refresh header also tells the listener to refresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing && refreshEnabled) {
            this.refreshing = true;
            setRefreshHeaderHeight(refreshHeight);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (!refreshing) {
            this.refreshing = false;
            setRefreshHeaderHeight(0);
        }
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public LinearLayout getFooterContainer() {
        return footerContainer;
    }

    public void addHeaderView(View header) {
        headerContainer.addView(header);
    }

    public void addFooterView(View footer) {
        footerContainer.addView(footer);
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
    }

    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (!loadMoreEnabled || onLoadMoreListener == null || adapter == null || getChildCount() == 0
                || !loadMoreFooterView.canLoadMore()) {
            return;
        }
        if (getChildAdapterPosition(getChildAt(getChildCount() - 1)) == adapter.getItemCount() - 1) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshEnabled && !refreshing && onRefreshListener != null && downY >= 0) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                float pull = (e.getY() - downY) / 2;
                if (pull > 0 && !canScrollVertically(-1)) {
                    setRefreshHeaderHeight((int) Math.min(pull, refreshHeight * 2));
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                downY = -1;
                if (refreshHeader.getLayoutParams().height >= refreshHeight) {
                    setRefreshing(true);
                } else {
                    setRefreshHeaderHeight(0);
                }
            }
        }
        return super.onTouchEvent(e);
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapperAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 2, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 2, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isWrapperRow(int position) {
            return position < 2 || position >= adapter.getItemCount() + 2;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 4;
        }

        @Override
        public int getItemViewType(int position) {
            int count = adapter.getItemCount();
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == count + 2) {
                return TYPE_FOOTER;
            } else if (position == count + 3) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_REFRESH_HEADER:
                    return new FixedHolder(refreshHeader);
                case TYPE_HEADER:
                    return new FixedHolder(headerContainer);
                case TYPE_FOOTER:
                    return new FixedHolder(footerContainer);
                case TYPE_LOAD_MORE_FOOTER:
                    return new FixedHolder(loadMoreFooterView);
                default:
                    return adapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isWrapperRow(position)) {
                adapter.onBindViewHolder(holder, position - 2);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isWrapperRow(position)) {
                adapter.onBindViewHolder(holder, position - 2, payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
