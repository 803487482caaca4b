/*
 * Shows a list of entries fetched page by page for the signed-in user, and reveals them one at a
 * time as the user taps. Each page reply from the presenter goes into allItems, and
 * requestFoundDatasSuccess moves its first entries into shownItems, the list the adapter draws.
 * onSingleTapUp then moves one more entry per tap, and once index 9 of a page has been revealed,
 * the next tap asks for the following page. Pull-to-refresh goes back to page 1, and its reply
 * replaces the shown list. Touches on the list and on the text view feed one gesture detector, and
 * the search field opens the search screen.
 */
package com.taldatec.poq.ui.main.fragment;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.jaydenxiao.common.commonutils.MainHandler;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.found.activity.SearchActivity;
import com.taldatec.poq.ui.main.adapter.FoundAdapter;
import com.taldatec.poq.ui.main.mvp.contract.FoundContract;
import com.taldatec.poq.ui.main.mvp.model.FoundModel;
import com.taldatec.poq.ui.main.mvp.presenter.FoundPresenter;

import java.util.ArrayList;
import java.util.List;

public class FoundFragment extends BaseFragment<FoundPresenter, FoundModel> implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, View.OnClickListener, OnRefreshListener, FoundContract.View {

    private FoundAdapter adapter;
    private List<SearchBean> shownItems = new ArrayList<>();
    private List<SearchBean> allItems = new ArrayList<>();//用来存放分页折算单页的数据
    private int page = 1;//页码
    /**
     * Only initView and onRefresh set this back to false, so after one load-more every later page
     * reply keeps appending to the shown list.
     */
    private boolean loadingMore = false;//用来区别刷新 和加载更多
    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    private GestureDetectorCompat gestureDetector;
    @Bind(R.id.iv_to_search)
    EditText mEditText;
    /**
     * Index in allItems of the next entry a tap will reveal; reaching exactly 10 is what makes a
     * tap request the next page.
     */
    private int nextIndex;
    @Bind(R.id.text)
    View mTv;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_found;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        initRecyclerView();
        mEditText.setOnClickListener(this);
        // Resetting here makes a new view start from page 1 like a refresh, so the first reply
        // replaces shownItems instead of appending.
        page = 1;
        loadingMore = false;
        loadFoundData();
        //第一步：初始化
        gestureDetector = new GestureDetectorCompat(getActivity(), this);
        //第二步：设置双击时GestureDetector对象的事件监听器为该Fragment
        gestureDetector.setOnDoubleTapListener(this);
        // The field never takes focus from a touch, so taps go to onClick. The focus listener
        // opens search only when focus is gained.
        mEditText.setFocusable(false);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openSearch();
                }
            }
        });
    }

    private void loadFoundData() {
        // With no current user no request is made, and the list stays as it was.
        MyUserBean bean = AppApplication.getCurrentUser();
        if (bean != null) {
            mPresenter.requestFoundDatas(bean.getUid(), page);
        }

    }

    private void initRecyclerView() {
        // The adapter holds the same shownItems list, so shownItems must be changed in place and
        // followed by a notify call for the rows to update.
        adapter = new FoundAdapter(shownItems);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling toward earlier entries hides the text view at once.
                if (dy < 0) {
                    mTv.setVisibility(View.GONE);
                }
                if (dy > 0) { //dy<0说明用户手指下滑,dy>0说明用户手指上滑
                    // Each onScrolled call with dy > 0 posts its own runnable, so one drag can
                    // queue several; 300 ms later each one shows the text view again and scrolls
                    // to the end of the shown list.
                    MainHandler.getDelivery().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTv.setVisibility(View.VISIBLE);
                            mRecyclerView.scrollToPosition(shownItems.size() + 1);
                        }
                    }, 300);

                }
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector reports the event as unhandled, the recycler view handles the
                // touch itself, so normal scrolling keeps working.
                return gestureDetector.onTouchEvent(event);
            }
        });
        mTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true makes the text view consume every touch it gets, while taps on it
                // still reach the same detector and reveal entries.
                return true;
            }
        });
    }


    @Override
    public void onRefresh() {
        page = 1;
        loadingMore = false;
        // Clearing allItems makes taps do nothing during the reload; shownItems stays on screen
        // until the reply clears it.
        allItems.clear();
        mTv.setVisibility(View.VISIBLE);
        loadFoundData();
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_search:
                openSearch();
                break;
        }
    }

    private void openSearch() {
        // Hides the keyboard before leaving for the search screen.
        KeyBordUtil.hideSoftKeyboard(mEditText);
        RxBus.getInstance().post("FOUND_SKIP", true);
        startActivity(SearchActivity.class);
    }

    @Override
    public void requestFoundDatasSuccess(List<SearchBean> searchBeen) {
        // Each reply replaces allItems, so it only ever holds the latest page, and nextIndex
        // counts within that page.
        allItems.clear();
        if (!loadingMore) {
            // A first load or refresh stops the pull indicator and starts the shown list over; a
            // load-more reply appends to what is already shown.
            mRecyclerView.setRefreshing(false);
            shownItems.clear();
        }
        // On page 1 with at least four entries, entries 0–3 are shown at once, and the next tap
        // reveals index 4. Otherwise only index 0 is shown, and taps continue from 1. Taps read
        // up to index 9 or the end of the page, whichever comes first.
        nextIndex = 0;
        if (!searchBeen.isEmpty()) {
            shownItems.add(searchBeen.get(0));
            nextIndex = 1;
        }
        // Example: a first page of 10 entries shows 0–3, six taps reveal 4–9 and leave nextIndex
        // at 10; a later page of 10 appends entry 0, and nine taps bring nextIndex to 10.
        if (page == 1 && searchBeen.size() >= 4) {
            shownItems.add(searchBeen.get(1));
            shownItems.add(searchBeen.get(2));
            shownItems.add(searchBeen.get(3));
            nextIndex = 4;
        }
        allItems.addAll(searchBeen);
        adapter.notifyDataSetChanged();
        // Scrolls so the newest shown entries are in view.
        mRecyclerView.scrollToPosition(shownItems.size() + 1);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = false;
        // With allItems empty (before any reply, during a refresh, or while the next page loads),
        // the tap is reported as unhandled and changes nothing.
        if (!allItems.isEmpty()) {
            handled = true;
            mTv.setVisibility(View.VISIBLE);
            mRecyclerView.scrollToPosition(shownItems.size() + 1);
            // Only equality with 10 triggers the next page, so with a page of 7 entries nextIndex
            // stops at 7 and later taps add nothing more.
            if (nextIndex == 10) {
                page++;
                loadingMore = true;
                // Clearing allItems makes taps do nothing until the next page reply arrives.
                allItems.clear();
                loadMore();
            } else if (nextIndex < allItems.size()) {
                shownItems.add(allItems.get(nextIndex++));
                // Notifying just the new last position animates a single row instead of redrawing
                // the whole list.
                adapter.notifyItemInserted(shownItems.size() - 1);
                mRecyclerView.scrollToPosition(shownItems.size() + 1);
            }
        }

        return handled;
    }

    private void loadMore() {
        loadingMore = true;
        // The request goes out only while the adapter reports at least one item.
        if (adapter.getItemCount() > 0) {
            loadFoundData();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double taps are reported as handled but change nothing in the list.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts the same "FOUND_SKIP" event as openSearch, so subscribers also get it whenever
        // this fragment is paused.
        RxBus.getInstance().post("FOUND_SKIP", true);
    }
}
