/*
 * Shows videos in a two-column grid, paging through the presenter with pull-to-refresh and
 * load-more. initView builds the adapter, requests the first page at once and subscribes to bus
 * events that patch like, comment and follow state into loaded items. requestNetVideos replaces or
 * appends according to the refreshing flag set by the caller. It stores the last video id both as
 * the paging cursor and on the adapter.
 */
package com.taldatec.poq.ui.home.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.ImageView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.ui.home.adapter.LatestVideoAdapter;
import com.taldatec.poq.ui.home.animation.ScrollPauseListener;
import com.taldatec.poq.ui.main.mvp.contract.LatestContract;
import com.taldatec.poq.ui.main.mvp.model.LatestModel;
import com.taldatec.poq.ui.main.mvp.presenter.LatestPresenter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新
 */

public class LatestFragment extends BaseFragment<LatestPresenter, LatestModel> implements OnLoadMoreListener, OnRefreshListener, LatestContract.View {

    @Bind(R.id.iv_adapter_change)
    ImageView mIvAdapterChange;
    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;

    private LatestVideoAdapter adapter;
    private LoadMoreFooterView footerView;
    /**
     * Handed to the adapter, so edits here followed by a notify call update the grid.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private MyUserBean user;
    /**
     * Paging cursor: 0 for the first page, otherwise the vid of the last loaded item.
     */
    private int lastVid = 0;
    /**
     * Chooses in requestNetVideos between replacing (true) and appending (false).
     */
    private boolean refreshing = true;


    @Override
    protected int getLayoutResource() {
        // Uses the same layout as the focus screen, which supplies recycler_view and
        // iv_adapter_change.
        return R.layout.fragment_focus;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        setupAdapter();
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new ScrollPauseListener());
        videos.clear();
        // The first page is requested straight away, without waiting for visibility.
        requestFirstPage();
        registerEvents();
    }

    private void registerEvents() {
        // The range check and the matching vid guard against stale positions. For example, an
        // event for position 3 whose vid no longer matches changes nothing.
        mRxManager.on("FAVORT_POSITION", new Action1<FavortEventBean>() {
            @Override
            public void call(FavortEventBean favortEventBean) {
                int position = favortEventBean.getPosition();
                if (position < 0 || position >= videos.size()) return;
                VideoBean videoBean = videos.get(position);
                BaseVideoBean video = videoBean.getVideo();
                if (video.getVid() == favortEventBean.getVid()) {
                    video.setIslike(favortEventBean.getIsLike());
                    video.setFavorite_times(favortEventBean.getFavortCount());
                    adapter.notifyItemChanged(position, videoBean);
                }
            }
        });

        // Sets the count carried by the event rather than adding one. No rebind is requested, so
        // the new count shows the next time the item binds.
        mRxManager.on("COMMENT_SUCCESS", new Action1<CommentSuccessBean>() {
            @Override
            public void call(CommentSuccessBean commentSuccessBean) {
                if (commentSuccessBean != null) {
                    int position = commentSuccessBean.getPosition();
                    if (position < 0 || position >= videos.size()) return;
                    VideoBean videoBean = videos.get(position);
                    BaseVideoBean video = videoBean.getVideo();
                    if (video.getVid() == commentSuccessBean.getVid()) {
                        int commentCounts = commentSuccessBean.getCommentCounts();
                        video.setComments(commentCounts);
                    }
                }
            }
        });

        // Scans every loaded item because one author can have several videos; each item whose
        // author uid equals the followed id gets the new friendship value.
        mRxManager.on("FOLLOW", new Action1<FollowResultBean>() {
            @Override
            public void call(FollowResultBean followResultBean) {
                if (followResultBean != null) {
                    for (int i = 0; i < videos.size(); i++) {
                        VideoBean video = videos.get(i);
                        BaseUser videoUser = video.getUser();
                        if (followResultBean.getFid() == videoUser.getUid()) {
                            BaseVideoBean baseVideoBean = video.getVideo();
                            baseVideoBean.setFriendship(followResultBean.getFriendShip());
                        }
                    }
                }
            }
        });
    }

    /**
     * Only a current user is required here; with none, nothing is requested.
     */
    private void requestFirstPage() {
        lastVid = 0;
        refreshing = true;
        user = AppApplication.getCurrentUser();
        if (user != null) {
            mPresenter.requestVideoFromNet(user.getHello_id(), lastVid);
        }
    }

    private void setupAdapter() {
        adapter = new LatestVideoAdapter(getActivity(), videos);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        mRecyclerView.setLayoutManager(layoutManager);
        disableItemAnimations(mRecyclerView);
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.addOnScrollListener(new ScrollPauseListener());
    }

    /**
     * Zeroes every animation duration and turns off change animations so notifyItemChanged rebinds
     * in place. The cast requires the recycler's animator to be a SimpleItemAnimator.
     */
    public void disableItemAnimations(RecyclerView recyclerView) {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        lastVid = 0;
        // Hides the footer so an earlier THE_END state does not block load-more after the list is
        // replaced.
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        user = AppApplication.getCurrentUser();
        if (user != null) {
            mPresenter.requestVideoFromNet(user.getHello_id(), lastVid);
        }
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // Asks for more only if the footer allows it and items exist. A null user skips the
        // request but leaves the footer in LOADING.
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (user != null) {
                mPresenter.requestVideoFromNet(user.getHello_id(), lastVid);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the parent; visibility plays no part in loading here.
        super.setUserVisibleHint(isVisibleToUser);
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
    public void requestNetVideos(List<VideoBean> data) {
        // A replacing load clears the list even when the new page is empty, leaving the grid blank
        // after the toast.
        if (refreshing) {
            mRecyclerView.setRefreshing(false);
            if (data.isEmpty()) {
                ToastUitl.showShort(getActivity().getResources().getString(R.string.have_no_latest_data));
            }
            videos.clear();
        } else {
            // On an append, an empty page sets THE_END; otherwise the footer hides so more can
            // load.
            if (data.isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        videos.addAll(data);
        if (!videos.isEmpty()) {
            // For example, if the last item has vid 57, the next load-more sends 57. An empty list
            // keeps the previous cursor.
            lastVid = videos.get(videos.size() - 1).getVideo().getVid();
        }
        // The adapter receives the same cursor value before the full rebind.
        adapter.setCurrentId(lastVid);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNetError(String msg, int errorCode) {
        // Stops the spinner, sets the footer to THE_END and shows a network error toast; the
        // loaded items stay as they are.
        mRecyclerView.setRefreshing(false);
        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        ToastUitl.showShort(getActivity().getResources().getString(R.string.net_error));
    }
}
