/*
 * Shows a page-snapping vertical list of videos, loads pages through the presenter and autoplays
 * the item the calculator marks active. initView builds the recycler and subscribes to bus events.
 * The first page is requested lazily when the fragment first becomes visible, or directly in
 * initView on a rebuilt view. requestNetVideos receives each page, uses the refreshing flag set by
 * the caller to choose between replacing and appending, and records the last video id as the
 * cursor. Playback runs only while tab 0 and page 0 are both current, as tracked from bus events.
 */
package com.taldatec.poq.ui.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.waynell.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.CommentUpdate;
import com.taldatec.poq.ui.home.adapter.NewVideoAdapter;
import com.taldatec.poq.ui.main.mvp.contract.FocusContract;
import com.taldatec.poq.ui.main.mvp.model.FocusModel;
import com.taldatec.poq.ui.main.mvp.presenter.FocusPresenter;
import com.taldatec.poq.view.VoiceLineView;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.IjkVideoView;

/**
 * 聚焦
 */

public class FocusFragment extends BaseFragment<FocusPresenter, FocusModel> implements OnLoadMoreListener, OnRefreshListener, FocusContract.View {

    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    @Bind(R.id.iv_adapter_change)
    ImageView mIvAdapterChange;
    @Bind(R.id.rl_follow_empty)
    RelativeLayout mEmptyContentView;

    private NewVideoAdapter adapter;
    private LoadMoreFooterView footerView;
    /**
     * The adapter is built over this same list, so every change here must be followed by a notify
     * call for the screen to match.
     */
    private List<VideoBean> videos = new ArrayList<>();
    /**
     * Decides which visible item is active. It is fed only by ScrollHandler's callbacks.
     */
    private SingleListViewItemActiveCalculator autoPlayHelper;
    private ScrollHandler scrollListener;

