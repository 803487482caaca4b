/*
 * Shows another user's profile: a header with avatar, counts, verification and follow state above
 * a three-column grid of that user's videos, which can switch between works and liked videos. Each
 * onResume asks the presenter for the profile of the id passed in the intent. The reply resets
 * paging, refetches the works tab when that tab is selected and fills the header, and the video
 * replies for both tabs go through one handler that either replaces or appends to videoList,
 * depending on the page and loadingMore fields. Follow, report and chat first record a
 * pendingAction and show the login action sheet, whose callbacks run that action. RxBus events
 * patch like, comment, follow and Weibo state in place, and tapping the avatar zooms it into a
 * full-screen image that back or a tap shrinks again.
 */
package com.taldatec.poq.ui.home.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TaldaTecStatisticsUtil;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.Utils;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.bean.message.WeiBoBindResult;
import com.taldatec.poq.drafts.DraftsManager;
import com.taldatec.poq.ui.home.adapter.UserVideoAdapter;
import com.taldatec.poq.ui.home.animation.ScrollPauseListener;
import com.taldatec.poq.ui.home.media.WeiboUtil;
import com.taldatec.poq.ui.home.mvp.contract.UserInfoContract;
import com.taldatec.poq.ui.home.mvp.model.UserInfoModel;
import com.taldatec.poq.ui.home.mvp.presenter.UserInfoPresenter;
import com.taldatec.poq.ui.main.activity.ChatActivity;
import com.taldatec.poq.ui.main.activity.FansAndFocusActivity;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.dialog.ActionSheetDialog;
import com.taldatec.poq.view.dialog.ReportDialog;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewUserInfoActivity extends BaseActivity<UserInfoPresenter, UserInfoModel> implements View.OnClickListener,
        OnLoadMoreListener, UserInfoContract.View {

    /**
     * Filled by the generated ViewBinder from R.id.titleBar and set back to null by its unbind.
     */
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recyclerview)
    IRecyclerView mRecyclerView;

    // header view
    private RelativeLayout headerView;
    /**
     * Holds the blurred avatar; bindUserInfo sizes it to the screen width and the header's
     * measured height.
     */
    ImageView bgImage;
    FrameLayout headerLayout;
    private CircleImageView authorIcon;
    private TextView signText;
    private TextView usernameText;
    private TextView userIdText;
    private LinearLayout weiboLayout;
    private TextView locationText;
    private LinearLayout countLayout;
    private TextView userVerifyText;
    private TextView weiboVerifyText;
    private TextView focusCountText;
    private TextView fansCountText;
    private TextView favortCountText;
    /**
     * Hidden, along with the follow and chat slots, when bindUserInfo sees the viewer's own
     * profile.
     */
    private FrameLayout friendLayout;
    private LinearLayout followLayout;
    private FrameLayout settingLayout;
    private ImageView settingIcon;
    private TextView followText;
    LinearLayout tabLayout;
    private RadioGroup tabGroup;
    private RadioButton worksRadio;
    private RadioButton likesRadio;

    //footer view
    private LinearLayout footerView;

    /**
     * Footer supplied by IRecyclerView. Its status (GONE, LOADING, THE_END) shows paging progress,
     * and canLoadMore gates onLoadMore.
     */
    private LoadMoreFooterView loadMoreFooter;
    /**
     * Sheet with report and cancel buttons, opened from the title bar's right image; its buttons
     * are wired in bindDialogViews.
     */
    private BottomDialog bottomDialog;
    private Button cancelButton;
    private RelativeLayout dialogContainer;
    /**
     * Login gate shared by follow, report and chat; built in initView with dialogListener as its
     * callback.
     */
    private ActionSheetDialog optionDialog;
    private Button reportButton;
    /**
     * Profile last bound by bindUserInfo. It is null until the first profile reply, so the click
     * paths that read it check for null first.
     */
    private BaseUser user;
    private UserVideoAdapter adapter;
    /**
     * Backing list handed to the adapter. It is changed in place (clear, add, addAll) and then the
     * adapter is notified. Index 0 can be a draft placeholder on the viewer's own works tab.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Written by the header's layout listener once the header has been measured.
     */
    private int headerHeight;
    private TextView titleText;
    private boolean followed;
    /**
     * Set to the same object as user in requestUserInfo; setFollowResult reads its uid for the
     * FOLLOW event.
     */
    private BaseUser userInfo;
    /**
     * True from onLoadMore until a tab switch or a profile reply resets it; decides whether
     * onVideosLoaded appends or replaces.
     */
    private boolean loadingMore;
    /**
     * Id of the profile on show, read once from the intent; 0 when the extra is missing.
     */
    private int userId;
    /**
     * Next page to request. It is reset to 1 for a fresh load and incremented by every load that
     * replaces the list or appends at least one video.
     */
    private int page = 1;
    /**
     * 1 for works and 2 for liked videos; also passed to the adapter as its list type.
     */
    private int currentTab = 1;
    /**
     * Friendship values compared in updateFollowButton and sent in FOLLOW events.
     */
    private static final int IS_FOLLOW = 1;
    private static final int IS_UNFOLLOW = 0;
    /**
     * Codes stored in pendingAction and dispatched by performAction.
     */
    private static final int ACTION_REPORT = 1;
    private static final int ACTION_FOLLOW = 2;
    private static final int ACTION_CHAT = 3;
    /**
     * Zoom or collapse animation still running, so the next one can cancel it first; both end and
     * cancel clear it.
     */
    private AnimatorSet runningAnimator;

    /**
     * Saved by zoomImageFromView so that collapseExpandedImage can animate back to the thumbnail's
     * place and size.
     */
    private Rect startBounds;
    private float startScale;
    private ImageView expandedImage;
    private View thumbnailView;
    //举报弹窗
    private ReportDialog reportDialog;

    /**
     * Re-read on every onResume. When it is null, no presenter request in this class is sent.
     */
    private MyUserBean loginUser;

    /**
     * Action the login sheet runs next. It keeps its value after running, and each path that shows
     * optionDialog sets it just before.
     */
    private int pendingAction;

    /**
     * Both onAlreadyLogin and onLoginSuccess run whatever pendingAction was set just before the
     * sheet was shown. onLoginFail does nothing, so the action is dropped.
     */
    private ActionSheetDialog.ActionSheetListener dialogListener = new ActionSheetDialog.ActionSheetListener() {
        @Override
        public void onAlreadyLogin() {
            performAction();
        }

        @Override
        public void onLoginFail() {

        }

        @Override
        public void onLoginSuccess() {
            performAction();
        }

        // Cancelling login during a report closes the report sheet that led to it; the statistics
        // call runs for every cancel.
        @Override
        public void onLoginCancel() {
            if (pendingAction == ACTION_REPORT && bottomDialog != null) {
                bottomDialog.dismiss();
            }
            TaldaTecStatisticsUtil.loginCannle();
        }

    };

    /**
     * Dispatches on pendingAction. Any other value, including the initial 0, does nothing.
     */
    private void performAction() {
        switch (pendingAction) {
            case ACTION_REPORT:
                showReportDialog();
                break;
            case ACTION_FOLLOW:
                sendFollowRequest();
                break;
            case ACTION_CHAT:
                openChat();
                break;

        }
    }


    /**
     * Passes the bound user's nickname, avatar and uid (as a string). It is reached only through
     * the chat slot, whose click path checks that user is non-null.
     */
    private void openChat() {
        Bundle bundle = new Bundle();
        bundle.putString("USER_NAME", user.getNickname());
        bundle.putString("HEADIMG", user.getHeadimg());
        bundle.putString("USER_ID", "" + user.getUid());
        startActivity(ChatActivity.class, bundle);
    }

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_user_info;
    }

    /**
     * Hands the presenter this view and the model, so its replies come back through the
     * UserInfoContract.View callbacks below.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * The order matters. userId is read before any request can be made, the header and footer are
     * inflated before initRecyclerView adds them, and followLayout exists before setupFollowButton
     * subscribes to it.
     */
    @Override
    public void initView() {
        readUserIdFromIntent();
        setupTitleBar();
        initHeaderView();
        initRecyclerView();
        registerRxBus();
        initBottomDialog();
        optionDialog = new ActionSheetDialog(getSupportFragmentManager(), this,
                dialogListener, false);
        setupFollowButton();
    }

    /**
     * RxView.clicks installs its own click listener on followLayout, replacing the onClick set in
     * initHeaderView. Follow taps therefore go only through this throttled path, and onClick has
     * no case for them.
     */
    private void setupFollowButton() {
        // throttle clicks on the follow button to one per 500 ms
        com.jakewharton.rxbinding.view.RxView.clicks(followLayout).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        pendingAction = ACTION_FOLLOW;
                        if (optionDialog != null) {
                            optionDialog.show();
                        }
                    }
                });
    }

    /**
     * Builds the sheet without showing it. The ViewListener wires the report, cancel and backdrop
     * clicks once the dialog's view is bound.
     */
    private void initBottomDialog() {
        bottomDialog = BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        bindDialogViews(v);
                    }
                })
                .setLayoutRes(R.layout.dialog_layout)
                .setDimAmount(0.1f)
                .setTag("BottomDialog");
    }

    /**
     * Each handler patches the local list instead of refetching it. The position-based handlers
     * require the position to be below the list size and the video id to match, so an event aimed
     * at a since-replaced list leaves it untouched.
     */
    private void registerRxBus() {
        mRxManager.on("FAVORT_POSITION", new Action1<FavortEventBean>() {
            @Override
            public void call(FavortEventBean favortEventBean) {
                int position = favortEventBean.getPosition();
                if (position >= videoList.size()) {
                    return;
                }
                VideoBean videoBean = videoList.get(position);
                BaseVideoBean video = videoBean.getVideo();
                // Position alone is not trusted; the vid must also match before the like state and
                // count are overwritten.
                if (video.getVid() == favortEventBean.getVid()) {
                    video.setIslike(favortEventBean.getIsLike());
                    video.setFavorite_times(favortEventBean.getFavortCount());
                    // Passes the bean as payload so only that cell is rebound.
                    adapter.notifyItemChanged(position, videoBean);
                }
            }
        });

        mRxManager.on("COMMENT_SUCCESS", new Action1<CommentSuccessBean>() {
            @Override
            public void call(CommentSuccessBean commentSuccessBean) {
                if (commentSuccessBean != null) {
                    int position = commentSuccessBean.getPosition();
                    if (position >= videoList.size()) {
                        return;
                    }
                    VideoBean videoBean = videoList.get(position);
                    BaseVideoBean video = videoBean.getVideo();
                    if (video.getVid() == commentSuccessBean.getVid()) {
                        video.setComments(commentSuccessBean.getCommentCounts());
                    }
                }
            }
        });

        mRxManager.on("FOLLOW", new Action1<FollowResultBean>() {
            @Override
            public void call(FollowResultBean followResultBean) {
                if (followResultBean != null) {
                    // Scans the whole list because several entries can share an author, for
                    // example on the liked tab.
                    for (int i = 0; i < videoList.size(); i++) {
                        VideoBean videoBean = videoList.get(i);
                        BaseUser user = videoBean.getUser();
                        if (user != null && followResultBean.getFid() == user.getUid()) {
                            videoBean.getVideo().setFriendship(followResultBean.getFriendShip());
                        }
                    }
                }
            }
        });

        mRxManager.on("BIND_WEIBO_RESULT", new Action1<WeiBoBindResult>() {
            @Override
            public void call(WeiBoBindResult weiBoBindResult) {
                if (weiBoBindResult != null && user != null) {
                    if (weiBoBindResult.getUid() == user.getUid()) {
                        // Action 1 shows the Weibo badge; any other value hides it.
                        weiboLayout.setVisibility(weiBoBindResult.getAction() == 1 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    private void readUserIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getIntExtra("USER_ID", 0);
        }
    }

    /**
     * Both title bar images report to onClick, which maps iv_left to back and image_right to the
     * report sheet.
     */
    private void setupTitleBar() {
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setOnRightImagListener(this);
        mNormalTitleBar.setRightImagSrc(R.mipmap.user_setting);
        titleText = mNormalTitleBar.getTvTitle();
    }

    /**
     * Inflates the header and footer against the recycler's containers with attachToRoot false, so
     * their layout params resolve while initRecyclerView does the actual adding.
     */
    private void initHeaderView() {
        Resources resources = getResources();
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout
                .activity_new_userinfo_header_view_layout, mRecyclerView.getHeaderContainer(), false);
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .activity_new_userinfo_footer_view_layout, mRecyclerView.getFooterContainer(), false);

        bgImage = (ImageView) headerView.findViewById(R.id.iv_bg);
        headerLayout = (FrameLayout) headerView.findViewById(R.id.layout_header);
        authorIcon = (CircleImageView) headerLayout.findViewById(R.id.iv_author_icon);
        authorIcon.setOnClickListener(this);
        signText = (TextView) headerLayout.findViewById(R.id.tv_author_sign);
        headerLayout.findViewById(R.id.complete_info_tip).setVisibility(View.GONE);
        usernameText = (TextView) headerLayout.findViewById(R.id.tv_username);
        userIdText = (TextView) headerLayout.findViewById(R.id.tv_id);
        weiboLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_weibo_authorized);
        weiboLayout.setOnClickListener(this);
        locationText = (TextView) headerLayout.findViewById(R.id.tv_location);
        countLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_count);
        userVerifyText = (TextView) headerLayout.findViewById(R.id.tv_user_verify);
        weiboVerifyText = (TextView) headerLayout.findViewById(R.id.tv_weibo_verify);

        LinearLayout focusLayout = (LinearLayout) headerLayout.findViewById(R.id.layout_focus);
        focusLayout.setOnClickListener(this);
        // The three count blocks share one layout, so each block is searched with the same
        // tv_count and tv_type ids inside its own container.
        focusCountText = (TextView) focusLayout.findViewById(R.id.tv_count);
        ((TextView) focusLayout.findViewById(R.id.tv_type)).setText(resources.getString(R.string.follow_type));
        LinearLayout fansLayout = (LinearLayout) headerLayout.findViewById(R.id.layout_fans);
        fansLayout.setOnClickListener(this);
        fansCountText = (TextView) fansLayout.findViewById(R.id.tv_count);
        ((TextView) fansLayout.findViewById(R.id.tv_type)).setText(resources.getString(R.string.fans_type));
        LinearLayout favortLayout = (LinearLayout) headerLayout.findViewById(R.id.layout_favort);
        favortLayout.setOnClickListener(this);
        favortCountText = (TextView) favortLayout.findViewById(R.id.tv_count);
        ((TextView) favortLayout.findViewById(R.id.tv_type)).setText(resources.getString(R.string.favour_type));

        friendLayout = (FrameLayout) headerLayout.findViewById(R.id.fl_friend);
        followLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_follow);
        followLayout.setOnClickListener(this);
        followText = (TextView) headerLayout.findViewById(R.id.tv_follow);
        // Shown by default; bindUserInfo hides it for the viewer's own profile.
        followLayout.setVisibility(View.VISIBLE);

        settingLayout = (FrameLayout) headerLayout.findViewById(R.id.fl_setting);
        //隐藏朋友关系布局
        headerLayout.findViewById(R.id.rl_friend).setVisibility(View.GONE);
        settingIcon = (ImageView) headerLayout.findViewById(R.id.iv_setting);
        // This slot shows a chat icon, and onClick maps fl_setting to ACTION_CHAT.
        settingIcon.setImageDrawable(Utils.getMaskDrawable(this, R.mipmap.userinfo_chat));
        settingLayout.setOnClickListener(this);

        tabLayout = (LinearLayout) headerView.findViewById(R.id.layout_tab);
        tabGroup = (RadioGroup) tabLayout.findViewById(R.id.rg);
        worksRadio = (RadioButton) tabLayout.findViewById(R.id.rb1);
        likesRadio = (RadioButton) tabLayout.findViewById(R.id.rb2);
        // Changing the checked radio resets paging and loads the matching tab.
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
    }

    /**
     * 初始化recyrler view
     */
    private void initRecyclerView() {
        // Three columns. Header, footer and load-more rows are added through IRecyclerView around
        // this adapter.
        adapter = new UserVideoAdapter(this, videoList);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.addFooterView(footerView);
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new ScrollPauseListener());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the title bar once the estimated scroll exceeds the header height by 900
                // px or more. For example, with a header of 800, a distance of 1700 hides it and
                // 1699 shows it.
                int scrollDistance = getScrollDistance();
                int height = headerView.getHeight();
                if ((scrollDistance - height) >= 900) {
                    mNormalTitleBar.setVisibility(View.GONE);
                } else {
                    mNormalTitleBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取页面滚动的距离
     */
    private int getScrollDistance() {
        // Estimates scroll from the first visible item only, assuming every row is as tall as it
        // is.
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition(); //获得当前可见的第一张图片的position
        // Row of the first visible item under the span lookup. With one span per item and 3
        // columns, position 7 is in row 2.
        int row = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, layoutManager.getSpanCount());
        View itemView = layoutManager.findViewByPosition(position);
        int itemHeight = itemView.getHeight();
        int itemViewBottom = itemView.getTop(); //获得当前图片顶部的位置
        // Example: item height 300, first visible row 4, top -120 gives 4 * 300 - (-120) =
        // 1320.
        int scrollDistance = itemHeight * row - itemViewBottom; //滚动的距离 = recyclerview滚动过的距离 - 当前图片显示了多少
        return scrollDistance;
    }

    /**
     * Re-reads the login user and refetches the profile each time the screen comes to the front,
     * so counts and follow state pick up changes made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadLoginUser();
    }

    private void loadLoginUser() {
        loginUser = AppApplication.getCurrentUser();
        if (loginUser != null) {
            //查询头部信息
            mPresenter.getUserInfo(loginUser.getHello_id(), userId);
        }
    }

    /**
     * 根据IRecyclerView的tab是哪一个来请求数据
     *
     * @param tab 1 作品, 2 喜欢
     */
    private void requestTabVideos(int tab) {
        if (loginUser != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            switch (tab) {
                case 1:
                    mPresenter.requestVideo(loginUser.getHello_id(), userId, page, loadingMore ? false : true);
                    break;
                case 2:
                    mPresenter.requestFavortVideo(loginUser.getHello_id(), userId, page, loadingMore ? false : true);
                    break;
                default:
                    break;
            }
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

    /**
     * Each profile reply restarts paging at page 1 but refetches only the works tab. With the
     * likes tab selected, the loaded list stays as it is.
     */
    @Override
    public void requestUserInfo(BaseUser userInfo) {
        if (userInfo != null) {
            page = 1;
            loadingMore = false;
            if (currentTab == 1) {
                requestTabVideos(currentTab);
            }
            this.userInfo = userInfo;
            bindUserInfo(userInfo);
        }
    }

    /**
     * 获取作品视频信息
     */
    @Override
    public void requestVideoList(List<VideoBean> videoBeans) {
        onVideosLoaded(videoBeans);
    }

    /**
     * 关注与取消关注成功回来的数据
     */
    @Override
    public void setFollowResult(String msg) {
        if (!TextUtils.isEmpty(msg) && user != null) {
            // Fans are adjusted locally rather than refetched; for example, 10 fans becomes 11 on
            // follow and 9 on unfollow.
            int currentFans = user.getFans();
            if (TextUtils.equals(msg, "\u5173\u6ce8\u6210\u529f")) {
                updateFollowButton(IS_FOLLOW);
                followed = true;
                user.setFans(currentFans + 1);
                // Broadcasts the profile's uid and new state under the FOLLOW key, the same key
                // registerRxBus subscribes to.
                RxBus.getInstance().post("FOLLOW", new FollowResultBean(userInfo.getUid(), IS_FOLLOW));
            } else if (TextUtils.equals(msg, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f")) {
                updateFollowButton(IS_UNFOLLOW);
                user.setFans(currentFans - 1);
                followed = false;
                RxBus.getInstance().post("FOLLOW", new FollowResultBean(userInfo.getUid(), IS_UNFOLLOW));
            }

            fansCountText.setText(String.valueOf(user.getFans()));
        }
    }


    @Override
    public void requestFavortVideoList(List<VideoBean> videoBeans) {
        onVideosLoaded(videoBeans);
    }

    /**
     * A fresh load (loadingMore false) clears the list, puts the newest draft first when viewers
     * look at their own works, then appends the page. An append with no videos marks the end
     * without touching page. Example: a fresh load of 12 videos with one draft gives 13 entries
     * and page 2.
     */
    private void onVideosLoaded(List<VideoBean> videoBeans) {
        if (!loadingMore) {
            videoList.clear();
            if (loginUser == null) {
                return;
            }
            // A draft is inserted only on the works tab, and only when the login's hello_id equals
            // the profile id.
            if (currentTab == 1 && loginUser.getHello_id() == userId) {
                addDraftToList();
            }
        } else {
            // An empty page while appending means there is nothing more, so the footer switches to
            // THE_END and the list and page stay as they are.
            if (videoBeans.isEmpty()) {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
                return;
            } else {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        page++;
        videoList.addAll(videoBeans);
        // A draft entry counts as content, so the empty-works footer stays hidden when only a
        // draft is listed.
        if (currentTab == 1 && videoList.isEmpty()) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        // Tab, page and author id are pushed to the adapter on every load, before the full
        // refresh.
        adapter.setListType(currentTab);
        adapter.setPage(page);
        if (user != null) {
            adapter.setFid(user.getUid());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the first draft from DraftsManager is shown, as a placeholder VideoBean with just a
     * cover and the hasDraft flag. Nothing is added when there are no drafts.
     */
    private void addDraftToList() {
        ArrayList<DraftsBean> drafts = DraftsManager.getInstance(this).getDraftsForCurrentUser();
        if (drafts == null || drafts.size() <= 0) {
            return;
        }
        DraftsBean draftsBean = drafts.get(0);
        VideoBean videoBean = new VideoBean();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setCover(draftsBean.getFirstBitmap());
        videoBean.setVideo(baseVideoBean);
        videoBean.setHasDraft(true);
        videoList.add(0, videoBean);
    }

    //根据选中的Tab进行数据请求的选择
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Switching tabs restarts at page 1 as a fresh load, so onVideosLoaded replaces the
            // list instead of appending.
            page = 1;
            loadingMore = false;
            if (checkedId == worksRadio.getId()) {
                currentTab = 1;
                requestTabVideos(currentTab);

            } else if (checkedId == likesRadio.getId()) {
                currentTab = 2;
                requestTabVideos(currentTab);

            }
        }
    };

    /**
     * Stores the profile in user and fills the header. The own-profile check hides the friend,
     * follow and chat slots and the title bar's right image when the uid matches the login uid or
     * equals 88888888.
     */
    private void bindUserInfo(final BaseUser user) {
        if (user != null) {
            this.user = user;
            final int uid = user.getUid();
            if (loginUser != null && loginUser.getUid() == uid || 88888888 == uid) {
                friendLayout.setVisibility(View.GONE);
                followLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                mNormalTitleBar.setRightImagVisibility(false);
            }
            final String verifyStr = user.getAuthentication();
            String weiboVerify = user.getWeibo_verifiedReason();

            showVerifyText(verifyStr, userVerifyText);
            showVerifyText(weiboVerify, weiboVerifyText);

            mNormalTitleBar.setTitleText(user.getNickname());

            ImageLoaderUtils.displayRound(this, authorIcon, user.getHeadimg());
            signText.setText(user.getSign());
            usernameText.setText(user.getNickname());
            focusCountText.setText(String.valueOf(user.getFocus()));
            fansCountText.setText(String.valueOf(user.getFans()));
            favortCountText.setText(String.valueOf(user.getFavorites()));
            userIdText.setText(getResources().getString(R.string.app_id) + user.getUid());
            locationText.setText(TextUtils.isEmpty(user.getLocation()) ? getString(R.string.unknown_city) : user
                    .getLocation());
            weiboLayout.setVisibility(TextUtils.isEmpty(user.getWeibo_nickname()) ? View.GONE : View.VISIBLE);

            // The works and likes counts are inserted into formatted string resources.
            worksRadio.setText(getString(R.string.works, user.getWorks()));
            likesRadio.setText(getString(R.string.likes, user.getLikes()));
            int friendship = user.getFriendship();
            // Only the values 0 and 1 restyle the button; any other friendship value leaves its
            // current look.
            updateFollowButton(friendship);

            //设置模糊背景图
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerHeight = headerView.getHeight();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil
                            .getScreenWidth(NewUserInfoActivity.this), headerHeight);
                    bgImage.setLayoutParams(layoutParams);
                    ImageLoaderUtils.displayBlur(NewUserInfoActivity.this, bgImage, user.getHeadimg(), 30);
                    headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Null or empty text hides the view; otherwise the view shows the text.
     */
    private void showVerifyText(String text, TextView view) {
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the follow button between the unfollowed style (white text) and the followed style,
     * using matching text and background.
     */
    private void updateFollowButton(int friendship) {
        if (friendship == IS_UNFOLLOW) {
            followText.setText(getResources().getString(R.string.follow_));
            followText.setTextColor(ContextCompat.getColor(this, R.color.white));
            followLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_userinfo_follow));
        } else if (friendship == IS_FOLLOW) {
            followText.setText(getResources().getString(R.string.had_follow));
            followText.setTextColor(ContextCompat.getColor(this, R.color.followed_text));
            followLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_userinfo_followed));
        }
    }

    /**
     * The backdrop container and the cancel button both dismiss the sheet; report goes through the
     * login gate.
     */
    private void bindDialogViews(View view) {
        reportButton = (Button) view.findViewById(R.id.btn_report);
        reportButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        dialogContainer = (RelativeLayout) view.findViewById(R.id.container);
        dialogContainer.setOnClickListener(this);
    }


    /**
     * Sets loadingMore before the check, then requests the current tab's next page only when the
     * footer allows it and the adapter has rows. LOADING is set after the request because
     * requestTabVideos sets the footer to GONE.
     */
    @Override
    public void onLoadMore() {//加载更多，根据不同的tab来分别请求数据
        loadingMore = true;
        if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
            if (currentTab == 1) {
                requestTabVideos(currentTab);
            } else if (currentTab == 2) {
                requestTabVideos(currentTab);
            }
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_author_icon://头像放大模式
                if (user != null)
                    zoomImageFromView(authorIcon, user.getHeadimg());
                break;
            case R.id.container://隐藏dialog
            case R.id.btn_cancle:
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
            // isAdded skips show while the dialog fragment is already attached.
            case R.id.image_right:
                if (bottomDialog != null) {
                    if (!bottomDialog.isAdded())
                        bottomDialog.show();
                }
                break;
            // Reporting needs a login, so it is queued behind the action sheet.
            case R.id.btn_report:
                pendingAction = ACTION_REPORT;
                if (optionDialog != null) {
                    optionDialog.show();
                }
                break;
            case R.id.fl_setting:
                if (user != null) {
                    pendingAction = ACTION_CHAT;
                    if (optionDialog != null) {
                        optionDialog.show();
                    }
                }
                break;
            case R.id.ll_weibo_authorized:
                if (user != null && !TextUtils.isEmpty(user.getWeibo_homepage())) {
                    WeiboUtil.openWeiboProfile(user, this);
                }
                break;
            // Type 0 opens the followed list and type 1 opens the fans list, each with its count.
            case R.id.layout_focus:
                openUserList(0);
                break;
            case R.id.layout_fans:
                openUserList(1);
                break;
        }
    }

    /**
     * Reached only through the login sheet. The analytics event is sent before the login check,
     * and the presenter's reply arrives in setFollowResult.
     */
    private void sendFollowRequest() {
        UmengEvents.trackAttentUser(this, "" + userId);
        if (loginUser != null) {
            mPresenter.setFollow(loginUser.getHello_id(), userId);
        }
    }

    /**
     * Creates the report dialog once and reuses it, then closes the bottom sheet that led here.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(getSupportFragmentManager(), this);
        }
        reportDialog.show(1, userId, 0);
        bottomDialog.dismiss();
    }

    private void openUserList(int type) {
        if (user != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("LIST_TYPE", type);
            bundle.putInt("USER_ID", userId);
            bundle.putBoolean("IS_MINE", false);
            // Passes the count that matches the list type: focus for 0 and fans for 1.
            bundle.putInt("USER_COUNT", type == 0 ? user.getFocus() : user.getFans());
            startActivity(FansAndFocusActivity.class, bundle);
        }
    }

    /**
     * Forwards every activity result over RxBus: under the share key when the IS_SHARE preference
     * is true, and under the login key otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SPUtils.getSharedBooleanData(this, "IS_SHARE")) {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT", new ShareResult(requestCode, resultCode, data));
        } else {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN", new ShareResult(requestCode, resultCode,
                    data));
        }
    }

    /**
     * "zooms" in the thumbnail view to show the photo
     *
     * @param thumbView The thumbnail view to zoom in
     * @param photo     The url of the large photo to zoom into
     */
    private void zoomImageFromView(final View thumbView, String photo) {

        // If there's an animation in progress, cancel it immediately and proceed with this one.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }

        // Load the high-resolution "zoomed-in" image.
        thumbnailView = thumbView;
        expandedImage = (ImageView) findViewById(R.id.expanded_image);
        ImageLoaderUtils.displayNoErrorByUrl(this, expandedImage, photo);

        // Calculate the starting and ending bounds for the zoomed-in image. This step
        // involves lots of math. Yay, math.
        startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        // The start bounds are the global visible rectangle of the thumbnail, and the
        // final bounds are the global visible rectangle of the container view. Also
        // set the container view's offset as the origin for the bounds, since that's
        // the origin for the positioning animation properties (X, Y).
        thumbView.getGlobalVisibleRect(startBounds);
        findViewById(R.id.container)
                .getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // Example: a 100x100 thumbnail in a 1080x1920 container gives rates 0.5625 and 1, so the
        // else branch runs. Scale is 100/1080 ≈ 0.0926 and startHeight ≈ 177.8, so top and bottom
        // each move out by about 38.9, narrowed to int by the compound assignment.
        float widthFinalRate = (float) finalBounds.width() / finalBounds.height();
        float widthStartRate = (float) startBounds.width() / startBounds.height();
        float scale = 0;
        // Adjust the start bounds to be the same aspect ratio as the final bounds using the
        // "center crop" technique. This prevents undesirable stretching during the animation.
        // Also calculate the start scaling factor (the end scaling factor is always 1.0).
        if (widthFinalRate > widthStartRate) {
            // Extend start bounds horizontally
            //开始矩形的高度/结束矩阵的高度
            scale = (float) startBounds.height() / finalBounds.height();
            float startWidth = scale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            scale = (float) startBounds.width() / finalBounds.width();
            float startHeight = scale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }


        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        thumbView.setAlpha(0f);
        expandedImage.setVisibility(View.VISIBLE);

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();
        set
                .play(ObjectAnimator.ofFloat(expandedImage, View.X,
                        startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, View.Y,
                        startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X,
                        scale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage,
                        View.SCALE_Y, scale, 1f));
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                runningAnimator = null;
            }
        });
        set.start();
        // Stored after start so that a later zoom or collapse can cancel it.
        runningAnimator = set;
        // Kept for collapseExpandedImage, which scales back to this value.
        startScale = scale;
        // Tapping the enlarged image shrinks it back.
        expandedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseExpandedImage();
            }
        });
    }

    /**
     * While the enlarged avatar is visible, back collapses it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (null != expandedImage && expandedImage.getVisibility() == View.VISIBLE) {
            collapseExpandedImage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * When the zoomed-in image is tapped, it zooms down to the original
     * bounds and shows the thumbnail instead of the expanded image.
     */
    private void collapseExpandedImage() {

        // thumbnailView is set only by zoomImageFromView, so passing this check means startBounds
        // and startScale already hold saved values.
        if (thumbnailView == null || expandedImage == null) {
            return;
        }
        // If there's an animation in progress, cancel it immediately and
        // proceed with this one.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        AnimatorSet set = new AnimatorSet();
        // Each animator is given only an end value, so it starts from the image's current position
        // and scale, including a zoom cut short by cancel.
        set.play(ObjectAnimator
                .ofFloat(expandedImage, View.X, startBounds.left))
                .with(ObjectAnimator
                        .ofFloat(expandedImage,
                                View.Y, startBounds.top))
                .with(ObjectAnimator
                        .ofFloat(expandedImage,
                                View.SCALE_X, startScale))
                .with(ObjectAnimator
                        .ofFloat(expandedImage,
                                View.SCALE_Y, startScale));
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both end and cancel restore the thumbnail and hide the image, so a cancelled
                // collapse still leaves the avatar visible.
                thumbnailView.setAlpha(1f);
                expandedImage.setVisibility(View.GONE);
                runningAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                thumbnailView.setAlpha(1f);
                expandedImage.setVisibility(View.GONE);
                runningAnimator = null;
            }
        });
        set.start();
        runningAnimator = set;
    }
}
