/*
 * Shows a vertically paged video list with snapping and autoplay, plus a comment panel with an
 * emoticon keyboard. initView reads the launch intent, which is either a link carrying a video id
 * or extras with a preloaded list, list kind and paging state. It then maps the list kind to a
 * type string, builds the list and keyboard, fills the list and subscribes to bus events for
 * showing comments, deleted videos and follow changes. The presenter answers through the request
 * callbacks, and video pages reach the shared videos list through appendVideos, which advances
 * currentPage. Comments load page by page into a second list. The adapter's current player pauses,
 * resumes and is released with the activity lifecycle.
 */
package com.taldatec.poq.ui.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.waynell.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.bean.message.DelVideoBean;
import com.taldatec.poq.bean.message.EventCommentBean;
import com.taldatec.poq.ui.home.adapter.NewVideoAdapter;
import com.taldatec.poq.ui.home.mvp.contract.NewVideoDetailContract;
import com.taldatec.poq.ui.home.mvp.model.NewVideoDetailModel;
import com.taldatec.poq.ui.home.mvp.presenter.NewVideoDetailPresenter;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.view.dialog.CommentAdapter;
import com.taldatec.poq.view.dialog.ActionSheetDialog;
import com.taldatec.poq.view.emoticon.EmoticonHelper;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

import tcking.github.com.giraffeplayer.IjkVideoView;

