/*
 * initView reads the music id, builds the header and the grid, and asks SingleMusicPresenter for
 * page 1 of videos and for the track details. Those arrive through requestNetVideos and
 * requestMusicInfo. RxBus events patch like, comment and follow data in the loaded beans in place.
 * A throttled camera button opens a login-aware action sheet whose success paths call
 * recordWithMusic, which needs the MusicBean delivered earlier. The IS_SHARE preference, set when
 * sharing starts, decides whether onActivityResult goes to the share dialog or is posted on RxBus.
 */
package com.taldatec.poq.ui.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.ui.found.adapter.VideoListByMusicAdapter;
import com.taldatec.poq.ui.home.animation.HeightAnimator;
import com.taldatec.poq.ui.home.media.MusicFileHelper;
import com.taldatec.poq.ui.home.mvp.contract.SingleMusicContract;
import com.taldatec.poq.ui.home.mvp.model.SingleMusicModel;
import com.taldatec.poq.ui.home.mvp.presenter.SingleMusicPresenter;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.view.dialog.ActionSheetDialog;
import com.taldatec.poq.view.dialog.ShareDialog;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lists the videos that use one music track in a three-column grid, under a header showing the
 * track's cover, name and singer. Pages come from the presenter and are appended to videoList. onLoadMore()
 * is registered as the load-more callback in initRecyclerView.
 */
public class VideoListByMusicActivity extends BaseActivity<SingleMusicPresenter, SingleMusicModel> implements View.OnClickListener, com.aspsine.irecyclerview.OnLoadMoreListener, SingleMusicContract.View {
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    @Bind(R.id.iv_camera)
    ImageView mIvCrame;