    /**
     * Read from shared preferences under HAS_CHANGED_ADAPTER_FOCUS and written back on each
     * toggle.
     */
    private boolean adapterChanged = false;
    /**
     * True when the next response should replace the list (first page or pull-to-refresh), false
     * for a load-more append; read in requestNetVideos.
     */
    private boolean refreshing = true;
    /**
     * Mirrors the last setUserVisibleHint value and gates both login reloads and resume playback.
     */
    private boolean visibleToUser;
    private MyUserBean user;
    /**
     * Together with currentTab, this holds the latest bus values. Both start at 0, so before any
     * event the fragment counts as the active screen.
     */
    private int currentPage;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the vid of the last loaded
     * video.
     */
    private int lastVid = 0;
    private int currentTab;
    /**
     * Last state seen in onScrollStateChanged, passed to the calculator on every onScrolled.
     */
    private int scrollState;
    /**
     * Becomes true on first visibility. In initView a true value means the fragment has already
     * been shown, so a rebuilt view requests its first page at once.
     */
    private boolean loaded = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_focus;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The listener must exist before setupRecycler registers it on the recycler.
        scrollListener = new ScrollHandler();
        setupRecycler();
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Empties the shared list so a recreated view starts without stale items.
        videos.clear();
        adapterChanged = SPUtils.getSharedBooleanData(getActivity(), "HAS_CHANGED_ADAPTER_FOCUS");
        registerEvents();
        if (loaded) {
            requestFirstPage();
        }
    }

    /**
     * refreshing and the cursor are reset even when nothing is sent. A request goes out only if
     * the HAS_LOGIN preference is true and a current user exists.
     */
    private void requestFirstPage() {
        refreshing = true;
        lastVid = 0;
        user = AppApplication.getCurrentUser();
        if (SPUtils.getSharedBooleanData(getActivity(), "HAS_LOGIN") && user != null) {
            mPresenter.requestVideoFromNet(user.getHello_id(), lastVid);
        }
    }

    private void setupRecycler() {
        // The type string here is the one the COMMENT_SUCCESS_POSITION handler matches, which ties
        // comment updates to this list.
        adapter = new NewVideoAdapter(mRecyclerView, videos, "PKVPlayerVideoTypeAttention", false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The position getter reads the same layout manager the recycler is given below, so both
        // see the same item positions.
        autoPlayHelper = new SingleListViewItemActiveCalculator(adapter, new com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter(layoutManager, mRecyclerView));
        mRecyclerView.addOnScrollListener(scrollListener);
        // Makes each fling settle on a single item rather than stopping between items.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setIAdapter(adapter);
    }

    private void registerEvents() {
        // Reloads after login only while this fragment is visible.
        mRxManager.on("HAS_LOGIN", new Action1<Boolean>() {
            @Override
            public void call(Boolean isLoggedIn) {
                //重新加载数据
                if (isLoggedIn && visibleToUser) {
                    requestFirstPage();
                }
            }
        });

        // The page and tab handlers store their value and then apply the same rule. For example,
        // tab 0 with page 1 pauses, and tab 0 with page 0 starts playback.
        mRxManager.on("CURRENT_PAGE", new Action1<Integer>() {
            @Override
            public void call(Integer page) {
                currentPage = page;
                if (currentTab == 0 && currentPage == 0) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
            }
        });

        mRxManager.on("CURRENT_TAB", new Action1<Integer>() {
            @Override
            public void call(Integer tab) {
                currentTab = tab;
                if (currentTab == 0 && currentPage == 0) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
            }
        });

        // Only events tagged with this list's type apply. The position indexes videos directly,
        // the comment count rises by one, and the item is marked for reload before a partial
        // rebind with the bean as payload.
        mRxManager.on("COMMENT_SUCCESS_POSITION", new Action1<CommentUpdate>() {
            @Override
            public void call(CommentUpdate commentUpdate) {
                String flag = commentUpdate.getType();
                if (TextUtils.equals("PKVPlayerVideoTypeAttention", flag)) {
                    int position = commentUpdate.getPosition();
                    VideoBean videoBean = videos.get(position);
                    videoBean.setReload(true);
                    BaseVideoBean video = videoBean.getVideo();
                    video.setComments(video.getComments() + 1);
                    adapter.notifyItemChanged(position, videoBean);
                }
            }
        });

        // Pauses first, then drops every item so the adapter is left empty.
        mRxManager.on("EXIT_APP", new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                pausePlayback();
                videos.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * Acts on whatever player, play button and voice line the adapter currently exposes. Each may
     * be null when nothing is bound, so each is checked.
     */
    private void pausePlayback() {
        IjkVideoView player = adapter.getPlayer();
        if (player != null) {
            player.pause();
        }
        // The play button shows again while paused; startPlayback hides it.
        ImageView playButton = adapter.getPlayButton();
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        hideVoiceLine(adapter);
    }

    private void startPlayback() {
        IjkVideoView player = adapter.getPlayer();
        if (player != null) {
            player.start();
        }
        ImageView playButton = adapter.getPlayButton();
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
        // The voice line is hidden whether playback starts or pauses.
        hideVoiceLine(adapter);
    }

    private void hideVoiceLine(NewVideoAdapter adapter) {
        VoiceLineView voiceLine = adapter.getVoiceLine();
        if (voiceLine != null) {
            voiceLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming plays only if this fragment is visible and tab 0, page 0 is current; otherwise
        // it stays paused.
        if (currentTab == 0 && currentPage == 0 && visibleToUser) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    @Override
    public void onRefresh() {
        // Unlike requestFirstPage, refresh does not check the login preference; with no current
        // user it sends uid 0.
        refreshing = true;
        lastVid = 0;
        // Hides the footer so an earlier THE_END state does not block load-more after the list is
        // replaced.
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        user = AppApplication.getCurrentUser();
        int uid = user != null ? user.getHello_id() : 0;
        mPresenter.requestVideoFromNet(uid, lastVid);
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // Asks for the next page only if the footer allows it and at least one item exists, using
        // the cursor left by the previous response.
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            mPresenter.requestVideoFromNet(user.getHello_id(), lastVid);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        //懒加载
        if (isVisibleToUser && !(loaded)) {
            requestFirstPage();
            // Flips loaded to true so later visibility changes do not request the first page
            // again.
            loaded = !(loaded);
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

    }

    @Override
    public void onNetError(String errorMsg, int errorCode) {
        // Stops the refresh spinner, sets the footer to THE_END so load-more stops, and shows the
        // empty view.
        mRecyclerView.setRefreshing(false);
        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        mEmptyContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestNetVideos(List<VideoBean> data) {
        // On a replacing load, playback is paused before the list is cleared so the old player
        // does not keep running for a removed item. An empty page shows a toast and the empty
        // view.
        if (refreshing) {
            mRecyclerView.setRefreshing(false);
            pausePlayback();
            videos.clear();
            if (data.isEmpty()) {
                ToastUitl.showShort(getActivity().getResources().getString(R.string.have_no_latest_data));
                mEmptyContentView.setVisibility(View.VISIBLE);
            } else {
                mEmptyContentView.setVisibility(View.GONE);
            }
        } else {
            // On an append, an empty page marks the end; otherwise the footer hides so more can
            // load.
            if (data.isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        videos.addAll(data);
        if (!videos.isEmpty()) {
            // For example, if the last item has vid 57, the next load-more sends lastVid 57. An
            // empty list keeps the previous cursor, which is 0 after a refresh.
            lastVid = videos.get(videos.size() - 1).getVideo().getVid();
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_adapter_change)
    void toggleAdapter(View view) {
        // Only the flag is flipped and saved; this method does not touch the adapter.
        adapterChanged = !adapterChanged;
        SPUtils.setSharedBooleanData(getActivity(), "HAS_CHANGED_ADAPTER_FOCUS", adapterChanged);
    }

    /**
     * Forwards scroll events to the autoplay calculator and remembers the latest scroll state for
     * onScrolled.
     */
    private class ScrollHandler extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;
            // The calculator picks the active item only once scrolling stops and items exist.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {
                autoPlayHelper.onScrollStateIdle();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            autoPlayHelper.onScrolled(scrollState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause only pauses the player; destruction stops it.
        IjkVideoView player = adapter.getPlayer();
        if (player != null) {
            player.stopPlayback();
        }
    }
}