public class NewVideoDetailListActivity extends BaseActivity<NewVideoDetailPresenter, NewVideoDetailModel> implements OnLoadMoreListener,
        NewVideoDetailContract.View, CommentAdapter.CommentClickListener, FuncLayout.OnFuncKeyBoardListener {

    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.ek_bar)
    XhsEmoticonsKeyBoard ekBar;
    @Bind(R.id.comment_layout)
    LinearLayout commentLayout;
    @Bind(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @Bind(R.id.iv_cancel)
    ImageView mIvCancle;
    @Bind(R.id.recyclerview)
    IRecyclerView mCommentRecyclerView;
    @Bind(R.id.tie_comment)
    TextView commentBtn;

    private int videoId;//视频id
    private int listVideoType;//视频列表的类型
    private List<VideoBean> dataList = new ArrayList<>();//数据源
    private int currentPage; //页码
    private int currentId;  //最后一个视频的id
    private int currentPosition;  //当前位置
    private int fid;//用户id
    private int typeId;//视频类型id
    /**
     * Set only on the extras launch path; requestVideoInfo clears it, which stops onLoadMore from
     * fetching further pages.
     */
    private boolean canLoadMore;
    private NewVideoAdapter videoAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Backing list of the video adapter; every fetched page is appended here, and positions from
     * bus events and from the adapter index into it.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private SingleListViewItemActiveCalculator playHelper;//视频播放帮助类
    private LoadMoreFooterView loadMoreFooter;
    /**
     * Filled by resolveVideoType from listVideoType before the adapter is built; the comments
     * event can overwrite it later.
     */
    private String videoType;
    /**
     * Read only on the link launch path; when true, leaving the screen starts MainActivity before
     * finishing.
     */
    private boolean skipSplash;
    /**
     * Last state reported by the scroll listener, passed to playHelper on every scroll step.
     */
    private int scrollState;
    /**
     * requestMoreCommentList reads this to decide whether a comment page is a first load or a
     * further page.
     */
    private boolean loadingMore = false;//判断是否是上拉加载
    private LoadMoreFooterView commentLoadMoreFooter;
    private List<CommentBean> comments = new ArrayList<>();
    private MyUserBean currentUser;
    private int commentPage;//当前评论页数
    /**
     * Shown in the comment header; it is taken from the event or the current video and raised by
     * one on each successful comment.
     */
    private int commentCount;
    private BaseUser replyUser;
    private int selectedPosition;//当前评论的视频位置
    private int replyId;//被回复的评论id
    private String replyNickname;
    /**
     * Set when the input is opened from the comment button; sendComment clears it and closes the
     * input again.
     */
    private boolean commentPending;//等待评论
    /**
     * When true (list type 9), topic results whose vid already appears in existingVideos are
     * dropped before being appended.
     */
    private boolean removeDuplicates = false;//排除重复视频
    private List<VideoBean> existingVideos = new ArrayList<>();

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_video_list_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * Order matters. The intent must be read before resolveVideoType maps listVideoType. The
     * adapter must exist before loadInitialVideos notifies it. setupKeyboard hides the panels that
     * the comments event later shows.
     */
    @Override
    public void initView() {
        readIntentExtras();
        resolveVideoType();

        setupRecyclerView();
        loadInitialVideos();
        setupKeyboard();
        registerRxBusEvents();
    }

    /**
     * Subscriptions go through mRxManager under string tags; each handler casts the payload to the
     * type it expects.
     */
    private void registerRxBusEvents() {
        //评论展示
        mRxManager.on("COMMENTS_SHOW_MAIN", new Action1<Object>() {
            @Override
            public void call(Object data) {
                onCommentsShow((EventCommentBean) data);
            }

            public void onCommentsShow(EventCommentBean bean) {
                // Only events flagged as detail are handled. The event supplies the video, its
                // author, comment count and position; the panel is shown with the comment button
                // hidden, and the first comment page is requested.
                if (bean != null && bean.isDetail()) {
                    commentPage = 1;
                    replyUser = bean.getUser();
                    videoId = bean.getVideoId();
                    commentCount = bean.getCommentCount();
                    selectedPosition = bean.getPosition();
                    videoType = bean.getType();
                    setNotFull();
                    ekBar.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.VISIBLE);
                    commentBtn.setVisibility(View.GONE);
                    setupCommentList();

                }
            }
        });
        //删除视频
        mRxManager.on("DELETE_VIDEO_SUCCESS", new Action1<Object>() {
            @Override
            public void call(Object data) {
                onVideoDeleted(((DelVideoBean) data));
            }

            public void onVideoDeleted(DelVideoBean bean) {
                if (bean != null) {
                    pauseVideo();
                    int position = bean.getPosition();
                    // Deleting the only video, or the one at the end of the list, leaves the
                    // screen through onBackPressed.
                    if (videos.size() == 1 || videos.size() - 1 == position) {//最后一个数据
                        onBackPressed();
                    }
                    VideoBean item = videos.get(position);
                    BaseVideoBean video = item.getVideo();
                    // The vid check makes sure the position still holds the deleted video. The
                    // entry is marked is_del=1 and redrawn rather than removed, so the positions
                    // of the other items stay unchanged.
                    if (bean.getVid() == video.getVid()) {
                        video.setIs_del(1);
                        videoAdapter.notifyItemChanged(position, item);
                        mRecyclerView.getLayoutManager().scrollToPosition(position + 3);
                    }
                }
            }
        });
        //关注
        mRxManager.on("FOLLOW", new Action1<Object>() {
            @Override
            public void call(Object data) {
                onFollowChanged((FollowResultBean) data);
            }

            // Every video by the followed user takes the new friendship value. Each of these
            // except the one at the event's position is also flagged for reload and redrawn; that
            // one only has its data updated.
            public void onFollowChanged(FollowResultBean bean) {
                if (bean != null) {
                    for (int i = 0; i < videos.size(); i++) {
                        VideoBean item = videos.get(i);
                        BaseUser user = item.getUser();
                        if (bean.getFid() == user.getUid()) {
                            item.getVideo().setFriendship(bean.getFriendShip());
                            if (i != bean.getPosition()) {
                                item.setReload(true);
                                videoAdapter.notifyItemChanged(i, item);
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Types 1 to 5 get a type string for the adapter. Any other value, including types 6 to 9 that
     * loadNextPage handles, leaves videoType null unless the comments event sets it.
     */
    private void resolveVideoType() {
        switch (listVideoType) {
            case 1:
                videoType = "PKVPlayerVideoTypeNewest";
                break;
            case 2:
                videoType = "PKVPlayerVideoTypeTopic";
                break;
            case 3:
                videoType = "PKVPlayerVideoTypeMusic";
                break;
            case 4:
                videoType = "PKVPlayerVideoTypeUser";
                break;
            case 5:
                videoType = "PKVPlayerVideoTypeLike";
                break;
        }
    }

    /**
     * Handles two launch paths. A VIEW intent from a link sets only videoId and skipSplash, so the
     * list stays empty and paging stays off. Any other intent carries the list, the position and
     * the paging state.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {//通过链接打开
            Uri uri = intent.getData();
            if (uri != null) {
                // The id is the third piece of the path split on "/". For example, "/v/42" splits
                // into "", "v", "42", giving 42. A path with fewer than two segments, or a
                // non-numeric one, takes the VIDEO_ID extra or 0, as an intent without a link does.
                try {
                    videoId = Integer.valueOf(uri.getPath().split("/")[2]);//获取videoId
                } catch (RuntimeException e) {
                    videoId = intent.getIntExtra("VIDEO_ID", 0);
                }
                skipSplash = intent.getBooleanExtra("SKIP_SPLASH", false);
            }
        } else {
            videoId = intent.getIntExtra("VIDEO_ID", 0);
            listVideoType = intent.getIntExtra("LIST_VIDEO_TYPE", 0);
            dataList = (List<VideoBean>) intent.getSerializableExtra("DATA_LIST");
            currentPage = intent.getIntExtra("CURRENT_PATE", 1);
            currentId = intent.getIntExtra("CURRENT_ID", 0);
            currentPosition = intent.getIntExtra("CURRENT_POSITION", 0);
            fid = intent.getIntExtra("FID", 0);
            typeId = intent.getIntExtra("TYPE_ID", 0);
            // Paging starts enabled for list launches; if a video id was also passed,
            // requestVideoInfo turns it off again.
            canLoadMore = true;
            mRecyclerView.setLoadMoreEnabled(true);
            // In a user's works list (type 4), a leading draft entry is dropped and
            // currentPosition moves down by one, so it still points at the same video: position 3
            // with a draft at 0 becomes 2.
            if (listVideoType == 4 && !dataList.isEmpty() && dataList.get(0).isHasDraft()) {//带有草稿的
                dataList.remove(0);
                currentPosition--;
            }
        }
    }

    /**
     * 设置列表视频播放的条目
     */
    private void setupRecyclerView() {
        // PagerSnapHelper makes each fling settle on exactly one video. The scroll listener feeds
        // playHelper so that the item that ends up in view becomes the active one.
        VideoScrollListener scrollListener = new VideoScrollListener();
        videoAdapter = new NewVideoAdapter(mRecyclerView, videos, videoType, true );
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // playHelper reads item positions through the same layout manager that is set on the list
        // a few steps below.
        playHelper = new SingleListViewItemActiveCalculator(videoAdapter, new RecyclerViewItemPositionGetter(mLayoutManager, mRecyclerView));
        mRecyclerView.addOnScrollListener(scrollListener);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setIAdapter(videoAdapter);
        // The footer is kept so that page results can switch it between loading, end and hidden.
        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    /**
     * 配置键盘
     */
    private void setupKeyboard() {
        EmoticonHelper.addEmoticonWatcher(ekBar.getEtChat());
        ekBar.setAdapter(EmoticonHelper.getKeyboard(this, EmoticonHelper.createItemClickListener(ekBar.getEtChat())));
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                //do nothing
            }
        });
        ekBar.addOnFuncKeyBoardListener(this);
        // Send clicks are throttled to the first one in each 500 ms window, so a double tap does
        // not post the comment twice.
        com.jakewharton.rxbinding.view.RxView.clicks(ekBar.getBtnSend()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                onSendClicked(o);
            }

            public void onSendClicked(Void o) {
                sendComment(ekBar.getEtChat().getText().toString());
            }
        });
        // Adds one toolbar item with no action and one delete key that sends a backspace into the
        // input field.
        ekBar.getEmoticonsToolBarView().addFixedToolItemView(false, R.mipmap.abc, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        ekBar.getEmoticonsToolBarView().addFixedToolItemView(true, R.drawable.icon_del, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmoticonHelper.sendBackspace(ekBar.getEtChat());
            }
        });
        // The keyboard and comment panel start hidden; the comments event or the comment button
        // shows them.
        ekBar.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
    }

    /**
     * 加载视频
     */
    private void loadInitialVideos() {
        videos.clear();
        currentUser = AppApplication.getCurrentUser();
        // Nothing is loaded without a current user, because every request below needs the user's
        // uid.
        if (currentUser != null) {
            // A video id takes priority over any passed list: only that single video is fetched.
            if (videoId != 0) {//有视频id时请求单个视频
                mPresenter.getVideoInfo(videoId, currentUser.getUid());
            } else {
                // For type 9, paging restarts at page 1 and duplicate removal is turned on.
                // existingVideos becomes the same list object as videos, so later pages are
                // checked against everything shown so far.
                if (listVideoType == 9) {
                    currentPage = 1;
                    removeDuplicates = true;
                    existingVideos = videos;//记录下当前数据
                } else if (listVideoType == 2) {
                    removeDuplicates = false;
                }
                videos.addAll(dataList);
                videoAdapter.notifyDataSetChanged();
                // Jumps to the video that was opened, applying an offset of 2 to the data index
                // currentPosition.
                mRecyclerView.getLayoutManager().scrollToPosition(currentPosition + 2);
            }
        }
    }
    /*===========================================视频部分================================================*/

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // This flag is shared with the comment list. Once set, later comment results are treated
        // as further pages rather than a first load.
        loadingMore = true;
        // A page is requested only when the footer allows it, the list has items and paging is on.
        // Otherwise the flag stays set and nothing is fetched.
        if (loadMoreFooter.canLoadMore() && videoAdapter.getItemCount() > 0 && canLoadMore) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            loadNextPage();
        }
    }

    /**
     * Each list type calls its own presenter request. Type 1 pages by the last video id
     * (currentId); the other types page by currentPage. Types 2 and 9 share the topic request, and
     * types 7 and 8 differ only in the third argument, 1 or 2. Any other type sends no request,
     * and the footer stays in its loading state.
     */
    private void loadNextPage() {
        switch (listVideoType) {
            case 1:
                mPresenter.requestVideoFromNet(currentUser.getUid(), currentId);
                break;
            case 2:
                mPresenter.requestTopicInfoAndVideos(currentUser.getUid(), typeId, currentPage, false);
                break;
            case 3:
                mPresenter.requestVideoFromNetByMusic(typeId, currentPage, false);
                break;
            case 4:
                mPresenter.requestUserWorkVideo(currentUser.getUid(), fid, currentPage, false);
                break;
            case 5:
                mPresenter.requestUserFavortVideo(currentUser.getUid(), fid, currentPage, false);
                break;
            case 6:
                mPresenter.requestHotVideoList(currentUser.getUid(), currentPage, false);
                break;
            case 7:
                mPresenter.requestVideoListByType(currentUser.getUid(), typeId, 1, currentPage, false);
                break;
            case 8:
                mPresenter.requestVideoListByType(currentUser.getUid(), typeId, 2, currentPage, false);
                break;
            case 9:
                mPresenter.requestTopicInfoAndVideos(currentUser.getUid(), typeId, currentPage, false);
                break;
        }
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Also resets the emoticon keyboard after any error shown here.
     */
    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
        if (ekBar != null) {
            ekBar.reset();
        }
    }

    /**
     * 视频id存在的情况
     */
    @Override
    public void requestVideoInfo(VideoBean bean) {
        // Opening a single video by id turns paging off. That video then goes through appendVideos
        // like any other page, which also advances currentPage.
        canLoadMore = false;
        mRecyclerView.setLoadMoreEnabled(false);
        List<VideoBean> list = new ArrayList<>();
        list.add(bean);
        appendVideos(list);
    }

    /**
     * 评论成功
     */
    @Override
    public void onCommentSuccess(CommentBean bean) {
        // Clears and resets the input, then hides the comment panel. The new comment is put at the
        // top of the list and the counter is raised.
        ToastUitl.showShort(getResources().getString(R.string.comment_success));
        ekBar.getEtChat().setText("");
        ekBar.getEtChat().setHint(getResources().getString(R.string.comment_hint));
        ekBar.reset();
        commentLayout.setVisibility(View.GONE);
        if (bean != null && commentAdapter != null) {
            comments.add(0, bean);
            commentAdapter.notifyDataSetChanged();
            // replyId returns to 0 so that the next comment is not sent as a reply.
            replyId = 0;
            mTvCommentCount.setText(String.format(getString(R.string.comment_count), ++commentCount));
        }
        // The video's own comment count is raised as well, and COMMENT_SUCCESS carries its vid,
        // position and new count to other screens: 7 comments become 8.
        VideoBean item = videos.get(selectedPosition);
        if (item != null) {
            item.setReload(true);
            BaseVideoBean video = item.getVideo();
            int value = video.getComments() + 1;
            video.setComments(value);
            videoAdapter.notifyItemChanged(selectedPosition, item);
            RxBus.getInstance().post("COMMENT_SUCCESS", new CommentSuccessBean(video.getVid(), selectedPosition, value));
        }

    }

    /**
     * 请求更多的评论数据
     */
    @Override
    public void requestMoreCommentList(List<CommentBean> beans) {
        // Appends the page and, at the end, advances commentPage so that the next request asks for
        // the following page.
        comments.addAll(beans);
        commentAdapter.notifyDataSetChanged();

        // On a first load the header count is refreshed and the footer hidden. On a further page,
        // an empty result sets the footer to THE_END: page 3 returning nothing marks the end.
        if (!loadingMore) {//如果是刷新数据
            mTvCommentCount.setText(String.format(getString(R.string.comment_count), commentCount));
            commentLoadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        } else {
            if (beans.isEmpty()) {
                commentLoadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                commentLoadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        commentPage++;
    }

    /**
     * 请求网络部分
     */
    @Override
    public void requestNetVideos(List<VideoBean> videoBeanList) {
        // currentId becomes the vid of the last video in the whole list, which the newest list
        // (type 1) sends to get the next page.
        appendVideos(videoBeanList);
        if (!videos.isEmpty()) {
            currentId = videos.get(videos.size() - 1).getVideo().getVid();
        }
    }

    @Override
    public void requestTopicInfoAndVideosSuccess(TopicVideoBean bean) {
        List<VideoBean> v_list = bean.getV_list();
        // A null or empty v_list leaves the list and the footer unchanged; appendVideos is not
        // reached.
        if (!CollectionUtils.isNullOrEmpty(v_list)) {
            if (removeDuplicates && !CollectionUtils.isNullOrEmpty(existingVideos)) {//逐步对比剔除，已经存在的列表中的数据
                for (int i = 0; i < existingVideos.size(); i++) {
                    BaseVideoBean baseVideoBean = existingVideos.get(i).getVideo();
                    if (baseVideoBean != null) {
                        for (int j = 0; j < v_list.size(); j++) {
                            BaseVideoBean b = v_list.get(j).getVideo();
                            if (baseVideoBean != null && b != null) {
                                // Videos are matched by vid, and a match is removed from v_list
                                // before the rest is appended.
                                if (baseVideoBean.getVid() == b.getVid()) {
                                    v_list.remove(j);
                                }
                            }
                        }
                    }
                }
            }
            appendVideos(v_list);
        }
    }

    @Override
    public void requestNetVideosByMusic(List<VideoBean> beans) {
        appendVideos(beans);
    }

    @Override
    public void requestHotVideo(List<VideoBean> beans) {
        appendVideos(beans);
    }

    @Override
    public void requestUserWorkVideoList(List<VideoBean> beans) {
        appendVideos(beans);
    }

    @Override
    public void requestUserFavortVideoList(List<VideoBean> beans) {
        appendVideos(beans);
    }

    @Override
    public void requestVideoListByTypeSuccess(List<VideoBean> beans) {
        appendVideos(beans);
    }

    /**
     * Shared endpoint for video pages. An empty page marks the footer THE_END and shows a
     * no-more-data toast. Otherwise the page is appended, the adapter refreshed and currentPage
     * advanced, for example from 2 to 3.
     */
    private void appendVideos(List<VideoBean> beans) {
        if (beans.isEmpty()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
            ToastUitl.showShort(getResources().getString(R.string.have_no_more_data));
        } else {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            videos.addAll(beans);
            videoAdapter.notifyDataSetChanged();
            currentPage++;
        }
    }

    @Override
    public void onNetError(String msg, int errorCode) {
        String s = getResources().getString(R.string.net_error);
        ToastUitl.showShort(s);
    }

    /*==============================评论部分=================================*/
    //展开
    private void setupCommentList() {
        isOnResume = false;
        comments.clear();
        loadingMore = false;
        replyId = 0;//还原默认的评论id
        ekBar.getEtChat().setHint(getResources().getString(R.string.comment_hint));
        commentAdapter = new CommentAdapter(mContext, comments);
        commentAdapter.setListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mCommentRecyclerView.setLayoutManager(mLayoutManager);
        commentLoadMoreFooter = (LoadMoreFooterView) mCommentRecyclerView.getLoadMoreFooterView();
        commentLoadMoreFooter.setTvColor(ContextCompat.getColor(this, R.color.white));
        mCommentRecyclerView.setIAdapter(commentAdapter);
        // Reaching the end of the comment list requests the next comment page.
        mCommentRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A further page is requested only when the footer allows it. loadingMore is set
                // first so that the result counts as a further page.
                if (commentLoadMoreFooter.canLoadMore()) {
                    loadingMore = true;
                    commentLoadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                    mPresenter.requestCommentLists(videoId, commentPage);
                }
            }
        });
        mPresenter.requestCommentLists(videoId, commentPage);
    }

    //发送评论
    private void sendComment(String content) {
        // Only non-empty text for a video whose author is known (replyUser set) is sent. When
        // replyId and replyNickname are set, the comment goes as a reply.
        if (!TextUtils.isEmpty(content) && getIntent() != null && replyUser != null) {
            // Text longer than 50 characters shows the limit toast and returns before anything
            // else runs; 51 characters is already refused.
            if (content.length() > 50) {
                ToastUitl.showShort(getResources().getString(R.string.comment_limit));
                return;
            }
            ekBar.getEtChat().setText("");

            if (currentUser != null) {
                mPresenter.addComment(currentUser.getUid(), videoId, replyId, replyNickname, content);
            }
        }
        // When the input was opened from the comment button, it is closed here whether or not any
        // text was sent, and the button is shown again.
        if (commentPending) {
            commentPending = false;
            ekBar.getEtChat().setText("");
            ekBar.reset();
            ekBar.setVisibility(View.GONE);
            commentBtn.setVisibility(View.VISIBLE);
        }

    }

    /*==========================手机物理返回事件==================*/
    @Override
    public void onBackPressed() {
        // A visible keyboard is closed first and the back press is consumed; only the next press
        // leaves the screen.
        if (ekBar != null && ekBar.getVisibility() == View.VISIBLE) {
            ekBar.reset();
            ekBar.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            commentBtn.setVisibility(View.VISIBLE);
            return;
        }
        // Link launches open MainActivity before finishing, since no other screen was opened
        // beneath this one.
        if (skipSplash) {
            startActivity(MainActivity.class);
        }
        finish();
    }

    /**
     * 分享或登录的结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded on the bus; the IS_SHARE preference decides whether it goes to
        // the share listener or the login listener.
        if (SPUtils.getSharedBooleanData(this, "IS_SHARE")) {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT", new ShareResult(requestCode, resultCode, data));
        } else {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN", new ShareResult(requestCode, resultCode, data));
        }
    }

    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // The adapter's current player is paused when the screen leaves the foreground and
        // restarted in onResume.
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    private void pauseVideo() {
        // Pausing also shows the play button over the player; resuming hides it again.
        IjkVideoView player = videoAdapter.getPlayer();
        if (player != null) {
            player.pause();
        }
        ImageView playButton = videoAdapter.getPlayButton();
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private void resumeVideo() {
        IjkVideoView player = videoAdapter.getPlayer();
        if (player != null) {
            player.start();
        }
        ImageView playButton = videoAdapter.getPlayButton();
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The current player is released before the base class tears down the rest of the
        // activity.
        IjkVideoView player = videoAdapter.getPlayer();
        if (player != null) {
            player.release(true);
        }
        super.onDestroy();
    }

    @Override
    public void onCommentClick(int replayId, String eplayName) {
        // Tapping a comment whose author name matches the current user's nickname does nothing.
        // Any other comment becomes the reply target: its author's name goes into the hint and the
        // soft keyboard opens.
        if (currentUser != null && eplayName.equals(currentUser.getNickname())) {
        } else {
            this.replyId = replayId;
            replyNickname = eplayName;
            ekBar.getEtChat().setHint(getResources().getString(R.string.reply_to, eplayName));
            sj.keyboard.utils.EmoticonsKeyboardUtils.openSoftKeyboard(ekBar.getEtChat());
        }
    }

    @OnClick({R.id.iv_cancel, R.id.blank_layout, R.id.iv_back, R.id.tie_comment})
    void onBack(View v) {
        // Cancel and the blank area close the comment panel and clear the reply state. Back acts
        // like the hardware back key. The comment button first shows the login sheet, which opens
        // the input once the user is signed in, or after a successful login.
        switch (v.getId()) {
            case R.id.iv_cancel:
            case R.id.blank_layout:
                ekBar.reset();
                replyId = 0;
                ekBar.getEtChat().setText("");
                ekBar.getEtChat().setHint(getResources().getString(R.string.comment_hint));
                commentBtn.setVisibility(View.VISIBLE);
                ekBar.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tie_comment:
                isOnResume = false;
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getSupportFragmentManager(), mContext,
                        new ActionSheetDialog.ActionSheetListener() {
                            @Override
                            public void onAlreadyLogin() {
                                prepareCommentForVideo();
                            }

                            @Override
                            public void onLoginFail() {

                            }

                            @Override
                            public void onLoginSuccess() {
                                prepareCommentForVideo();
                            }

                            @Override
                            public void onLoginCancel() {

                            }
                        }, false);
                actionSheetDialog.show();
                break;
        }
    }

    /**
     * Targets the video that the adapter reports as current. Its vid, author and comment count are
     * copied so that sendComment and onCommentSuccess act on that video, and commentPending marks
     * that the input was opened here.
     */
    private void prepareCommentForVideo() {
        commentBtn.setVisibility(View.GONE);
        ekBar.setVisibility(View.VISIBLE);
        commentPending = true;
        selectedPosition = videoAdapter.getPosition();
        if (!videos.isEmpty()) {
            VideoBean item = videos.get(selectedPosition);
            if (item != null && item.getVideo() != null) {
                videoId = item.getVideo().getVid();
                replyUser = item.getUser();
                commentCount = item.getVideo().getComments();
            }
        }
    }

    /**
     * 滚动监听
     */
    private class VideoScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;
            // playHelper.onScrollStateIdle() runs only once scrolling has settled on a non-empty list.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && videoAdapter.getItemCount() > 0) {
                playHelper.onScrollStateIdle();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // While the list has items, each scroll step reports the last known scroll state to
            // playHelper.
            if (!videos.isEmpty()) {
                playHelper.onScrolled(scrollState);
            }
        }
    }


}
