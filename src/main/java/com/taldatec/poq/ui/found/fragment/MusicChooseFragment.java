/*
 * Shows a music picker with two areas: a main list and a search overlay with its own result list.
 * The main list has a header holding a horizontal row of recommended categories, a link to the
 * full music list, and tabs that switch between hot music and the collection. initView binds the
 * views and starts the first loads, and the presenter answers through the View callbacks. Those
 * callbacks replace a list on a fresh load or append to it on load-more, then raise that list's
 * page. Each list keeps its own page counter, load-more flag and footer. Touching the search box
 * shows the overlay, and touching the mask view hides it.
 */
package com.taldatec.poq.ui.found.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.ui.found.mvp.contract.MusicChooseContract;
import com.taldatec.poq.ui.found.mvp.model.MusicChooseModel;
import com.taldatec.poq.ui.found.mvp.presenter.MusicChoosePresenter;
import com.taldatec.poq.ui.home.activity.MusicListActivity;
import com.taldatec.poq.ui.home.adapter.MusicTypeListAdapter;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;
import com.taldatec.poq.ui.main.adapter.MusicListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicChooseFragment extends BaseFragment<MusicChoosePresenter, MusicChooseModel> implements OnLoadMoreListener, MusicChooseContract.View {
    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    @Bind(R.id.recyclerview)
    IRecyclerView mSearchRecyclerView;
    @Bind(R.id.fl)
    FrameLayout mFrameLayout;
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.search)
    EditText mEtSearch;

    /**
     * Read from the hosting MusicChooseActivity in initView and passed to every adapter and to
     * MusicListActivity, so it must be set before the adapters are built.
     */
    private boolean isMain;
    /**
     * Load-more footers of the search list and the main list; their status gates load-more and
     * shows loading, error or end.
     */
    private LoadMoreFooterView searchFooterView, hotFooterView;
    private MusicListAdapter recommendAdapter;
    /**
     * Recommended categories shown in the header row; cleared in loadData and filled by
     * getRecommendList.
     */
    private List<MusicType> musicTypes = new ArrayList<>();
    private MusicTypeListAdapter searchAdapter;
    private String keyword;

    private List<MusicBean> searchResults = new ArrayList<>();
    private List<MusicBean> hotMusic = new ArrayList<>();
    private MusicTypeListAdapter hotAdapter;
    private LinearLayout headerView;
    private RecyclerView recommendRecyclerView;
    private RelativeLayout moreLayout;
    /**
     * One flag for the hot list and one for the search list. Each is false for a fresh load, so the
     * next response replaces its list, and true for load-more, so the response is appended.
     */
    private boolean loadingMore = false;
    private boolean searchLoadingMore = false;
    /**
     * Next page to request for each list. Both start at 1 and rise after every response, fresh or
     * appended: a fresh load of page 1 leaves 2, and a load-more of page 2 leaves 3.
     */
    private int searchPage = 1;
    private int hotPage = 1;
    protected TabLayout tabLayout;
    /**
     * Stays 0 when there is no current user; it is sent with the hot, collection and search
     * requests.
     */
    private int userId = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_music_choose;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The cast assumes the fragment is hosted by MusicChooseActivity; any other host throws
        // ClassCastException here.
        isMain = ((MusicChooseActivity) getActivity()).isMain();
        MyUserBean user = AppApplication.getCurrentUser();

        if (user != null) {
            userId = user.getUid();
        }

        // Both lists are set up before loadData, because the responses write into their adapters
        // and footers.
        initHotList();
        initSearchList();
        loadData();

        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, the search footer is hidden and the overlay and mask are shown.
                // Returning false lets the EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    searchFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, by hand or through interceptBackPressed, hides the old results
                // and shows the mask again.
                if (TextUtils.isEmpty(s)) {
                    mView.setVisibility(View.VISIBLE);
                    mSearchRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The overlay and the search list start hidden until the box is touched or a search is
        // sent.
        mFrameLayout.setVisibility(View.GONE);
        mSearchRecyclerView.setVisibility(View.GONE);

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the mask closes the overlay and the keyboard; returning false
                // passes the touch on.
                mView.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.GONE);
                KeyBordUtil.hideSoftKeyboard(mEtSearch);
                return false;
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search from the keyboard always starts over at page 1 in replace mode.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchRecyclerView.setVisibility(View.VISIBLE);
                    searchLoadingMore = false;
                    searchPage = 1;
                    KeyBordUtil.hideSoftKeyboard(mEtSearch);
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // The trimmed text is kept in keyword so that later load-more calls repeat the same query.
        // A blank entry sends nothing and hides the overlay.
        keyword = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // The third argument is true for a fresh search and false for load-more.
            mPresenter.researchMusicList(keyword, searchPage, !searchLoadingMore, userId);
        } else {
            mFrameLayout.setVisibility(View.GONE);
        }
    }

    private void initSearchList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mSearchRecyclerView.setLayoutManager(manager);
        searchAdapter = new MusicTypeListAdapter(searchResults, isMain, false);
        searchFooterView = (LoadMoreFooterView) mSearchRecyclerView.getLoadMoreFooterView();
        mSearchRecyclerView.setHasFixedSize(true);
        mSearchRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before the guard, so even a refused load-more makes the next
                // answer append; only onEditorAction resets it.
                searchLoadingMore = true;
                // Load-more runs only when the footer allows it and at least one result is shown,
                // so an empty list never asks for a further page.
                if (searchFooterView.canLoadMore() && searchAdapter.getItemCount() > 0) {
                    searchFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    mPresenter.researchMusicList(keyword, searchPage, searchLoadingMore == false, userId);
                }
            }
        });
        mSearchRecyclerView.setIAdapter(searchAdapter);
    }

    private void loadData() {
        // Cleared first because getRecommendList appends, so calling loadData again does not
        // duplicate the row.
        musicTypes.clear();
        // Both requests go out together with no order between their answers; each callback writes
        // only its own list.
        mPresenter.requestRecommendList();
        mPresenter.requestHotMusic(hotPage, userId);
    }

    private void initHotList() {
        initHeader();
        hotAdapter = new MusicTypeListAdapter(hotMusic, isMain, false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        hotFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnLoadMoreListener(this);

        // The header is added before the adapter is set, so the recommended row and the tabs sit
        // above the hot items.
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setIAdapter(hotAdapter);
    }

    private void initHeader() {
        // Inflated against the header container with attachToRoot false, so it gets that
        // container's layout params without being attached; addHeaderView attaches it later.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_music_choose_recycler_header,
                mRecyclerView.getHeaderContainer(), false);
        moreLayout = (RelativeLayout) headerView.findViewById(R.id.rl_music_more);
        TextView title = (TextView) moreLayout.findViewById(R.id.more);
        title.setText(getActivity().getResources().getString(R.string.check_all));
        recommendRecyclerView = (RecyclerView) headerView.findViewById(R.id.recommend_list);
        recommendAdapter = new MusicListAdapter(isMain, musicTypes);
        tabLayout = (TabLayout) headerView.findViewById(R.id.tabLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recommendRecyclerView.setLayoutManager(manager);
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setAdapter(recommendAdapter);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_MAIN", isMain);
                startActivity(MusicListActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.add_enter, R.anim.add_out);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab restarts its list: page 1, replace mode, footer hidden and the
                // adapter told to stop playing. Position 0 asks for hot music and any other
                // position asks for the collection; both answers go through updateHotList.
                loadingMore = false;
                hotPage = 1;
                hotFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                hotAdapter.stopPlaying();
                if(tab.getPosition() == 0) {
                    mPresenter.requestHotMusic(hotPage, userId);
                } else {
                    mPresenter.requestCollection(hotPage, userId);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Only a footer that was showing LOADING turns to ERROR; a failed fresh load leaves both
        // lists as they were.
        if (searchFooterView.getStatus() == LoadMoreFooterView.Status.LOADING) {
            searchFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        }
        if (hotFooterView.getStatus() == LoadMoreFooterView.Status.LOADING) {
            hotFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        }
    }

    @Override
    public void searchMusicListSuccess(List<MusicBean> list) {
        // Example: after a fresh search of page 1, the results are replaced and searchPage becomes
        // 2. A load-more of page 2 that returns nothing shows THE_END and still moves searchPage
        // to 3.
        if (!searchLoadingMore) {
            searchResults.clear();
        } else if (list.isEmpty()) {
            searchFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            searchFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        }
        searchPage++;
        searchResults.addAll(list);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRecommendList(List<MusicType> list) {
        // The header adapter holds this same list object, so adding to it and notifying is enough
        // to redraw the row.
        musicTypes.addAll(list);
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Hot and collection answers share one list and one page counter, since selecting a tab always
     * restarts both.
     */
    @Override
    public void getHotMusic(List<MusicBean> list) {
        updateHotList(list);
    }

    @Override
    public void getCollection(List<MusicBean> list) {
        updateHotList(list);
    }

    /**
     * Follows the same replace-or-append rule as searchMusicListSuccess, driven by loadingMore and
     * hotPage.
     */
    private void updateHotList(List<MusicBean> list) {
        if (!loadingMore) {
            hotMusic.clear();
        } else if (list.isEmpty()) {
            hotFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            hotFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        }
        hotPage++;
        hotMusic.addAll(list);
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // The flag stays true until a tab is selected again, so every later answer for the main
        // list appends.
        loadingMore = true;
        // The same hotPage feeds whichever tab is selected; positions other than 0 and 1 send
        // nothing.
        if(tabLayout.getSelectedTabPosition() == 0) {
            if (hotFooterView.canLoadMore() && hotAdapter.getItemCount() > 0) {
                hotFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                mPresenter.requestHotMusic(hotPage, userId);
            }
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            if (hotFooterView.canLoadMore() && hotAdapter.getItemCount() > 0) {
                hotFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                mPresenter.requestCollection(hotPage, userId);
            }
        }
    }

    @Override
    public boolean interceptBackPressed() {
        // While the overlay is open, back closes it and clears the search text, which hides the
        // results through the text watcher. It then returns true so back is not handled again.
        if (mFrameLayout.getVisibility() == View.VISIBLE) {
            mFrameLayout.setVisibility(View.GONE);
            mEtSearch.setText("");
            return true;
        }
        return false;
    }

}
