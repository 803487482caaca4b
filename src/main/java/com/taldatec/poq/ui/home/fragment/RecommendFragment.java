/*
 * Shows the recommended video feed as a vertical list that snaps one item at a time, with
 * SingleListViewItemActiveCalculator tracking which item is active for auto-play as scrolling
 * changes. Pages come from RecommendPresenter through requestNetVideos: a refresh response
 * replaces the shown list, and later responses are buffered in VideoListHelper. A buffered batch
 * is moved into the list when the adapter reports a position ending in 8. Receiving the first page
 * triggers the request for page 2 at once, so a page is buffered before the user scrolls far.
 * RxBus events for the outer page and tab pause or resume the adapter's current player, and
 * comment or follow events update matching rows in place.
 */
package com.taldatec.poq.ui.home.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.waynell.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.CommentUpdate;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.ui.home.adapter.NewVideoAdapter;
import com.taldatec.poq.ui.home.media.VideoListHelper;
import com.taldatec.poq.ui.main.mvp.contract.RecommendContract;
import com.taldatec.poq.ui.main.mvp.model.RecommendModel;
import com.taldatec.poq.ui.main.mvp.presenter.RecommendPresenter;
import com.taldatec.poq.view.VoiceLineView;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.IjkVideoView;

/**
 * 推荐视频
 */
