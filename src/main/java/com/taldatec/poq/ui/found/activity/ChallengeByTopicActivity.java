/*
 * Topic detail screen. It reads a topic id from the launch intent, asks the presenter for the
 * topic and its first page of videos, and shows them in a three-column grid under a header with
 * the author and description. page counts up after each response that adds videos. loadingMore
 * decides whether a response replaces the list and binds the header, or appends a page and detects
 * the end. The camera button goes through a login action sheet to a publish popup, and the title
 * bar's right image opens a throttled share dialog. RxBus events keep favourite and comment counts
 * of listed videos current.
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
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.TopicBean;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.ChooseTopic;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.ui.found.adapter.ChallengeAdapter;
import com.taldatec.poq.ui.found.mvp.contract.ChallengeByTopicContract;
import com.taldatec.poq.ui.found.mvp.model.ChallengeByTopicModel;
import com.taldatec.poq.ui.found.mvp.presenter.ChallengeByTopicPresenter;
import com.taldatec.poq.ui.home.animation.HeightAnimator;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.SharePopupWindow;
import com.taldatec.poq.view.dialog.ShareDialog;
import com.taldatec.poq.view.dialog.ActionSheetDialog;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * describe:话题详情
 */

public class ChallengeByTopicActivity extends BaseActivity<ChallengeByTopicPresenter, ChallengeByTopicModel>
        implements View.OnClickListener, OnLoadMoreListener, ChallengeByTopicContract.View {
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recyclerview)
    IRecyclerView mRecyclerView;

    @Bind(R.id.iv_camera)
    ImageView mIvCamera;


    private LoadMoreFooterView footerView;
    private RelativeLayout headerView;
    private LinearLayout authorInfoLayout;
    private CircleImageView authorIcon;
    private TextView authorName;
    private TextView topicContent;
    private TextView titleText;


    /**
     * Natural height of the camera button, measured in initView and passed to HeightAnimator while
     * the user drags the list.
     */
    private int cameraButtonHeight;

    private ActionSheetDialog cameraDialog;

    private int topicId;

    private ChallengeAdapter adapter;
    private List<VideoBean> videos = new ArrayList<>();

    /**
     * Next page to request; it advances only after a response that adds videos.
     */
    private int page = 1;//默认从第一页开始

    private SharePopupWindow sharePopup;

    /**
     * Set true by the first onLoadMore and reset only in initView, so every later response is
     * handled as an appended page.
     */
    private boolean loadingMore = false;
    /**
     * Set in requestTopicInfo and reused by onLoadMore for the user id.
     */
    private MyUserBean currentUser;

    /**
     * Null until the first response; the author click and the publish popup do nothing while it is
     * null.
     */
    private TopicBean topic;

    private ShareDialog shareDialog;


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
        // The intent is parsed before the list is built because the adapter needs topicId.
        parseIntent();
        initTitleBar();
        initRecyclerView();
        this.videos.clear();
        this.page = 1;
        loadingMore = false;

        requestTopicInfo();

        mIvCamera.setOnClickListener(this);
        // measure(0, 0) passes UNSPECIFIED specs, giving the button's natural height before layout
        // has run.
        mIvCamera.measure(0, 0);
        cameraButtonHeight = mIvCamera.getMeasuredHeight();

        registerRxEvents();
    }


    private void registerRxEvents() {
        //收藏变化
        mRxManager.on("FAVORT_POSITION", new Action1<FavortEventBean>() {
            @Override
            public void call(FavortEventBean favortEventBean) {
                int position = favortEventBean.getPosition();
                // position indexes into videos; the vid comparison makes an event whose position
                // now holds another video do nothing.
                BaseVideoBean video = videos.get(position).getVideo();
                if (video.getVid() == favortEventBean.getVid()) {
                    video.setIslike(favortEventBean.getIsLike());
                    video.setFavorite_times(favortEventBean.getFavortCount());
                }

            }
        });
        //评论回调
        mRxManager.on("COMMENT_SUCCESS", new Action1<CommentSuccessBean>() {
            @Override
            public void call(CommentSuccessBean commentSuccessBean) {
                if (commentSuccessBean != null) {
                    int position = commentSuccessBean.getPosition();
                    BaseVideoBean video = videos.get(position).getVideo();
                    if (video.getVid() == commentSuccessBean.getVid()) {
                        video.setComments(commentSuccessBean.getCommentCounts());
                    }
                }


            }
        });


    }

    private void requestTopicInfo() {
        // With no current user no request is made and the screen stays empty.
        currentUser = AppApplication.getCurrentUser();
        if (currentUser != null) {
            //请求话题数据
            mPresenter.requestTopicInfoAndVideos(currentUser.getUid(),
                    topicId, page, true);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                // The id is the third piece of the path split on "/": "/topic/42" splits into "",
                // "topic", "42", giving 42.
                topicId = Integer.valueOf(data.getPath().split("/")[2]);
            }
        } else {
            // Without the extra, topic 1 is used.
            topicId = intent.getIntExtra("TOPIC_ID", 1);
        }
    }

    private void initRecyclerView() {
        // The header container supplies layout params only; addHeaderView attaches the header
        // below.
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_challengbytopic_header, mRecyclerView.getHeaderContainer(), false);
        bindHeaderViews(headerView);

        adapter = new ChallengeAdapter(videos);
        adapter.setTypeId(topicId);
        // Three videos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        mRecyclerView.setLayoutManager(layoutManager);
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int scrollState;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Stored so onScrolled animates the button only during a finger drag, not during a
                // fling.
                scrollState = newState; //标记 在onScrolled使用
                switch (newState) {
                    // 滚动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Image loading is resumed when scrolling stops and paused while dragging
                        // or flinging.
                        FrescoUtils.resume();
                        break;
                    // 手指拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.pause();
                        break;
                    // 由于用户的操作，屏幕产生惯性滑动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means the content moved up; that flag and the measured height drive the
                // button's height animation.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING)
                    HeightAnimator.animateHeight(dy > 0, mIvCamera, cameraButtonHeight);

            }
        });
    }

    private void bindHeaderViews(RelativeLayout headerView) {
        authorIcon = (CircleImageView) headerView.findViewById(R.id.iv_author_icon);
        authorName = (TextView) headerView.findViewById(R.id.tv_author_name);
        topicContent = (TextView) headerView.findViewById(R.id.tv_topic_content);
        authorInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_author_info);
        authorInfoLayout.setOnClickListener(this);

    }


    private void initTitleBar() {
        mNormalTitleBar.setOnLeftImagListener(this);

        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        mNormalTitleBar.setTitleSize(18);
        mNormalTitleBar.setRightImagSrc(R.mipmap.share);
        titleText = mNormalTitleBar.getTvTitle();
        Drawable drawableLeft = ContextCompat.getDrawable(this, R.mipmap.hash_black);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        titleText.setCompoundDrawables(drawableLeft, null, null, null);


        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap opens one
        // dialog.
        com.jakewharton.rxbinding.view.RxView.clicks(mNormalTitleBar.getRightImage())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showShareDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_author_info:
                if (topic == null)
                    break;
                Bundle bundle = new Bundle();
                // Opens the sponsor's profile, passing its id as USER_ID.
                bundle.putInt("USER_ID", topic.getSponsor());
                startActivity(NewUserInfoActivity.class, bundle);
                break;
            case R.id.iv_camera:

                // The dialog is built once and reused; an existing or a fresh login leads to the
                // publish popup.
                if (cameraDialog == null) {
                    // The sheet is built once and reused; a login failure or cancel leaves the
                    // screen as it is.
                    cameraDialog = new ActionSheetDialog(getSupportFragmentManager(), this, new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onAlreadyLogin() {
                            showSharePopup();
                        }

                        @Override
                        public void onLoginFail() {

                        }

                        @Override
                        public void onLoginSuccess() {
                            showSharePopup();
                        }

                        @Override
                        public void onLoginCancel() {
                        }
                    }, false);
                }

                cameraDialog.showDialog();
                break;
            case R.id.iv_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void showSharePopup() {
        // The chosen topic is saved under TOPIC_INFO before the popup opens; a new popup is
        // created on each call.
        if (topic != null) {
            //保存本次选择的话题
            SPUtils.setObject(this, "TOPIC_INFO", new ChooseTopic(topic.getId(), topic.getTitle()));
            sharePopup = new SharePopupWindow(this);
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open publish popup, and only then leaves the screen.
        if (sharePopup != null && sharePopup.isShowing())
            sharePopup.dismissPopup();
        else
            super.onBackPressed();
    }

    private void showShareDialog() {
        // Created once; the listener is replaced on each call and every outcome dismisses the
        // dialog.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getSupportFragmentManager(), this, false, false, false);
        }


        shareDialog.setShareResultListener(new ShareDialog.ShareResultListener() {
            @Override
            public void onShareSuccess() {
                shareDialog.dismiss();
            }

            @Override
            public void onShareError() {
                shareDialog.dismiss();
            }

            @Override
            public void onShareCancel() {
                shareDialog.dismiss();

            }


        });
        // Skips show while the dialog is already visible; only topicId varies between calls.
        if (!shareDialog.isShowing()) {
            shareDialog.show(0, 0, 0, topicId, "", "", false, 0);
        }


    }

    @Override
    public void onLoadMore() {
        // Set before the check, so even when no request is sent here, later responses are treated
        // as appended pages.
        this.loadingMore = true;
        //加载更多
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);

            //请求话题数据
            mPresenter.requestTopicInfoAndVideos(currentUser.getUid(), topicId, page, false);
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
    public void requestTopicInfoAndVideosSuccess(TopicVideoBean topicVideoBean) {

        // First-load path: replace the list, disable pull-to-refresh and fill the header from the
        // topic.
        if (!this.loadingMore) {
            this.videos.clear();

            mRecyclerView.setRefreshEnabled(false);

            topic = topicVideoBean.getTopicInfo();
            bindTopic(topic);


        } else {
            // An empty page marks the end and returns before page advances, so the same page is
            // asked for again if loading resumes.
            if (topicVideoBean.getV_list().isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                return;
            } else {

                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }

        // The first load uses page 1 and leaves page at 2; the next load more asks for 2 and
        // leaves 3.
        page++;
        this.videos.addAll(topicVideoBean.getV_list());
        // The adapter receives the page counter after it has advanced.
        adapter.setCurrentPage(page);
        adapter.notifyDataSetChanged();

    }

    private void bindTopic(TopicBean topic) {
        ImageLoaderUtils.display(this, authorIcon, topic.getHeadImg(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        authorName.setText(getResources().getString(R.string.at, topic.getUserName()));
        topicContent.setText(topic.getDesc());
        // The leading space separates the title from the hash drawable placed on its left.
        titleText.setText(" " + topic.getTitle());

    }

    /**
     * 分享回来的事件处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the popup only when data came back and a popup exists.
        if (data != null && sharePopup != null)
            sharePopup.handleActivityResult(requestCode, resultCode, data);

        // The IS_SHARE flag chooses which RxBus tag receives the result.
        if (SPUtils.getSharedBooleanData(this, "IS_SHARE")) {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT",
                    new ShareResult(requestCode, resultCode, data));
        } else {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN",
                    new ShareResult(requestCode, resultCode, data));
        }
    }

}
