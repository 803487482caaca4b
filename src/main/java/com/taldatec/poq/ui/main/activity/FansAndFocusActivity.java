/*
 * Shows a paged list of users for one user, either the follow list or the fans list, as chosen by
 * intent extras. Extras are read in initView before the adapter is built, because the adapter gets
 * isMine and listType. onResume, pull-to-refresh and load-more all go through loadData to the
 * presenter, which answers through getFollowList or getFansList into updateList, or through
 * showErrorTip. The isRefresh flag and the page counter are shared by these paths: a refresh
 * response replaces the list, and a load-more response appends to it.
 */
package com.taldatec.poq.ui.main.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.Utils;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.ui.main.adapter.UserListAdapter;
import com.taldatec.poq.ui.main.mvp.contract.FansAndFocusContract;
import com.taldatec.poq.ui.main.mvp.model.FanAndFocusModel;
import com.taldatec.poq.ui.main.mvp.presenter.FansAndFocusPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for its presenter and as the listener for the title bar's back button and
 * for the list's refresh and load-more events.
 */
public class FansAndFocusActivity extends BaseActivity<FansAndFocusPresenter, FanAndFocusModel>
        implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, FansAndFocusContract.View {

    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    @Bind(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @Bind(R.id.iv_tip)
    ImageView mIvTip;
    @Bind(R.id.tv_tip1)
    TextView mTvTip1;
    @Bind(R.id.tv_tip2)
    TextView mTvTip2;
    @Bind(R.id.tv_count)
    TextView mTvCount;
    // 0: follow list, 1: fans list
    private int listType;
    /**
     * Id of the user whose list is shown, sent to the presenter along with the current user's own
     * id.
     */
    private int userId;
    /**
     * Set true by onResume and onRefresh and false by onLoadMore; it tells updateList and
     * showErrorTip which loading indicator the pending response belongs to.
     */
    private boolean isRefresh;
    /**
     * Total shown in the count header; it comes from the intent, not from the size of the loaded
     * pages.
     */
    private int userCount;
    /**
     * True when the list belongs to the current user; it selects the "mine" wording for the title
     * and the empty tips.
     */
    private boolean isMine;
    /**
     * Next page to request; it starts at 1 and goes up by one after every successful response.
     */
    private int page = 1;
    private List<BaseUser> userList = new ArrayList<>();
    private UserListAdapter adapter;
    private LoadMoreFooterView footerView;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fansandfocus;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * readIntentExtras must run first: initTitleBar and initRecyclerView read listType and isMine,
     * which stay 0 and false until it has run.
     */
    @Override
    public void initView() {
        readIntentExtras();
        initTitleBar();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the list and redraws it before the request, so rows from before the pause are
        // not shown alongside the new response.
        userList.clear();
        adapter.notifyDataSetChanged();
        isRefresh = true;
        page = 1;
        loadData(page);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new UserListAdapter(this, userList, isMine, listType);
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

    }

    /**
     * Missing extras fall back to the follow list (0), user id 0, count 0 and not-mine.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            listType = intent.getIntExtra("LIST_TYPE", 0);
            userId = intent.getIntExtra("USER_ID", 0);
            userCount = intent.getIntExtra("USER_COUNT", 0);
            isMine = intent.getBooleanExtra("IS_MINE", false);
        }
    }

    private void initTitleBar() {
        String focusTitle = isMine ? getResources().getString(R.string.focus_list_mine) : getResources().getString(R.string.focus_list);
        String fansTitle = isMine ? getResources().getString(R.string.fans_list_mine) : getResources().getString(R.string.fans_list);
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setOnLeftImagListener(this);
        // Any listType other than 0 gets the fans title, while loadData only requests data for 0
        // and 1.
        mNormalTitleBar.setTitleText(listType != 0 ? fansTitle : focusTitle);
    }

    /**
     * Sends no request when there is no current user or when listType is neither 0 nor 1, and in
     * that case no indicator is reset.
     */
    private void loadData(int pageNum) {
        MyUserBean currentUser = AppApplication.getCurrentUser();
        if (currentUser != null) {
            if (listType == 1) {
                mPresenter.getFansList(currentUser.getHello_id(), userId, pageNum, isRefresh);
            } else if (listType == 0) {
                mPresenter.getFollowList(currentUser.getHello_id(), userId, pageNum, isRefresh);
            }
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Stops whichever indicator the failed request started: the pull-to-refresh spinner, or the
     * load-more footer, which is hidden.
     */
    @Override
    public void showErrorTip(String msg) {
        if (isRefresh) {
            mRecyclerView.setRefreshing(false);
        } else {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        page = 1;
        loadData(page);
    }

    @Override
    public void onLoadMore() {
        // isRefresh is cleared before the check, so it stays false even when the guard below
        // blocks the request.
        isRefresh = false;
        // Loads only when the footer allows it and at least one row is already shown, so an empty
        // list never asks for a second page.
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadData(page);
        }
    }

    @Override
    public void getFollowList(List<BaseUser> result) {
        updateList(result);

    }

    @Override
    public void getFansList(List<BaseUser> result) {
        updateList(result);

    }

    /**
     * Example: onResume sets page 1 and isRefresh; 20 users arrive, the list is replaced and page
     * becomes 2. A load-more then asks for page 2; an empty answer sets the footer to THE_END and
     * still raises page to 3.
     */
    private void updateList(List<BaseUser> result) {
        if (isRefresh) {
            mRecyclerView.setRefreshing(false);
            userList.clear();
            // The count header and the empty tips are only updated on a refresh; an empty
            // load-more page leaves them unchanged.
            showCountOrEmpty(result);
        } else {
            if (result.isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        userList.addAll(result);
        // page goes up even when the result is empty.
        page++;
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty first page shows the empty-state block and hides the count; otherwise the count
     * string for the current list type is filled with userCount.
     */
    private void showCountOrEmpty(List<BaseUser> result) {
        if (result.isEmpty()) {
            mRlEmpty.setVisibility(View.VISIBLE);
            showEmptyTips(listType);
            mTvCount.setVisibility(View.GONE);
        } else {
            mTvCount.setVisibility(View.VISIBLE);
            String text = listType == 1 ?
                    String.format(getResources().getString(R.string.user_fans_count), userCount) :
                    String.format(getResources().getString(R.string.user_focus_count), userCount);
            mTvCount.setText(text);
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 gets the follow wording and icon; any other value gets the fans ones. Only the first
     * tip changes with isMine.
     */
    private void showEmptyTips(int listType) {
        String tip1;
        String tip2;
        Drawable iconDrawable;
        if (listType == 0) {
            tip1 = isMine ? getResources().getString(R.string.focus_tip1_mine) : getResources().getString(R.string.focus_tip1);
            tip2 = getResources().getString(R.string.focus_tip2);
            iconDrawable = Utils.getMaskDrawable(this, R.mipmap.focus_tip);
        } else {
            tip1 = isMine ? getResources().getString(R.string.fan_tip1_mine) : getResources().getString(R.string.fans_tip1);
            tip2 = getResources().getString(R.string.fan_tip2);
            iconDrawable = Utils.getMaskDrawable(this, R.mipmap.fans_tip);
        }
        mTvTip1.setText(tip1);
        mTvTip2.setText(tip2);
        mIvTip.setImageDrawable(iconDrawable);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Forwards each activity result on the RxBus; the stored IS_SHARE flag picks which of the two
     * event tags is used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SPUtils.getSharedBooleanData(this, "IS_SHARE")) {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT",
                    new ShareResult(requestCode, resultCode, data));
        } else {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN",
                    new ShareResult(requestCode, resultCode, data));
        }
    }

}