@SuppressWarnings("ALL")
public class RecommendFragment extends BaseFragment<RecommendPresenter, RecommendModel> implements OnLoadMoreListener,
        OnRefreshListener, RecommendContract.View {

    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    /**
     * The list handed to NewVideoAdapter; refresh responses clear and refill it, and batches taken
     * from dataHelper are appended to it while scrolling.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private NewVideoAdapter adapter;
    private SingleListViewItemActiveCalculator autoPlayHelper;
    private ScrollListener scrollListener;
    /**
     * Last state from onScrollStateChanged, passed on to autoPlayHelper by onScrolled.
     */
    private int scrollState;
    /**
     * True means the next response replaces the list; false means it is only added to dataHelper's
     * buffer.
     */
    private boolean isRefreshing = true;
    private MyUserBean user;
    /**
     * Number of the next page to request; reset to 1 on refresh and raised by one after every
     * response.
     */
    private int page = 1;
    /**
     * currentPage and currentTab come from RxBus events; playback may run only while the tab is 0
     * and the page is 1.
     */
    private int currentPage = 1;

    private VideoListHelper dataHelper;
    private List<VideoBean> moreVideos = new ArrayList<>();

    private LoadMoreFooterView loadMoreFooter;

    /**
     * Set from setUserVisibleHint and checked only by onResume.
     */
    private boolean userVisible;
    private int currentTab;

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
        // The listener must exist before initRecyclerView, which registers it on the recycler
        // view.
        scrollListener = new ScrollListener();
        initRecyclerView();
        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        requestFirstPage();
        registerEvents();
        dataHelper = new VideoListHelper();
    }

    private void requestFirstPage() {
        page = 1;
        isRefreshing = true;
        user = AppApplication.getCurrentUser();
        // Without a logged-in user no request is made and the list stays empty.
        if (null != user) {
            mPresenter.requestVideoFromNet(user.getHello_id(), page);
        }
    }

    private void initRecyclerView() {
        adapter = new NewVideoAdapter(mRecyclerView, videos, "PKVPlayerVideoTypeRecommend", false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        // The calculator asks the layout manager for item positions, so both must share the same
        // layout manager instance that is set on the recycler view below.
        autoPlayHelper = new SingleListViewItemActiveCalculator(adapter, new RecyclerViewItemPositionGetter(layoutManager, mRecyclerView));
        mRecyclerView.addOnScrollListener(scrollListener);
        // Snapping makes each fling settle on a single item, so one video fills the view at a
        // time.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setIAdapter(adapter);
        // 关闭条目变更动画
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setPositionListener(new NewVideoAdapter.PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // Fires at positions 8, 18, 28 and so on; the buffered page is appended, and the
                // page after it is requested to refill the buffer.
                if (position % 10 == 8) {
                    moreVideos = dataHelper.takeNextPage();
                    videos.addAll(moreVideos);
                    requestNextPage();
                }
            }
        });
    }

    private void registerEvents() {
        mRxManager.on("CURRENT_PAGE", new Action1() {
            @Override
            public void call(Object o) {
                onPageChanged((Integer) o);
            }

            public void onPageChanged(Integer integer) {
                currentPage = integer;
                // Both this handler and the tab handler below apply the same rule, so whichever
                // value changes last decides whether playback resumes.
                if (0 == currentTab && currentPage == 1) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
            }
        });
        mRxManager.on("CURRENT_TAB", new Action1() {
            @Override
            public void call(Object o) {
                onTabChanged((Integer) o);
            }

            public void onTabChanged(Integer tab) {
                currentTab = tab;
                if (0 == currentTab && currentPage == 1) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
            }
        });
        mRxManager.on("COMMENT_SUCCESS_POSITION", new Action1() {
            @Override
            public void call(Object o) {
                onCommentSuccess((CommentUpdate) o);
            }

            public void onCommentSuccess(CommentUpdate commentUpdate) {
                // Only comments made on the recommend feed apply here; other feeds send other type
                // strings.
                if (TextUtils.equals("PKVPlayerVideoTypeRecommend", commentUpdate.getType())) {
                    int commentPosition = commentUpdate.getPosition();
                    // The event's position is used directly as an index into videos and must be in
                    // range.
                    VideoBean videoBean = videos.get(commentPosition);
                    videoBean.setReload(true);
                    BaseVideoBean video = videoBean.getVideo();
                    video.setComments(video.getComments() + 1);
                    // Marking the row for reload and passing the bean as payload lets the adapter
                    // update this one row; item change animations were turned off above.
                    adapter.notifyItemChanged(commentPosition, videoBean);
                }
            }
        });
        mRxManager.on("FOLLOW", new Action1() {
            @Override
            public void call(Object o) {
                onFollowResult((FollowResultBean) o);
            }

            public void onFollowResult(FollowResultBean event) {
                if (event != null) {
                    // Every row by the followed user is updated, since one user can appear in
                    // several rows.
                    for (int i = 0; i < videos.size(); i++) {
                        VideoBean videoBean = videos.get(i);
                        BaseUser user = videoBean.getUser();
                        if (event.getFid() == user.getUid()) {
                            videoBean.getVideo().setFriendship(event.getFriendShip());
                            videoBean.setReload(true);
                            adapter.notifyItemChanged(i, event);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pauses the current player, shows its play button and hides the voice line. Each one is
     * null-checked.
     */
    private void pausePlayback() {
        IjkVideoView player = adapter.getPlayer();

        if (player != null) {
            player.pause();
        }

        ImageView playButton = adapter.getPlayButton();
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        hideVoiceLine(adapter);
    }

    private void hideVoiceLine(NewVideoAdapter adapter) {
        VoiceLineView voiceLineView = adapter.getVoiceLine();
        if (voiceLineView != null) {
            voiceLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        page = 1;
        // The footer is hidden so a refresh doesn't show a loading or end state left over from
        // paging.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        if (null != user) {
            mPresenter.requestVideoFromNet(user.getHello_id(), page);
        }
    }

    @Override
    public void onLoadMore() {
        // Clearing isRefreshing makes the response go into dataHelper's buffer instead of
        // replacing the list.
        isRefreshing = false;
        // Shows the end footer without requesting when loadMoreFooter.canLoadMore() is false or the adapter
        // is empty.
        if (!loadMoreFooter.canLoadMore() || adapter.getItemCount() <= 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
            return;
        }
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        if (null != user) {
            mPresenter.requestVideoFromNet(user.getHello_id(), page);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so onResume can require the fragment to be visible before resuming playback.
        userVisible = isVisibleToUser;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    private void resumePlayback() {
        IjkVideoView player = adapter.getPlayer();
        if (player != null) {
            player.start();
        }

        ImageView playButton = adapter.getPlayButton();
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
        hideVoiceLine(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the RxBus handlers, resuming here also needs userVisible; in every other case the
        // player is paused.
        if (0 == currentTab && currentPage == 1 && userVisible) {
            resumePlayback();
        } else {
            pausePlayback();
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
    public void requestNetVideos(List<VideoBean> mVideos) {
        if (isRefreshing) {
            // Both the shown list and dataHelper's buffer are emptied so old rows don't mix with
            // the new page.
            videos.clear();
            dataHelper.clear();
            List<VideoBean> firstHalfVideos = dataHelper.sortVideos(mVideos);
            videos.addAll(firstHalfVideos);
            adapter.notifyDataSetChanged();
            mRecyclerView.setRefreshing(false);
            // Scrolls to index dataHelper.getStickyCount() + 2; for example, a sticky count of 3
            // gives position 5.
            mRecyclerView.getLayoutManager().scrollToPosition(dataHelper.getStickyCount() + 2);
        } else {
            dataHelper.addVideos(mVideos);
        }
        // Example: a refresh response moves page from 1 to 2 and requests page 2 at once; that
        // response is buffered and moves page to 3, which is next requested when a position ending
        // in 8 is reached.
        page += 1;
        if (page == 2) {
            requestNextPage();
        }
    }

    private void requestNextPage() {
        // Clearing the flag first makes the coming response go into dataHelper's buffer, not
        // replace the list.
        isRefreshing = false;
        if (null != user) {
            mPresenter.requestVideoFromNet(user.getHello_id(), page);
        }
    }

    @Override
    public void onNetError(String message, int errorCode) {
        // Any failure stops the refresh spinner and sets the footer to its end state, so
        // onLoadMore then finds canLoadMore false unless the footer status changes again.
        mRecyclerView.setRefreshing(false);
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
        ToastUitl.showShort(getActivity().getResources().getString(R.string.net_error));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the current player so playback doesn't outlive the fragment.
        IjkVideoView player = adapter.getPlayer();
        if (null != player) {
            player.stopPlayback();
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Stored so onScrolled can pass the current state to autoPlayHelper.
            scrollState = newState;
            // autoPlayHelper.onScrollStateIdle() runs only once scrolling is idle and the adapter has items.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {
                autoPlayHelper.onScrollStateIdle();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skipped while the list is empty, so the calculator isn't asked about items that
            // don't exist.
            if (!videos.isEmpty()) {
                autoPlayHelper.onScrolled(scrollState);
            }
        }
    }
}
