/*
 * Shows the videos of one type, taken from intent extras, in a three-column grid with two tabs,
 * and shows up to three top-user avatars. initView reads the extras, builds the list, asks the
 * presenter for top users and page 1 of tab 1, then subscribes to bus events that patch like,
 * comment and follow data in the video list. That list is the same one the adapter holds. The page
 * and isLoadingMore fields are shared: a tab switch resets them to a replacing load of page 1,
 * onLoadMore switches to appending, and requestVideoListSuccess replaces or appends the results
 * and advances page. The camera button opens a login-check dialog before the publish popup.
 */
package com.taldatec.poq.ui.main.activity_v_1_1;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.ui.home.animation.HeightAnimator;
import com.taldatec.poq.ui.main.adapter_v_1_1.VideoListByTypeAdapter;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.VideoListByTypeContract;
import com.taldatec.poq.ui.main.mvp_v_1_1.model.VideoListByTypeModel;
import com.taldatec.poq.ui.main.mvp_v_1_1.presenter.VideoListByTypePresenter;
import com.taldatec.poq.view.BottomPopup;
import com.taldatec.poq.view.dialog.ActionSheetDialog;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * mPresenter, mModel and mRxManager are not declared here and come from BaseActivity. The
 * presenter reports back through requestVideoListSuccess and requestVideoTalentUserListSuccess.
 */