    ImageView coverImage;
    private ImageView coverAlphaImage;
    TextView musicNameView, singerView;
    private LinearLayout headerView;
    private VideoListByMusicAdapter videoAdapter;
    /**
     * Backs the adapter and the RxBus handlers, which index into it by the list position carried
     * in each event.
     */
    private List<VideoBean> videoList = new ArrayList<VideoBean>();
    /**
     * Next page to request. It starts at 1 and rises by one after every first-page reply and every
     * non-empty load-more page.
     */
    private int pageIndex = 1;
    /**
     * Stays false until the first load-more call. requestNetVideos uses it to choose between
     * replacing and appending, and only loadData sets it back to false.
     */
    private boolean loadingMore;
    private int musicId;
    private int userId;
    /**
     * Holds the camera button's measured height, used as the target height when the scroll
     * listener animates that button.
     */
    private int coverHeight;
    private ShareDialog shareDialog;
    private MusicBean musicBean;
    private LoadMoreFooterView loadMoreFooter;
    /**
     * True only when the screen was opened from a VIEW link carrying the SKIP_SPLASH extra. It
     * makes back open MainActivity.
     */
    private boolean skipSplash;
    private ActionSheetDialog cameraDialog;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videolistbymusic;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void initView() {
        // initIntentData must run first because musicId feeds the adapter and both requests. The
        // header must also exist before initRecyclerView adds it.
        initIntentData();
        initTitleBar();
        initHeaderView();
        initRecyclerView();
        loadData();
        initShareDialog();
        registerRxBusEvents();
        // measure(0, 0) passes unspecified specs, so the button reports its natural height even
        // before layout.
        mIvCrame.measure(0, 0);
        coverHeight = mIvCrame.getMeasuredHeight();
        // throttleFirst keeps only the first tap in any 500 ms window, so a fast double tap opens
        // the sheet once.
        com.jakewharton.rxbinding.view.RxView.clicks(mIvCrame).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                // The sheet is built on the first tap and reused afterwards. Both the
                // already-logged-in and the fresh-login paths go on to recording, while failure
                // and cancel do nothing.
                if (cameraDialog == null){
                    cameraDialog = new ActionSheetDialog(getSupportFragmentManager(), VideoListByMusicActivity.this, new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onAlreadyLogin() {
                            recordWithMusic();
                        }

                        @Override
                        public void onLoginFail() {

                        }

                        @Override
                        public void onLoginSuccess() {
                            recordWithMusic();
                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    },false);
                }
                cameraDialog.show();
            }
        });

        // When the stored IS_VIDEO_EDIT_PAGE flag is true the camera button is hidden; with no
        // stored value it is shown.
        Boolean isVideoEditPage = SPUtils.getSharedBooleanData(VideoListByMusicActivity.this, "IS_VIDEO_EDIT_PAGE", false);
        mIvCrame.setVisibility(isVideoEditPage ?  View.GONE : View.VISIBLE);
    }

    private void registerRxBusEvents() {
        // Each event carries a list position plus a video id. The range check and the id match
        // keep a stale position from touching a missing or different item. The bean is then
        // changed in place.
        mRxManager.on("FAVORT_POSITION", new Action1<FavortEventBean>() {
            @Override
            public void call(FavortEventBean bean) {
                int position = bean.getPosition();
                if (position < 0 || position >= videoList.size()) return;
                VideoBean mVideoBean = videoList.get(position);
                BaseVideoBean video = mVideoBean.getVideo();
                if (video.getVid() == bean.getVid()){
                    video.setIslike(bean.getIsLike());
                    video.setFavorite_times(bean.getFavortCount());
                }


            }
        });

        mRxManager.on("COMMENT_SUCCESS", new Action1<CommentSuccessBean>() {
            @Override
            public void call(CommentSuccessBean bean) {
                // Applies the same position and id checks as the like handler, and copies only the
                // comment count.
                if (bean != null){
                    int position = bean.getPosition();
                    if (position < 0 || position >= videoList.size()) return;
                    VideoBean mVideoBean = videoList.get(position);
                    BaseVideoBean video = mVideoBean.getVideo();
                    if (video.getVid() == bean.getVid() ){
                        video.setComments(bean.getCommentCounts());
                    }
                }
            }
        });

        mRxManager.on("FOLLOW", new Action1<FollowResultBean>() {
            @Override
            public void call(FollowResultBean bean) {
                if (bean != null){
                    // Every loaded video whose author uid equals the event's fid gets the new
                    // friendship value, so several videos by one author all change together.
                    for (int i = 0; i < videoList.size(); i++) {
                        VideoBean mVideoBean = videoList.get(i);
                        BaseUser user = mVideoBean.getUser();
                        if (bean.getFid() == user.getUid()){
                            BaseVideoBean video = mVideoBean.getVideo();
                            video.setFriendship(bean.getFriendShip());
                        }
                    }

                }
            }
        });
    }

    private void initHeaderView() {
        // Inflated against the header container only for its layout params and not attached
        // (false). initRecyclerView attaches it with addHeaderView.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_video_list_by_music_header_layout, mRecyclerView.getHeaderContainer(), false);
        coverImage = (ImageView) headerView.findViewById(R.id.iv_cover);
        coverAlphaImage = (ImageView) headerView.findViewById(R.id.iv_cover_alpha);
        musicNameView = (TextView) headerView.findViewById(R.id.tv_music_name);
        singerView = (TextView) headerView.findViewById(R.id.tv_singer);
    }

    private void initShareDialog() {
        shareDialog = new ShareDialog(getSupportFragmentManager(), this,false,false,false);
    }

    private void initIntentData() {
        // With no logged-in user, userId stays 0, and that 0 is sent with the music-info request.
        MyUserBean currentUser = AppApplication.getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUid();
        }
        final Intent intent = getIntent();
        // Link path example: "/music/42" splits into ["", "music", "42"], so index 2 holds the id.
        // With fewer segments or a non-numeric one, the MUSIC_ID extra or 0 is used.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                // the music id is the second segment of the link path
                String path = data.getPath();
                String[] split = path.split("/");
                try {
                    musicId = Integer.valueOf(split[2]);
                } catch (RuntimeException e) {
                    musicId = intent.getIntExtra("MUSIC_ID", 0);
                }
                // SKIP_SPLASH is read only on the link path, so plain launches leave it false.
                skipSplash = intent.getBooleanExtra("SKIP_SPLASH", false);
            }
        }else {
            musicId = getIntent().getIntExtra("MUSIC_ID", 0);
        }

    }

    private void initTitleBar() {
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setRightImagVisibility(true);
        mNormalTitleBar.setRightImagSrc(R.mipmap.share);
        com.jakewharton.rxbinding.view.RxView.clicks(mNormalTitleBar.getRightImage()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The flag is set before the dialog opens so that a result coming back from the
                // share flow is routed to shareDialog in onActivityResult. A tap while the dialog
                // is already showing only sets the flag again.
                SPUtils.setSharedBooleanData(VideoListByMusicActivity.this, "IS_SHARE", true);

                if (shareDialog.isShowing()) {
                    return;
                }
                shareDialog.show(0, 0, musicId, 0, "", "", false,0);
            }
        });
    }

    private void initRecyclerView() {
        videoAdapter = new VideoListByMusicAdapter(videoList);
        videoAdapter.setTypeId(musicId);
        GridLayoutManager layout = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layout);
        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setIAdapter(videoAdapter);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setOnLoadMoreListener(this);
        // Remembers the last scroll state so onScrolled can tell a finger drag from a fling.
        // FrescoUtils.pause runs while dragging or settling, and resume runs once the list is
        // idle.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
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
                    // This acts only during a drag. Content moving up (dy > 0) passes true to
                    // animateHeight; moving down or not at all passes false. Example: dy = 12
                    // makes isVisible false, so !isVisible is true.
                    boolean isVisible = dy <= 0;
                    HeightAnimator.animateHeight(!isVisible, mIvCrame, coverHeight);
                }
            }
        });
    }


    private void loadData() {
        // Resetting both fields makes the reply count as page 1, so it replaces the list instead
        // of appending.
        pageIndex = 1;
        loadingMore = false;
        mPresenter.requestVideoFromNet(musicId, pageIndex, true);
        mPresenter.requestMusicInfo(musicId, userId);
    }


    @Override
    public void onLoadMore() {
        // Setting the flag before the request makes its third argument false, so this reply takes
        // the append path in requestNetVideos.
        loadingMore = true;
        if (loadMoreFooter.canLoadMore()) {
            // Nothing is requested while the footer refuses more loads or the adapter reports no
            // items, which leaves the first page to loadData.
            if (videoAdapter.getItemCount() > 0) {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                mPresenter.requestVideoFromNet(musicId, pageIndex, !loadingMore);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's left image has this listener, registered in initTitleBar.
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // skipSplash is set only for links, so a normal launch just finishes.
        if (skipSplash) {
            startActivity(MainActivity.class);
        }
        finish();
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
    public void requestNetVideos(List<VideoBean> list) {
        // Worked paging: loadData asks for page 1 and this reply sets pageIndex to 2. The next
        // load-more asks for page 2 and, if non-empty, appends it and moves to 3. An empty
        // load-more page sets the footer to THE_END and leaves pageIndex unchanged.
        if (!loadingMore) {
            videoList.clear();
            videoList.addAll(list);
            pageIndex++;
            videoAdapter.setCurrentPage(pageIndex);
            videoAdapter.notifyDataSetChanged();
        } else {
            if (list.isEmpty()) {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                pageIndex++;
                videoList.addAll(list);
                videoAdapter.setCurrentPage(pageIndex);
                videoAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void requestMusicInfo(MusicBean musicBean) {
        // A null response leaves the header unchanged and musicBean null. recordWithMusic then
        // does nothing.
        if (null != musicBean) {
            this.musicBean = musicBean;
            musicNameView.setText(musicBean.getMusic_name());
            singerView.setText(musicBean.getMusicer());
            // The same cover URL fills both the plain image and the alpha image.
            ImageLoaderUtils.displayNoErrorByUrl(this, coverImage, musicBean.getMusic_cover());
            ImageLoaderUtils.displayNoErrorByUrl(this, coverAlphaImage, musicBean.getMusic_cover());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share button stores IS_SHARE as true. While the stored flag is false, the result is
        // posted on RxBus under MAIN_ACTIVIT_RESULT_LOGIN with its codes and data; otherwise it
        // goes to shareDialog.
        if (!SPUtils.getSharedBooleanData(VideoListByMusicActivity.this, "IS_SHARE")) {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN", new ShareResult(requestCode, resultCode, data));
        } else {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires requestMusicInfo to have stored a bean, so a tap before the track details arrive
     * does nothing. The editor callback is left empty.
     */
    private void recordWithMusic() {
        if (musicBean != null) {
            MusicFileHelper.openMusicInEditor(true, musicBean, VideoListByMusicActivity.this,new MusicFileHelper.EditorCallback() {
                @Override
                public void onDone() {

                }
            });
        }
    }
}
