/*
 * Shows one tab of search results in a single paged list; the tab index is set through
 * newInstance. Keywords arrive as SEARCH_CONTENT events, and each event for this tab restarts at
 * page 1. search then chooses the request from the tab index and from whether the keyword is
 * empty. Every presenter answer goes through updateResults, which replaces or appends to the list
 * and raises page. onLoadMore repeats the last keyword to fetch the next page.
 */
package com.taldatec.poq.ui.found.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.bean.eventbus.SearchContentBean;
import com.taldatec.poq.ui.found.adapter.SearchAdapter;
import com.taldatec.poq.ui.found.mvp.contract.SearchContract;
import com.taldatec.poq.ui.found.mvp.model.SearchModel;
import com.taldatec.poq.ui.found.mvp.presenter.SearchPresenter;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment<SearchPresenter, SearchModel>
        implements OnLoadMoreListener, SearchContract.View {

    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    /**
     * The last keyword for this tab; an empty value means the default list is shown and paged.
     */
    private String keyword;
    private int tabIndex;
    private List<SearchBean> results = new ArrayList<>();
    private SearchAdapter resultAdapter;
    private LoadMoreFooterView footerView;
    private int page = 1;
    private boolean loadingMore = false;

    /**
     * Create the fragment through this method, because initView reads SEARCH_TAB from the
     * arguments.
     */
    public static SearchFragment newInstance(int currentTab) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SEARCH_TAB", currentTab);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // tabIndex must be read before initRecyclerView, which passes it to the adapter.
        tabIndex = getArguments().getInt("SEARCH_TAB");
        initRecyclerView();
        results.clear();
        page = 1;
        loadingMore = false;
        keyword = "";
        // Only tab 0 loads a default list at start; the other tabs stay empty until a
        // SEARCH_CONTENT event for them arrives.
        if (tabIndex == 0) {
            search(tabIndex, "");
        }

        registerSearchListener();
    }

    private void registerSearchListener() {
        mRxManager.on("SEARCH_CONTENT", new Action1<SearchContentBean>() {
            @Override
            public void call(SearchContentBean searchContentBean) {
                // Events for other tabs are ignored, so several instances can listen on the same
                // event name.
                if (tabIndex == searchContentBean.getCurrentTab()) {
                    keyword = searchContentBean.getContent();
                    page = 1;
                    loadingMore = false;
                    footerView.setStatus(LoadMoreFooterView.Status.GONE);
                    // A request still out for the previous keyword is dropped, so its late answer
                    // neither replaces these results nor moves the page.
                    mPresenter.mRxManage.getCompositeSubscription().clear();
                    search(searchContentBean.getCurrentTab(), searchContentBean.getContent());
                }
            }
        });
    }

    private void search(int currentTab, String keyWord) {
        // Each tab sends a default request for an empty keyword and a search request otherwise: 0
        // uses the user pair, 1 the topic and challenge pair, and 2 the music pair. Any other
        // value sends nothing. The flag given to the search requests is true for a fresh search.
        switch (currentTab) {
            case 0:
                if (TextUtils.isEmpty(keyWord)) {
                    mPresenter.getDefaultUserList(page);
                } else {
                    mPresenter.searchUser(keyWord, page, !loadingMore);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(keyWord)) {
                    mPresenter.getDefaultTopicList(page);
                } else {
                    mPresenter.searchChallenge(keyWord, page, !loadingMore);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(keyWord)) {
                    mPresenter.getHotMusic(page);
                } else {
                    mPresenter.searchMusic(keyWord, page, !loadingMore);
                }
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        resultAdapter = new SearchAdapter(getActivity(), results, tabIndex);
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setIAdapter(resultAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the keyboard.
                KeyBordUtil.hideSoftKeyboard(recyclerView);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The flag is set before the guard, so the next answer appends even when no request goes
        // out here; a new keyword event resets it.
        loadingMore = true;
        if (footerView.canLoadMore() && resultAdapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            // Repeats the stored keyword, so an empty keyword pages through the default list.
            search(tabIndex, keyword);
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // A failed load-more only hides the footer; a failed fresh load changes nothing.
        if (loadingMore) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public void searchUserSuccess(List<SearchBean> list) {
        updateResults(list);
    }

    @Override
    public void getDefaultUserList(List<SearchBean> list) {
        updateResults(list);
    }

    @Override
    public void searchChallengeSuccess(List<SearchBean> list) {
        // challengeResults is reused for each answer. Clearing it does not affect results, because
        // updateResults copies the items with addAll. Example: a page of three with is_exist 1, 0,
        // 1 gives two rows. A load-more page where every item fails the check counts as empty and
        // shows THE_END.
        challengeResults.clear();
        // only challenges that still exist are shown
        for (int i = 0; i < list.size(); i++) {
            SearchBean searchBean = list.get(i);
            if (searchBean.getIs_exist() == 1) {
                challengeResults.add(searchBean);
            }
        }
        updateResults(challengeResults);
    }

    /**
     * Holds only the filtered items of the latest challenge answer.
     */
    List<SearchBean> challengeResults = new ArrayList<>();

    @Override
    public void getDefaultTopicListSuccess(List<SearchBean> list) {
        updateResults(list);
    }

    @Override
    public void searchMusicSuccess(List<SearchBean> list) {
        updateResults(list);
    }

    @Override
    public void reqeustHotMusicSuccess(List<SearchBean> list) {
        updateResults(list);
    }

    private void updateResults(List<SearchBean> list) {
        // Example: a keyword arrives and page 1 returns 20 items, which replace the list, and page
        // becomes 2. A load-more then asks for page 2; if that answer is empty it shows THE_END,
        // and page becomes 3.
        if (!loadingMore) {
            results.clear();
        } else if (list.isEmpty()) {
            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
        page++;
        results.addAll(list);
        resultAdapter.notifyDataSetChanged();
    }
}