public class VideoListByTypeActivity extends BaseActivity<VideoListByTypePresenter,VideoListByTypeModel>
        implements View.OnClickListener, OnLoadMoreListener,VideoListByTypeContract.View{
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_type_name)
    TextView mTvTypeName;
    @Bind(R.id.iv1)
    ImageView mIvTop1;
    @Bind(R.id.iv2)
    ImageView mIvTop2;
    @Bind(R.id.iv3)
    ImageView mIvTop3;
    @Bind(R.id.rg)
    RadioGroup mRadioGroup;
    @Bind(R.id.rb1)
    RadioButton mRb1;
    @Bind(R.id.rb2)
    RadioButton mRb2;
    @Bind(R.id.rl_view1)
    RelativeLayout mView1;
    @Bind(R.id.rl_view2)
    RelativeLayout mView2;
    @Bind(R.id.recycler_view)
    IRecyclerView mRecyclerView;
    private VideoListByTypeAdapter adapter;
    private List<TopUser> topUsers = new ArrayList<>();
    /**
     * The same instance is handed to the adapter, so clearing or adding here changes what the grid
     * shows once the adapter is notified.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private LoadMoreFooterView footerView;
    /**
     * Holds the next page to request. A successful replacing load of page 1 leaves it at 2, even
     * when that load returned no items.
     */
    private int page;//页码
    private String typeName;//视频类型名称
    private boolean isLoadingMore;//为true时表示加载更多
    @Bind(R.id.fl)
    FrameLayout mFlImages;
    private int typeId;//视频类型id
    @Bind(R.id.iv_camera)
    ImageView mCreame;
    /**
     * Measured once in initView and passed to HeightAnimator as the button's full height.
     */
    private int cameraHeight;//拍照控件高度
    /**
     * onLoadMore reads this field because switchTab does not store its argument. The default of 1
     * matches the tab that loadInitialData opens.
     */
    private int selectedType = 1;//标记当前选中的tab所对应的type值
    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list_by_type;
    }
    private BottomPopup publishPopup;
    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }
    private ActionSheetDialog photoDialog;
    @Override
    public void initView() {
        // The intent data is read first because typeId feeds the requests in loadInitialData. The
        // list is set up before loading because switchTab and the success callback use the adapter
        // and footerView.
        initIntentData();
        initRecyclerView();
        loadInitialData();
        mCreame.setOnClickListener(this);
        // A measure spec of 0 is UNSPECIFIED, so the button reports its natural height even though
        // layout has not run yet.
        mCreame.measure(0,0);
        cameraHeight = mCreame.getMeasuredHeight();
        registerRxEvents();
    }
    private void registerRxEvents(){
        // position indexes into videos and is skipped when out of range. The vid check skips the
        // update when a different video now sits at that index, e.g. after the list was replaced.
        mRxManager.on("FAVORT_POSITION", new Action1<FavortEventBean>() {
            @Override
            public void call(FavortEventBean bean) {
                int position = bean.getPosition();
                if (position < 0 || position >= videos.size()){
                    return;
                }
                BaseVideoBean video = videos.get(position).getVideo();
                if (video.getVid() == bean.getVid()){
                    video.setIslike(bean.getIsLike());
                    video.setFavorite_times(bean.getFavortCount());
                }
            }
        });
        // Comment counts are applied with the same range and vid checks; a null event is ignored.
        mRxManager.on("COMMENT_SUCCESS", new Action1<CommentSuccessBean>() {
            @Override
            public void call(CommentSuccessBean bean) {
                if (bean == null || bean.getPosition() < 0 || bean.getPosition() >= videos.size()){
                    return;
                }
                int position = bean.getPosition();
                BaseVideoBean video = videos.get(position).getVideo();
                if (video.getVid() == bean.getVid()){
                    video.setComments(bean.getCommentCounts());
                }
            }
        });
        // Every video whose author uid equals the followed id gets the new friendship value, so
        // several videos by one author are all updated.
        mRxManager.on("FOLLOW", new Action1<FollowResultBean>() {
            @Override
            public void call(FollowResultBean followResultBean) {
                if (followResultBean != null){
                    for (int i = 0;i<videos.size();i++){
                        VideoBean videoBean = videos.get(i);
                        BaseUser user = videoBean.getUser();
                        if (followResultBean.getFid() == user.getUid()){
                            videoBean.getVideo().setFriendship(followResultBean.getFriendShip());
                        }
                    }
                }
            }
        });
    }
    /**
     * 初始数据加载
     */
    private void loadInitialData(){
        // page and isLoadingMore are reset before switchTab, which reads both to request page 1 in
        // replace mode.
        topUsers.clear();
        // The top-user request does not depend on the tab. Its result fills the avatar slots in
        // requestVideoTalentUserListSuccess.
        mPresenter.requestTalentUser(typeId,1);
        page = 1;
        isLoadingMore = false;
        switchTab(1);
    }

    private void initRecyclerView(){
        adapter = new VideoListByTypeAdapter(videos);
        // The footer is fetched once here. onLoadMore and requestVideoListSuccess then drive its
        // status.
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
//进行RecyclerView 的相关配置
        GridLayoutManager manager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
// 设置Adapter
        mRecyclerView.setIAdapter(adapter);
// 设置上拉加载更多监听
        mRecyclerView.setOnLoadMoreListener(this);
        //添加事件
        mIvBack.setOnClickListener(this);
        mFlImages.setOnClickListener(this);
        // scrollState keeps the last reported state, so onScrolled animates only while a finger is
        // dragging and not while a fling settles.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int scrollState;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Image loading is paused while the list moves and resumes only when it
                        // comes to rest.
                        FrescoUtils.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoUtils.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoUtils.pause();
                        break;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // dy > 0 marks movement toward later items. The direction and the height from
                    // initView decide how HeightAnimator resizes the camera button.
                    HeightAnimator.animateHeight(dy > 0,mCreame,cameraHeight);
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // The reset comes before switchTab so the new tab loads page 1 and replaces the
                // list. Ids other than rb1 and rb2 change no tab and send no request.
                page = 1;
                isLoadingMore = false;
                switch(checkedId){
                    case R.id.rb1:
                        selectedType = 1;
                        switchTab(1);
                        break;
                    case R.id.rb2:
                        selectedType = 2;
                        switchTab(2);
                        break;

                }
            }
        });
    }

    /**
     * 切换tab 选项
     * @param type tab对应数据
     */
    private void switchTab(int type){
        // Type 1 shows mView1; any other value shows mView2.
        if (type == 1){
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.INVISIBLE);
        }else{
            mView1.setVisibility(View.INVISIBLE);
            mView2.setVisibility(View.VISIBLE);
        }
        adapter.setSourceType(type);
        // The current user is read again on every switch and kept for onLoadMore. When it is null,
        // no request is sent and the grid keeps its old items.
        currentUser = AppApplication.getCurrentUser();
        if (currentUser != null){
            // The last argument is true for a replacing load. It is always true here because both
            // callers reset isLoadingMore first.
            mPresenter.requestVideoList(currentUser.getUid(),typeId,type,page,!isLoadingMore);
        }
    }

    /**
     * 获取intent传递过来的数据
     */
    private void initIntentData() {
        Intent intent = getIntent();
        // When the extra is absent, typeId is 0.
        typeId = intent.getIntExtra("VIDEO_TYPE_ID",0);
        typeName = intent.getStringExtra("VIDEO_TYPE_NAME");
        mTvTypeName.setText(typeName);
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
    public void requestVideoListSuccess(List<VideoBean> videoBeanList) {
        // A replacing load stops the refresh indicator, hides the footer and empties the list
        // before adding the results. An appending load with no results shows THE_END and returns
        // before page advances. For example, page 1 with 12 items moves page to 2, page 2 with 12
        // items moves it to 3, and an empty page 3 leaves it at 3.
        if (!isLoadingMore){
            mRecyclerView.setRefreshing(false);
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            videos.clear();
        }else {
            if (videoBeanList.isEmpty()){
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                return;
            }else{
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
        videos.addAll(videoBeanList);
        page++;
        // After each stored result the adapter gets the updated page number and the type id.
        adapter.setPageNumber(page);
        adapter.setTypeId(typeId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestVideoTalentUserListSuccess(List<TopUser> talentUserList) {
        // Each avatar slot is filled only if the list reaches that index. With two users, mIvTop3
        // keeps whatever it showed before.
        if (talentUserList.size() > 0){
            TopUser user = talentUserList.get(0);
            ImageLoaderUtils.displayRoundByDefault(this,mIvTop1,user.getHeadimg(),R.mipmap.default_avatar,R.mipmap.default_avatar);
        }
        if (talentUserList.size() > 1){
            TopUser user = talentUserList.get(1);
            ImageLoaderUtils.displayRoundByDefault(this,mIvTop2,user.getHeadimg(),R.mipmap.default_avatar,R.mipmap.default_avatar);
        }
        if (talentUserList.size() > 2){
            TopUser user = talentUserList.get(2);
            ImageLoaderUtils.displayRoundByDefault(this,mIvTop3,user.getHeadimg(),R.mipmap.default_avatar,R.mipmap.default_avatar);
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()){
            case R.id.iv_camera:
                // The dialog is created on the first tap and reused after that. Both the
                // already-logged-in case and a successful login open the publish popup; a failed
                // or cancelled login does nothing.
                if (photoDialog == null){
                    photoDialog = new ActionSheetDialog(getSupportFragmentManager(), this, new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onAlreadyLogin() {
                            showVideoTypePopup();
                        }

                        @Override
                        public void onLoginFail() {

                        }

                        @Override
                        public void onLoginSuccess() {
                            showVideoTypePopup();
                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    },false);
                }
                photoDialog.show();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fl:
                bundle = new Bundle();
                bundle.putInt("TOP_TEN_TYPE",3);
                // The top-ten screen receives this screen's type id and name along with the fixed
                // TOP_TEN_TYPE value.
                bundle.putInt("VIDEO_TYPE_ID",typeId);
                bundle.putString("TOP_TEN_TYPE_NAME",typeName);
                startActivity(TopTenActivity.class,bundle);
                break;
        }
    }
    /**
     * 显示拍摄视频类型的选择框
     */
    private void showVideoTypePopup(){
        // The current type id and name are stored under VIDEO_TYPE in shared preferences before
        // the popup opens.
        SPUtils.setObject(this, "VIDEO_TYPE", new VideoType(typeId,typeName));
        // A new popup is built on every call and replaces the reference that onBackPressed checks.
        publishPopup = new BottomPopup(this);
        publishPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    private MyUserBean currentUser;
    @Override
    public void onLoadMore() {
        // The flag is set before the check, so it stays true even when no request goes out, until
        // a tab switch resets it.
        isLoadingMore = true;
        // A page is requested only when the footer reports it can load more and the grid already
        // has items, so an empty list never sends a load-more request.
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            // page already points to the next page, since the success callback advances it.
            // selectedType keeps the request on the tab that is showing.
            mPresenter.requestVideoList(currentUser.getUid(),typeId,selectedType,page,!isLoadingMore);
        }
    }

    /**
     * 分享或登录的result 通过RxBus 分发
     * @param requestCode 请求code
     * @param resultCode 响应code
     * @param data 跳转的data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The IS_SHARE flag chooses the bus key. The request code, result code and data are posted
        // together in a ShareResult.
        if (SPUtils.getSharedBooleanData(this, "IS_SHARE")){
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT",new ShareResult(requestCode,resultCode,data));
        }else {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN",new ShareResult(requestCode,resultCode,data));
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open publish popup, and only leaves the screen when none is showing.
        if (publishPopup != null && publishPopup.isShowing()){
            publishPopup.close();
        }else {
            super.onBackPressed();
        }
    }
}
