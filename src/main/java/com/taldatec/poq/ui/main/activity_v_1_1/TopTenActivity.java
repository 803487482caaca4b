/*
 * Shows one of three ranked lists chosen by an intent extra: hot users, hot videos, or the talent
 * users of one video type. initView reads the type, builds the matching list (a vertical user list
 * or a three-column video grid), then asks the presenter for page 1. Results come back through the
 * request...Success callbacks, which replace or append to users or videos and advance page.
 * onLoadMore sets isLoadingMore so the next callback appends rather than replaces. Event bus
 * listeners update like, comment and follow state on videos already loaded.
 */
package com.taldatec.poq.ui.main.activity_v_1_1;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonutils.Utils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.ui.home.animation.ScrollPauseListener;
import com.taldatec.poq.ui.main.adapter_v_1_1.TopUserAdapter;
import com.taldatec.poq.ui.main.adapter_v_1_1.VideoListByTypeAdapter;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.TopTenContract;
import com.taldatec.poq.ui.main.mvp_v_1_1.model.TopTenModel;
import com.taldatec.poq.ui.main.mvp_v_1_1.presenter.TopTenPresenter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门视频：热门视频，热门用户，达人
 */

public class TopTenActivity extends BaseActivity<TopTenPresenter, TopTenModel> implements View.OnClickListener,OnLoadMoreListener, TopTenContract.View {

    @Bind(R.id.layout_title)
    LinearLayout mLayout;
    /**
     * These three views are not bound by annotation; bindViews looks them up inside mLayout, so
     * they are null until initView has run.
     */
    ImageView ivBg;
    TextView tvTitle;
    ImageView ivBack;

    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    private LoadMoreFooterView footerView;

    //热门用户适配器
    private TopUserAdapter userAdapter;
    private List<TopUser> users = new ArrayList<>();
    //热门视频或视频专栏适配器
    private VideoListByTypeAdapter videoAdapter;
    private List<VideoBean> videos = new ArrayList<>();
    /**
     * Read from the "TOP_TEN_TYPE" extra with default 1. Any other value sets no title and makes
     * loadData request nothing, yet initRecyclerView still takes the video grid branch.
     */
    private int topTenType;//1-热门用户 2-热门视频 3-达人
    private int videoTypeId;//视频类型 --达人
    private String topTenTypeName;//视频类名称 --达人

    private MyUserBean myUser;

    /**
     * Next page to request: reload sets 1, and each success callback adds 1 after storing its
     * content.
     */
    private int page;
    /**
     * Set by onLoadMore and reset only by reload. It decides whether a result replaces or extends
     * the list, and loadData passes its negation to the presenter as the refresh flag.
     */
    private boolean isLoadingMore;


    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_top_ten;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * bindViews must come first because initTitle writes tvTitle and ivBg, and initTitle must come
     * before initRecyclerView and reload because both branch on topTenType.
     */
    @Override
    public void initView() {
        bindViews();
        initTitle();
        initRecyclerView();
        reload();
        registerEventListeners();
    }

    private void registerEventListeners() {
        // The like event carries a position and vid from another screen; matching entries get
        // their like flag and favorite count rewritten in place.
        mRxManager.on("FAVORT_POSITION", new Action1<FavortEventBean>() {
            @Override
            public void call(FavortEventBean event) {
                int position = event.getPosition();
                // The event position is an index into the list of the screen that sent it; one
                // outside videos is ignored.
                if (position < 0 || position >= videos.size()) return;
                BaseVideoBean baseVideoBean = videos.get(position).getVideo();
                //比较vid，确认position对应的是同一个视频
                if (baseVideoBean.getVid()==event.getVid()){
                    baseVideoBean.setIslike(event.getIsLike());
                    baseVideoBean.setFavorite_times(event.getFavortCount());
                }
            }
        });
        mRxManager.on("COMMENT_SUCCESS", new Action1<CommentSuccessBean>() {
            @Override
            public void call(CommentSuccessBean event) {
                if (event == null) return;
                int position = event.getPosition();
                if (position < 0 || position >= videos.size()) return;
                BaseVideoBean baseVideoBean = videos.get(position).getVideo();
                //比较vid，确认position对应的是同一个视频
                if (baseVideoBean.getVid()==event.getVid()){
                    baseVideoBean.setComments(event.getCommentCounts());
                }
            }
        });
        // Follow results carry a user id, not a position, so every loaded video is scanned and
        // each one whose author uid equals the fid gets the new friendship value.
        mRxManager.on("FOLLOW", new Action1<FollowResultBean>() {
            @Override
            public void call(FollowResultBean event) {
                if (event == null) return;
                for (int i = 0; i < videos.size(); i++) {
                    VideoBean videoBean = videos.get(i);
                    BaseUser user = videoBean.getUser();
                    if (event.getFid() == user.getUid()) {
                        BaseVideoBean baseVideoBean = videoBean.getVideo();
                        baseVideoBean.setFriendship(event.getFriendShip());
                    }
                }
            }
        });
    }

