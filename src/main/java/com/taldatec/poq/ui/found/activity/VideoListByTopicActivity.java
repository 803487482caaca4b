/*
 * Shows one topic: a header with the sponsor's avatar, name and description above a three-column
 * grid of the topic's videos, with more pages loaded on scroll. initView reads the topic id from a
 * deep-link path or an intent extra, builds the header and list, then asks
 * ChallengeByTopicPresenter for page 1. Each page arrives in requestTopicInfoAndVideosSuccess, and
 * only the first page fills the header. videos is the list the adapter shows, so RxBus events for
 * likes, comments and follows update its entries in place. The camera button goes through a login
 * check in ActionSheetDialog before opening a challenge popup, and the title bar's right image
 * opens a share dialog.
 */
package com.taldatec.poq.ui.found.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.CollectionUtils;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.TopicBean;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.ChooseTopic;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.ui.found.adapter.ChallengeAdapter;
import com.taldatec.poq.ui.found.mvp.contract.ChallengeByTopicContract;
import com.taldatec.poq.ui.found.mvp.model.ChallengeByTopicModel;
import com.taldatec.poq.ui.found.mvp.presenter.ChallengeByTopicPresenter;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.ui.home.animation.HeightAnimator;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.view.BottomPopup;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.dialog.ActionSheetDialog;
import com.taldatec.poq.view.dialog.ShareDialog;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoListByTopicActivity extends BaseActivity<ChallengeByTopicPresenter, ChallengeByTopicModel>
        implements View.OnClickListener, OnLoadMoreListener, ChallengeByTopicContract.View {
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    @Bind(R.id.iv_camera)
    ImageView mIvCamera;

    /**
     * The topic shown. It comes from the deep-link path, the TOPIC_ID extra or a fallback of 1,
     * and is also given to the adapter and the share dialog.
     */
    private int topicId;
    /**
     * The list handed to ChallengeAdapter. It is only cleared and refilled, never replaced, so the
     * adapter always reads this same list.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private ChallengeAdapter topicAdapter;
    private LoadMoreFooterView footerView;
    //分享弹窗
    private com.taldatec.poq.view.dialog.ShareDialog shareDialog;

    private RelativeLayout headerView;
    private LinearLayout authorInfoLayout;

    private CircleImageView authorAvatar;
    private TextView authorNameView;
    private TextView topicDescView;
    private TextView titleView;

    private MyUserBean currentUser;
    /**
     * The full height of the camera button, passed to HeightAnimator when the button's height is
     * animated during drags.
     */
    private int cameraButtonHeight;
    /**
     * Read from SKIP_SPLASH only on ACTION_VIEW launches that carry data. When true, leaving the
     * screen starts MainActivity first.
     */
    private boolean skipSplash;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_challenge_by_topci;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Order matters here. topicId must be read before setupRecyclerView passes it to the
        // adapter. titleView and the header views must exist before the first response reaches
        // bindTopicInfo.
        readIntentExtras();
        setupTitleBar();
        setupRecyclerView();
        // Resets paging so the first response is treated as page 1, which clears the list and
        // fills the header.
        videos.clear();
        pageIndex = 1;
        loadingMore = false;
        requestTopicInfo();
        mIvCamera.setOnClickListener(this);
        // Both specs of 0 mean UNSPECIFIED, so the button reports its natural height before layout
        // has run.
        mIvCamera.measure(0,0);
        cameraButtonHeight = mIvCamera.getMeasuredHeight();
        registerRxListeners();
    }

    private void registerRxListeners() {
        mRxManager.on("FAVORT_POSITION", new Action1() {
            @Override
            public void call(Object value) {
                onFavortEvent((FavortEventBean) value);
            }

            public void onFavortEvent(FavortEventBean bean) {
                int position = bean.getPosition();
                // Positions outside the list are ignored. The vid check makes sure the entry at
                // that position is still the video the event is about.
                if (position < 0 || position >= videos.size()) return;
                BaseVideoBean video = videos.get(position).getVideo();
                if (video.getVid() == bean.getVid()) {
                    video.setIslike(bean.getIsLike());
                    video.setFavorite_times(bean.getFavortCount());
                }
            }
        });

        mRxManager.on("COMMENT_SUCCESS", new Action1() {
            @Override
            public void call(Object value) {
                onCommentSuccess((CommentSuccessBean) value);
            }

            public void onCommentSuccess(CommentSuccessBean bean) {
                if (bean != null) {
                    int position = bean.getPosition();
                    // The event's position is used directly, and the count changes only if the
                    // video id at that position matches.
                    BaseVideoBean video = videos.get(position).getVideo();
                    if (video.getVid() == bean.getVid()) {// 更新对应 video 的评论次数
                        video.setComments(bean.getCommentCounts());
                    }
                }
            }
        });

        mRxManager.on("FOLLOW", new Action1() {
            @Override
            public void call(Object value) {
                onFollowResult((FollowResultBean) value);
            }

            public void onFollowResult(FollowResultBean bean) {
                if (bean != null) {
                    // Checks every entry, because one uploader can have several videos here. It
                    // updates the friendship of each entry whose user uid equals the followed id.
                    for (int i = 0; i < videos.size(); i++) {
                        VideoBean videoBean = videos.get(i);
                        BaseUser user = videoBean.getUser();
                        if (bean.getFid() == user.getUid()) {
                            videoBean.getVideo().setFriendship(bean.getFriendShip());
                        }
                    }
                }
            }
        });
    }

    private void requestTopicInfo() {
        currentUser=AppApplication.getCurrentUser();
        // Without a logged-in user no request is sent, and currentUser stays null.
        if(currentUser!=null)
        mPresenter.requestTopicInfoAndVideos(currentUser.getUid() , topicId, pageIndex, true);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A path "/x/42" splits into ["", "x", "42"], so index 2 is the second segment,
                // 42. When that segment is missing or not numeric, the TOPIC_ID extra or topic 1
                // is used.
                try {
                    topicId = Integer.valueOf(uri.getPath().split("/")[2]);
                } catch (RuntimeException e) {
                    topicId = intent.getIntExtra("TOPIC_ID", 1);
                }
                // Only deep-link launches read this flag; for other launches it stays false.
                skipSplash = intent.getBooleanExtra("SKIP_SPLASH", false);
            }
        } else {
            topicId = intent.getIntExtra("TOPIC_ID", 1);
        }
    }

    private void setupRecyclerView() {
        headerView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.activity_challengbytopic_header, mRecyclerView.getHeaderContainer(), false);
        bindHeaderViews(headerView);

        topicAdapter = new ChallengeAdapter(videos);
        topicAdapter.setTypeId(topicId);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mRecyclerView.setIAdapter(topicAdapter);
        mRecyclerView.addHeaderView(headerView);
        //启动加载更多
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The last scroll state is kept so onScrolled can tell a finger drag apart from a
                // fling.
                scrollState = newState;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                        // Fresco image loading pauses while the list moves and resumes once it is
                        // idle.
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://手指滑动
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://Fling，RecyclerView由滚动到停止，惯性滚动
                        FrescoUtils.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only finger drags animate the button. dy > 0 is passed, so the drag direction
                // decides which way the height is animated toward cameraButtonHeight.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    HeightAnimator.animateHeight(dy > 0, mIvCamera, cameraButtonHeight);
                }
            }
        });
    }

    private void bindHeaderViews(RelativeLayout headerView) {
        authorAvatar = (CircleImageView) headerView.findViewById(R.id.iv_author_icon);
        authorNameView = (TextView) headerView.findViewById(R.id.tv_author_name);
        topicDescView = (TextView) headerView.findViewById(R.id.tv_topic_content);
        authorInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_author_info);
        authorInfoLayout.setOnClickListener(this);
    }

    private void setupTitleBar() {
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        mNormalTitleBar.setTitleSize(18);
        mNormalTitleBar.setRightImagSrc(R.mipmap.share);
        titleView = mNormalTitleBar.getTvTitle();
        Drawable drawableLeft = ContextCompat.getDrawable(this, R.mipmap.hash_black);
        // setCompoundDrawables uses the drawable's current bounds, which start empty, so the
        // bounds must be set here or the icon is not drawn.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        titleView.setCompoundDrawables(drawableLeft, null, null, null);
        //分享
        com.jakewharton.rxbinding.view.RxView.clicks(mNormalTitleBar.getRightImage())
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object value) {
                        showShareDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_author_info:
                // topic stays null until the first successful response, so taps on the author row
                // before then do nothing.
                if(topic!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("USER_ID", topic.getSponsor());
                    startActivity(NewUserInfoActivity.class, bundle);
                }
                break;
            case R.id.iv_camera:
                // The unbraced if covers only the creation, so the dialog is built on the first
                // tap and shown on every tap. Both the already-logged-in and login-success
                // callbacks open the challenge popup; a failed or cancelled login does nothing.
                if(cameraDialog==null)
                    cameraDialog = new ActionSheetDialog(
                        getSupportFragmentManager(), this, new ActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onAlreadyLogin() {
                        showChallengePopup();
                    }

                    @Override
                    public void onLoginFail() {

                    }

                    @Override
                    public void onLoginSuccess() {
                        showChallengePopup();
                    }

                    @Override
                    public void onLoginCancel() {

                    }
                }, false);
                cameraDialog.show();
                break;
            // Clicks on the title bar's left image arrive here through
            // setOnLeftImagListener(this).
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    private void showChallengePopup() {
        if(topic!=null) {
            // The topic id and title are saved under TOPIC_INFO before the popup opens.
            SPUtils.setObject(this,"TOPIC_INFO",new ChooseTopic(topic.getId(), topic.getTitle()));
            // A new popup is made on each call. The field holds the latest one so onBackPressed
            // can close it.
            challengePopup = new BottomPopup(this);
            challengePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private BottomPopup challengePopup;
    @Override
    public void onBackPressed() {
        // Back first closes an open challenge popup. Otherwise, on a deep-link launch with
        // SKIP_SPLASH it starts MainActivity and then finishes.
        if (challengePopup != null && challengePopup.isShowing()) {
            challengePopup.close();
        } else {
            if(skipSplash){
                startActivity(MainActivity.class);
            }
            finish();
        }
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            // Created on the first share and reused after that. Each call replaces its result
            // listener.
            shareDialog = new com.taldatec.poq.view.dialog.ShareDialog(getSupportFragmentManager(), this, false, false, false);
        }
        // The listener is set again on every call, and all three outcomes call dismiss.
        shareDialog.setShareResultListener(new ShareDialog.ShareResultListener() {
            @Override
            public void onShareSuccess() {
                shareDialog.dismiss();
            }

            @Override
            public void onShareCancel() {
                shareDialog.dismiss();
            }

            @Override
            public void onShareError() {
                shareDialog.dismiss();
            }
        });
        // The dialog is shown only when isShowing returns false.
        if (!shareDialog.isShowing()) {
            shareDialog.show(0, 0, 0, topicId, "", "", false,0);
        }
    }

    /**
     * The next page to request. It starts at 1 and goes up by one after each response that adds
     * videos.
     */
    private int pageIndex = 1;
    /**
     * False until the first onLoadMore. Nothing sets it back after that, so every later response
     * is handled as an extra page.
     */
    private boolean loadingMore = false;
    private TopicBean topic;
    private ActionSheetDialog cameraDialog;

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // A request goes out only when the footer allows more and the adapter has items, so an
        // empty first page never starts paging.
        if (footerView.canLoadMore() && topicAdapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            mPresenter.requestTopicInfoAndVideos(currentUser.getUid(), topicId, pageIndex, false);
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
    public void requestTopicInfoAndVideosSuccess(TopicVideoBean info) {
        if (info != null) {
            // On the first page the list is cleared, pull-to-refresh is turned off and the header
            // is filled from the topic. On later pages an empty v_list sets the footer to THE_END
            // and returns without advancing pageIndex; otherwise the footer is hidden.
            if (!loadingMore) {
                videos.clear();
                mRecyclerView.setRefreshEnabled(false);
                topic = info.getTopicInfo();
                bindTopicInfo(topic);
            } else {// Load More
                if (CollectionUtils.isNullOrEmpty(info.getV_list())) {
                    footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                    return;
                } else
                    footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
            // For example, pageIndex goes from 1 to 2 after the first response, so the first
            // load-more asks for page 2 and the next one for page 3.
            pageIndex++;
            videos.addAll(info.getV_list());
            topicAdapter.setCurrentPage(pageIndex);
            topicAdapter.notifyDataSetChanged();
        }
    }

    private void bindTopicInfo(TopicBean topic) {
        ImageLoaderUtils.display(this, authorAvatar, topic.getHeadImg(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        // The sponsor's name is put into the R.string.at format string.
        authorNameView.setText(getResources().getString(R.string.at, topic.getUserName()));
        topicDescView.setText(topic.getDesc());
        // The leading space separates the title from the hash icon that setupTitleBar placed on
        // its left.
        titleView.setText(" " + topic.getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The IS_SHARE preference decides the tag used to forward the result. If it is set, the
        // request code, result code and data go out as "MAIN_ACTIVIT_RESULT"; if not, they go as
        // "MAIN_ACTIVIT_RESULT_LOGIN".
        if(SPUtils.getSharedBooleanData(this,"IS_SHARE")) {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT", new ShareResult(requestCode, resultCode, data));
        }else{
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN", new ShareResult(requestCode, resultCode, data));
        }
    }
}
