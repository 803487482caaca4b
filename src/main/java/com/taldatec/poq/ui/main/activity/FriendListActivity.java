/*
 * Shows the current user's friends as a paged list with pull-to-refresh and load-more. onResume,
 * onRefresh and onLoadMore all call loadFriendList, and the presenter answers through
 * getFriendList into updateList, or through onNetError. The isRefresh flag and the page counter
 * are shared state: a refresh response replaces the list and sets the empty text, and a load-more
 * response appends to it and sets the footer.
 */
package com.taldatec.poq.ui.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.main.adapter.UserToChatAdapter;
import com.taldatec.poq.ui.main.mvp.contract.FriendListContract;
import com.taldatec.poq.ui.main.mvp.model.FriendListModle;
import com.taldatec.poq.ui.main.mvp.presenter.FriendListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for FriendListPresenter and as the list's refresh and load-more listener.
 */
public class FriendListActivity extends BaseActivity<FriendListPresenter, FriendListModle>
        implements OnLoadMoreListener, OnRefreshListener, FriendListContract.View {

    @Bind(R.id.recycleView)
    IRecyclerView recyclerView;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    /**
     * Next page to request; it is reset to 1 on resume and refresh and goes up by one after every
     * response.
     */
    private int page = 1;
    private List<BaseUser> friendList = new ArrayList<>();
    private UserToChatAdapter adapter;
    private boolean isRefresh;
    private LoadMoreFooterView footerView;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initTitleBar();
        initRecyclerView();
    }

    /**
     * Each return to the foreground reloads from page 1; the old rows stay on screen until the
     * response replaces them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isRefresh=true;
        page=1;
        loadFriendList(page);

    }

    /**
     * Passes the current user's id as both of the first two arguments; with no current user
     * nothing is sent and no indicator changes.
     */
    private void loadFriendList(int page) {
        MyUserBean currentUser = AppApplication.getCurrentUser();
        if (currentUser != null) {
            mPresenter.requestFriendList(currentUser.getHello_id(), currentUser.getHello_id(), page);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new UserToChatAdapter(friendList);
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    /**
     * On a refresh, the empty text is shown only when the first page has no users. On a load-more,
     * an empty page sets the footer to THE_END and a non-empty one hides it.
     */
    private void updateList(List<BaseUser> result) {
        if (isRefresh) {
            recyclerView.setRefreshing(false);
            friendList.clear();
            mTvEmpty.setVisibility(!result.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            if (result.isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        friendList.addAll(result);
        // Example: a refresh gets page 1, so page becomes 2, and the next load-more requests page
        // 2. An empty page still advances the counter.
        page++;
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        mNormalTitleBar.setOnLeftImagListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setTitleText(R.string.my_friend);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Left empty; request failures are handled in onNetError.
     */
    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void getFriendList(List<BaseUser> result) {
        updateList(result);

    }

    /**
     * Stops the indicator of the failed request: the refresh spinner if isRefresh is set, or else
     * the load-more footer.
     */
    @Override
    public void onNetError(String msg, int type) {
        if (isRefresh) {
            recyclerView.setRefreshing(false);
        } else {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        page = 1;
        loadFriendList(page);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Requests the next page only when the footer allows it and the list already has rows;
        // isRefresh is cleared above even if this blocks.
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadFriendList(page);
        }
    }
}