    private void reload() {
        users.clear();
        videos.clear();
        page = 1;
        isLoadingMore = false;
        loadData();
    }

    /**
     * The third argument is true only for a first-page or refresh request, for example true after
     * reload and false after onLoadMore.
     */
    private void loadData() {
        switch (topTenType){
            case 1:
                //热门用户
                mPresenter.requestHotUser(page,isLoadingMore?false:true);
                break;
            case 2:
                //热门视频
                myUser = AppApplication.getCurrentUser();
                if (myUser!=null){
                    mPresenter.requestHotVideoList(myUser.getUid(),page,isLoadingMore?false:true);
                }
                break;
            case 3:
                //达人
                mPresenter.requestTalentUser(videoTypeId,page,isLoadingMore?false:true);
                break;
        }
    }

    private void bindViews() {
        ivBg = (ImageView) mLayout.findViewById(R.id.iv_bg);
        tvTitle = (TextView) mLayout.findViewById(R.id.tv_hot_user);
        ivBack = (ImageView) mLayout.findViewById(R.id.iv_back);

        ivBack.setOnClickListener(this);
    }

    private void initTitle() {
        //获取类型
        Intent intent = getIntent();
        // Missing extras fall back to type 1 (hot users) and video type id 0.
        topTenType = intent.getIntExtra("TOP_TEN_TYPE",1);
        videoTypeId = intent.getIntExtra("VIDEO_TYPE_ID",0);
        topTenTypeName = intent.getStringExtra("TOP_TEN_TYPE_NAME");

        //设置标题
        switch (topTenType){
            case 1:
                tvTitle.setText(getResources().getString(R.string.hot_user));
                ivBg.setImageDrawable(Utils.getMaskDrawable(this,R.mipmap.hot_user_top_title_bg));
                break;
            case 2:
                tvTitle.setText(getResources().getString(R.string.hot_video));
                ivBg.setImageDrawable(Utils.getMaskDrawable(this,R.mipmap.hot_video_top_title_bg));
                break;
            case 3:
                // For talents the title is the passed type name followed by the talent string
                // resource.
                tvTitle.setText(topTenTypeName+getResources().getString(R.string.talent));
                ivBg.setImageDrawable(Utils.getMaskDrawable(this,R.mipmap.talent_title_bg));
                break;
        }
    }

    private void initRecyclerView() {
        // Types 1 and 3 share TopUserAdapter over users; every other type uses
        // VideoListByTypeAdapter over videos in a grid of 3 columns.
        if (topTenType==1 || topTenType==3) { // 热门用户 || 达人
            userAdapter = new TopUserAdapter(users);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setIAdapter(userAdapter);
        }else { //热门视频
            videoAdapter = new VideoListByTypeAdapter(videos);
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setHasFixedSize(true);
            videoAdapter.setSourceType(1);
            mRecyclerView.setIAdapter(videoAdapter);
            mRecyclerView.addOnScrollListener(new ScrollPauseListener());
        }

        mRecyclerView.setOnLoadMoreListener(this);
        // The footer is cached so onLoadMore and the success callbacks can query and set its
        // status.
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onLoadMore() {
        //加载更多
        isLoadingMore = true;
        if (footerView.canLoadMore()){
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadData();
        }
    }

    @Override
    public void requestVideoListSuccess(List<VideoBean> content) {
        //热门视频
        if (!isLoadingMore) {//下拉刷新
            mRecyclerView.setRefreshing(false);
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            videos.clear();
        } else {
            //加载更多
            if (content.isEmpty()) {//没有更多数据
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                ToastUitl.showShort(getResources().getString(R.string.have_no_more_data));
                return;
            }else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }

        videos.addAll(content);
        // Worked example: reload sets page to 1, the first result makes it 2, so the next
        // onLoadMore asks for page 2.
        page++;
        // The adapter is given the already advanced page number along with the alternate display
        // flag.
        videoAdapter.setPageNumber(page);
        videoAdapter.setAltType(true);
        videoAdapter.notifyDataSetChanged();

    }

    @Override
    public void requestVideoTalentUserListSuccess(List<TopUser> content) {
        //达人
        appendUsers(content);
    }

    /**
     * Shared by hot users and talents. Unlike the video path, an empty next page does not return
     * early, so page still advances and the adapter is still notified.
     */
    private void appendUsers(List<TopUser> content) {
        if (!isLoadingMore) {//下拉刷新
            mRecyclerView.setRefreshing(false);
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            users.clear();
        } else {
            //加载更多
            if (content.isEmpty()) {//没有更多数据
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                ToastUitl.showShort(getResources().getString(R.string.have_no_more_data));
            }else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }

        users.addAll(content);
        page++;

        // Refreshes the whole list; userAdapter exists only for types 1 and 3, the only types
        // whose requests lead here.
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestHotUserSuccess(List<TopUser> content) {
        //热门用户
        appendUsers(content);
    }


}
