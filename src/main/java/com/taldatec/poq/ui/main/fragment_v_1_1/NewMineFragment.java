/*
 * Shows the signed-in user's own profile: a header with avatar, counts, badges and two tabs, above
 * a three-column grid of either the user's works or the videos they liked. refreshCurrentUser asks
 * the presenter for the profile, requestUserInfo fills the header and, while mPage is 1, requests
 * the first page of the current list, and requestVideoList or requestFavortVideoList pass each
 * page to bindVideoList, which replaces or appends to mVideoList. mPage, bLoadMore and mListType
 * are shared paging state: the refresh paths set mPage to 1 and bLoadMore to false before
 * requesting, and onLoadMore sets bLoadMore so the next page is appended. RxBus events from other
 * screens patch list items in place or trigger refetches, and a bottom dialog shown from the
 * setting button leads to profile editing or settings.
 */
package com.taldatec.poq.ui.main.fragment_v_1_1;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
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
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.MainHandler;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TipByDateUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.eventbus.CommentSuccessBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.bean.message.WeiBoBindResult;
import com.taldatec.poq.drafts.DraftsManager;
import com.taldatec.poq.ui.home.activity.UserInfoEditActivity;
import com.taldatec.poq.ui.home.adapter.UserVideoAdapter;
import com.taldatec.poq.ui.home.animation.ScrollPauseListener;
import com.taldatec.poq.ui.home.media.WeiboUtil;
import com.taldatec.poq.ui.home.mvp.contract.UserInfoContract;
import com.taldatec.poq.ui.home.mvp.model.UserInfoModel;
import com.taldatec.poq.ui.home.mvp.presenter.UserInfoPresenter;
import com.taldatec.poq.ui.main.activity.FansAndFocusActivity;
import com.taldatec.poq.ui.main.activity.FriendListActivity;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.ui.main.activity.SettingActivity;
import com.taldatec.poq.view.CircleImageView;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class NewMineFragment extends BaseFragment<UserInfoPresenter,UserInfoModel> implements View.OnClickListener, OnLoadMoreListener, UserInfoContract.View {
    /**
     * Set by the view binder's bind and cleared by its unbind.
     */
    @Bind(R.id.recyclerview)
    IRecyclerView mRecyclerView;

    @Bind(R.id.iv_mine_to_shot)
    ImageView mImageView;

    /**
     * Footer taken from the recycler view: requestList hides it before each request, onLoadMore
     * shows LOADING, and bindVideoList shows THE_END when an appended page comes back empty.
     */
    private LoadMoreFooterView mLoadMoreFooterView;

    private UserVideoAdapter mAdapter;
    /**
     * Passed to the adapter at construction and afterwards only changed in place (clear, add,
     * addAll), never reassigned.
     */
    private List<VideoBean> mVideoList = new ArrayList<>();

    /**
     * Next page number to request. It starts at 1 and bindVideoList adds one after each page it
     * binds, so mPage == 1 means the next request is a first page; after the first page is bound
     * it is 2 and load-more asks for page 2.
     */
    private int mPage = 1;
    /**
     * True when the pending result should be appended rather than replace the list; requestList
     * sends !bLoadMore to the presenter, so a first page is sent as true and a load-more as false.
     */
    private boolean bLoadMore = false;
    //1：作品列表，2：喜欢列表
    private int mListType = 1;

    private TextView mFocusCountView, mFansCountView, mFavoritCountView, mSignView, mUserNameView, mIDView, mLocationView, mAuthenticView,mWeiboAuthenticView;
    private CircleImageView mUserIcon;

    private RelativeLayout mHeaderView;
    LinearLayout mHeaderContentView, tabLayout;
    ImageView mHeaderBackground;

    private RadioButton rb1, rb2;
    private RadioGroup rg;

    /**
     * Re-read from AppApplication on each refreshCurrentUser call; requestList does nothing while
     * it is null.
     */
    private MyUserBean mLoginUser;
    /**
     * Last profile passed to requestUserInfo, null until then; the click handlers that open other
     * screens skip their work while it is null.
     */
    private BaseUser mCurrentUser;
    private FrameLayout mFriendView;
    private FrameLayout flSetting;
    /**
     * Read once in initView from shared preferences; bindUser shows it in place of the profile's
     * location unless it is empty or equals the unknown-city string.
     */
    private String mLocation;
    private LinearLayout mCountLayout;


    TextView complete_info_tip;

    private BottomDialog mDialog;

    private TextView tv1;
    private TextView tv2;
    /**
     * Height of the header content measured in measureHeader; the blurred background is made 60
     * pixels taller than it.
     */
    private int mHeaderContentHeight;
    private LinearLayout llWeibo;
    private int mWorks;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_mine;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // initRecyclerView builds the header and footer views first, so they exist before any Rx
        // handler registered next can reach them.
        initRecyclerView();
        registerRxEvents();
        mPage = 1;
        mLocation = SPUtils.getSharedStringData(getActivity(), "USER_LOCATION");
        initDialog();

    }

    private void initDialog() {
        // The dialog is only configured here; the fl_setting click shows it, and each time it
        // binds its layout bindDialogViews routes tv1 and tv2 to onClick.
        mDialog = BottomDialog.create(getActivity().getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        bindDialogViews(v);

                    }
                })
                .setLayoutRes(R.layout.mine_dialog_layout)
                .setDimAmount(0.7f)
                .setCancelOutside(true)
                .setTag("BottomDialog");
    }

    private void bindDialogViews(View v) {
        tv1 = (TextView) v.findViewById(R.id.tv1);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
    }

    /**
     * 检查个人信息是否完善
     */
    private void checkCompleteInfoTip() {
        // Once the profile has both an avatar and a location, the preference flag is set to true;
        // nothing in this class sets it back to false.
        if (mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.getHeadimg()) && !TextUtils.isEmpty(mCurrentUser.getLocation())) {
            SPUtils.setSharedBooleanData(getActivity(), "SHOW_INFO_COMPLETE", true);
        }
        // The tip is made visible only when "DATE_TIP" is reported as not shown and the completion
        // flag is false; this method never hides it, openUserInfoEdit does.
        if (!TipByDateUtil.isHasShown(getActivity(), "DATE_TIP") && !SPUtils.getSharedBooleanData(getActivity(), "SHOW_INFO_COMPLETE")) {
            complete_info_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册RxBus
     */
    private void registerRxEvents() {
        //用户信息更新
        mRxManager.on("UPDATE_USER_INFO_SUCCESS", new Action1<MyUserBean>() {
            @Override
            public void call(MyUserBean result) {
                // updateUserInfo writes into mCurrentUser, so it relies on requestUserInfo having
                // bound a profile first.
                updateUserInfo(result);
            }
        });


        //用户状态更新
        mRxManager.on("HAS_LOGIN", new Action1<Boolean>() {
            @Override
            public void call(Boolean hasLogin) {
                // Both tasks go through the main handler: the works request at 500 ms runs before
                // the profile refresh at 1000 ms, and requestList uses whichever mLoginUser
                // refreshCurrentUser last read.
                if (hasLogin) {
                    MainHandler.getDelivery().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshCurrentUser();

                        }
                    }, 1000);
                    // Paging is reset now, before the delayed request runs, so that request
                    // fetches page 1 and its result replaces the list.
                    mPage = 1;
                    bLoadMore = false;
                    MainHandler.getDelivery().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestList(1);

                        }
                    }, 500);

                }
            }
        });

        //关注状态更新
        mRxManager.on("FOLLOW", new Action1<FollowResultBean>() {
            @Override
            public void call(FollowResultBean result) {
                // A friendship value of 1 refetches the whole profile, including its focus and
                // fans counts.
                if (result != null && result.getFriendShip() == 1) {
                    refreshCurrentUser();
                }
                if (result != null) {
                    // Every list item whose author uid equals the event's fid gets the new
                    // friendship value, not only the first match.
                    for (int i = 0; i < mVideoList.size(); i++) {
                        VideoBean videoBean = mVideoList.get(i);

                        BaseUser user = videoBean.getUser();
                        if (user != null && result.getFid() == user.getUid()) {
                            videoBean.getVideo().setFriendship(result.getFriendShip());
                        }
                    }
                }

            }
        });

        //点赞
        mRxManager.on("FAVORT_POSITION", new Action1<FavortEventBean>() {
            @Override
            public void call(FavortEventBean result) {
                // The profile is refetched on every like event, whichever tab is active.
                refreshCurrentUser();
                if (mListType == 1) {
                    //作品列表
                    int position = result.getPosition();
                    // The position comes from another screen, so it is bounds-checked and then
                    // matched by vid; with three items a position of 3 is ignored, and a position
                    // that now holds a different video is left unchanged.
                    if (position < 0 || position >= mVideoList.size()) return;
                    BaseVideoBean baseVideoBean = mVideoList.get(position).getVideo();
                    if (baseVideoBean.getVid() == result.getVid()) {
                        baseVideoBean.setIslike(result.getIsLike());
                        baseVideoBean.setFavorite_times(result.getFavortCount());
                    }
                } else if (mListType == 2) {
                    //喜欢列表
                    mPage = 1;
                    // On the likes tab a like or unlike can add or remove items, so the list is
                    // refetched from page 1 instead of being patched.
                    bLoadMore = false;
                    requestList(2);
                }
            }
        });

        //创作列表更新
        mRxManager.on("UPDATA_MY_CREATOR", new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                // Only mPage is reset and nothing is requested here; the next requestUserInfo then
                // sees mPage == 1 and reloads the works list.
                if (result && mListType == 1) {
                    mPage = 1;
                }
            }
        });


        //上传视频成功
        mRxManager.on("UPLOAD_VIDEO_SUCCESS", new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                refreshCurrentUser();
                // Upload refetches the works list only while that tab is shown; on the likes tab
                // only the profile is refreshed.
                if (mListType == 1) {
                    mPage = 1;
                    bLoadMore = false;
                    requestList(1);
                }
            }
        });


        //评论成功
        mRxManager.on("COMMENT_SUCCESS", new Action1<CommentSuccessBean>() {
            @Override
            public void call(CommentSuccessBean result) {
                if (result != null) {
                    int position = result.getPosition();
                    // Same guard as for likes: an out-of-range position or one now holding another
                    // vid leaves the list unchanged.
                    if (position < 0 || position >= mVideoList.size()) return;
                    BaseVideoBean baseVideoBean = mVideoList.get(position).getVideo();
                    if (baseVideoBean.getVid() == result.getVid()) {
                        baseVideoBean.setComments(result.getCommentCounts());
                    }

                }
            }
        });

        //微博绑定结果
        mRxManager.on("BIND_WEIBO_RESULT", new Action1<WeiBoBindResult>() {
            @Override
            public void call(WeiBoBindResult result) {
                if (result != null) {
                    int action = result.getAction();
                    // An action of 1 shows the Weibo row; any other value hides it.
                    int visibility = action == 1 ? View.VISIBLE : View.GONE;
                    llWeibo.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * Measures the header content with UNSPECIFIED specs so it reports its full natural height
     * rather than a height limited by a parent, then sizes the background from it. Example: a
     * measured height of 400 px gives a background of screen width by 460 px.
     */
    private void measureHeader() {
        //测量HeaderContent的高度
        getActivity().getWindow().getDecorView().requestLayout();
        mSignView.requestLayout();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The sign text is measured first so that the content height includes its current text.
        mSignView.measure(w, h);
        mHeaderContentView.measure(w, h);
        mHeaderContentHeight = mHeaderContentView.getMeasuredHeight();


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(getActivity()), mHeaderContentHeight + 60);
        mHeaderBackground.setLayoutParams(layoutParams);

        // Draws the avatar blurred with radius 30 behind the header; it reads mCurrentUser, so it
        // must run after bindUser has set that field.
        ImageLoaderUtils.displayBlur(getActivity(), mHeaderBackground, mCurrentUser.getHeadimg(), 30);

    }


    /**
     * 初始化HeaderView
     */
    private void initHeader() {
        Resources resources = getActivity().getResources();
        // Inflated with the header container as parent only for layout parameters and not
        // attached; initRecyclerView adds it through addHeaderView.
        mHeaderView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_mine_header_layout, mRecyclerView.getHeaderContainer(), false);
        mHeaderContentView = (LinearLayout) mHeaderView.findViewById(R.id.layout_header);
        mHeaderBackground = (ImageView) mHeaderView.findViewById(R.id.iv_bg);
        mUserIcon = (CircleImageView) mHeaderContentView.findViewById(R.id.iv_author_icon);
        mFriendView = (FrameLayout) mHeaderContentView.findViewById(R.id.fl_friend);
        LinearLayout ll_follow = (LinearLayout) mHeaderContentView.findViewById(R.id.ll_follow);
        // The follow block in the header layout is hidden on this page.
        ll_follow.setVisibility(View.GONE);
        mFriendView.setOnClickListener(this);
        flSetting = (FrameLayout) mHeaderContentView.findViewById(R.id.fl_setting);
        flSetting.setOnClickListener(this);
        mUserIcon.setOnClickListener(this);
        mSignView = (TextView) mHeaderContentView.findViewById(R.id.tv_author_sign);
        complete_info_tip = (TextView) mHeaderContentView.findViewById(R.id.complete_info_tip);
        mUserNameView = (TextView) mHeaderContentView.findViewById(R.id.tv_username);
        mIDView = (TextView) mHeaderContentView.findViewById(R.id.tv_id);
        mAuthenticView = (TextView) mHeaderContentView.findViewById(R.id.tv_user_verify);
        mWeiboAuthenticView = (TextView) mHeaderContentView.findViewById(R.id.tv_weibo_verify);
        llWeibo = (LinearLayout) mHeaderContentView.findViewById(R.id.ll_weibo_authorized);
        llWeibo.setOnClickListener(this);

        mLocationView = (TextView) mHeaderContentView.findViewById(R.id.tv_location);

        //Count
        mCountLayout = (LinearLayout) mHeaderContentView.findViewById(R.id.ll_count);

        // Each count block reuses the same tv_count and tv_type child ids, so lookups are scoped
        // to the block's own layout.
        LinearLayout focusLayout = (LinearLayout) mHeaderContentView.findViewById(R.id.layout_focus);
        focusLayout.setOnClickListener(this);
        mFocusCountView = (TextView) focusLayout.findViewById(R.id.tv_count);
        ((TextView) focusLayout.findViewById(R.id.tv_type)).setText(resources.getString(R.string.follow_type));

        LinearLayout fansLayout = (LinearLayout) mHeaderContentView.findViewById(R.id.layout_fans);
        fansLayout.setOnClickListener(this);
        mFansCountView = (TextView) fansLayout.findViewById(R.id.tv_count);
        ((TextView) fansLayout.findViewById(R.id.tv_type)).setText(resources.getString(R.string.fans_type));

        LinearLayout favortLayout = (LinearLayout) mHeaderContentView.findViewById(R.id.layout_favort);
        favortLayout.setOnClickListener(this);
        mFavoritCountView = (TextView) favortLayout.findViewById(R.id.tv_count);
        ((TextView) favortLayout.findViewById(R.id.tv_type)).setText(resources.getString(R.string.favour_type));

        //tab
        tabLayout = (LinearLayout) mHeaderView.findViewById(R.id.layout_tab);
        rg = (RadioGroup) tabLayout.findViewById(R.id.rg);
        rb1 = (RadioButton) tabLayout.findViewById(R.id.rb1);
        rb2 = (RadioButton) tabLayout.findViewById(R.id.rb2);
        // A tab change always resets paging, so the new list replaces the old one.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                mPage = 1;
                bLoadMore = false;

                // At this point mVideoList still holds the previous tab's items, so this hint
                // choice is provisional; bindVideoList decides again once the works page arrives.
                if (checkedId == rb1.getId()) {
                    if (mVideoList.size() == 0) {
                        showShootHint();
                    } else
                        hideShootHint();
                    mListType = 1;
                    requestList(1);

                } else if (checkedId == rb2.getId()) {
                    mListType = 2;
                    hideShootHint();
                    requestList(2);
                }
            }
        });
    }

    private void hideShootHint() {
        // clearAnimation stops the endless bounce before the image is hidden.
        mImageView.clearAnimation();
        mImageView.setVisibility(View.GONE);
    }


    private void showShootHint() {
        mImageView.setVisibility(View.VISIBLE);
        // The bounce starts each time the hint is shown.
        startBounceAnimation(mImageView);
    }

    private void initRecyclerView() {
        // initHeader must run first, since mHeaderView is added to the recycler view below.
        initHeader();
        mAdapter = new UserVideoAdapter(getActivity(), mVideoList);
        // Videos are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.addHeaderView(mHeaderView);
        mRecyclerView.setIAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setOnLoadMoreListener(this);
        // Pauses image loading while scrolling, by the listener's name.
        mRecyclerView.addOnScrollListener(new ScrollPauseListener());

    }


    /**
     * 获取用户信息（包括作品列表）
     */
    private void refreshCurrentUser() {
        // mLoginUser is re-read on each call; the profile is requested only when the HAS_LOGIN
        // preference is true and a user exists, otherwise nothing happens.
        mLoginUser = AppApplication.getCurrentUser();
        boolean isLogin = SPUtils.getSharedBooleanData(getActivity(), "HAS_LOGIN");
        if (isLogin && mLoginUser != null) {
            // The same id is passed twice, as both the viewing user and the user viewed.
            mPresenter.getUserInfo(mLoginUser.getHello_id(), mLoginUser.getHello_id());
        }

    }

    /**
     * 获取视频列表
     */

    private void requestList(int type) {
        // Nothing is requested while mLoginUser is null, and a type other than 1 or 2 only hides
        // the footer.
        if (mLoginUser != null) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            switch (type) {
                case 1:
                    mPresenter.requestVideo(mLoginUser.getHello_id(), mLoginUser.getHello_id(), mPage, !bLoadMore);
                    break;
                case 2:
                    mPresenter.requestFavortVideo(mLoginUser.getHello_id(), mLoginUser.getHello_id(), mPage, !bLoadMore);
                    break;
            }
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // bLoadMore is set before the check, so it stays true even when no request follows, until
        // one of the reset paths clears it.
        bLoadMore = true;
        // Load-more runs only when the footer allows it and the adapter reports at least one item.
        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (mListType == 1) {
                requestList(1);
            } else if (mListType == 2) {
                requestList(2);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Header views and the dialog's tv1 and tv2 all register this fragment, so one switch
        // handles both.
        switch (v.getId()) {
            case R.id.tv1:
                openUserInfoEdit();

                // The dialog is dismissed after the editor is started, and only if it was created.
                if (mDialog != null) mDialog.dismiss();
                break;
            case R.id.iv_author_icon://头像
                openUserInfoEdit();
                break;
            case R.id.tv2:
                startActivity(SettingActivity.class);
                if (mDialog != null) mDialog.dismiss();
                break;
            case R.id.fl_friend:
                startActivity(FriendListActivity.class);
                break;
            case R.id.fl_setting:
                // The setting button only shows the dialog; its tv1 and tv2 choices do the work.
                if (mDialog != null) mDialog.show();
                break;
            case R.id.ll_weibo_authorized:
                // The Weibo profile opens only when the bound profile has a non-empty homepage.
                if (mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.getWeibo_homepage())) {
                    WeiboUtil.openWeiboProfile(mCurrentUser, getActivity());
                }
                break;
            case R.id.layout_focus:
                openFansAndFocus(0);
                break;
            case R.id.layout_fans:
                openFansAndFocus(1);
                break;
        }
    }

    private void openUserInfoEdit() {
        // The tip is hidden and "DATE_TIP" recorded even when mCurrentUser is null and no editor
        // opens.
        complete_info_tip.setVisibility(View.GONE);
        TipByDateUtil.addShown(getActivity(), "DATE_TIP");
        if (mCurrentUser != null) {
            Bundle bundle = new Bundle();
            // The editor receives the current profile values under these keys.
            bundle.putString("HEADIMG", mCurrentUser.getHeadimg());
            bundle.putString("NICKNAME", mCurrentUser.getNickname());
            bundle.putString("LOCATION", mCurrentUser.getLocation());
            bundle.putString("SIGN", mCurrentUser.getSign());
            bundle.putString("WEIBO_NICKNAME", mCurrentUser.getWeibo_nickname());
            bundle.putString("WEIBO_HOMEPAGE", mCurrentUser.getWeibo_homepage());
            startActivity(UserInfoEditActivity.class, bundle);
        }

    }


    private void openFansAndFocus(int type) {
        if (mCurrentUser != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("LIST_TYPE", type);//0：关注，1：粉丝
            bundle.putInt("USER_ID", mCurrentUser.getUid());
            // Type 0 sends the focus count and any other type the fans count.
            bundle.putInt("USER_COUNT", type == 0 ? mCurrentUser.getFocus() : mCurrentUser.getFans());
            bundle.putBoolean("IS_MINE", true);
            ((MainActivity) getActivity()).startActivity(FansAndFocusActivity.class, bundle);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the profile after 100 ms, and the works or likes list too while
        // mPage is still 1.
        MainHandler.getDelivery().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurrentUser();
            }
        }, 100);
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
    public void requestUserInfo(BaseUser user) {
        // A null user is ignored. While mPage is 1 the current tab's list is requested; after a
        // page has been bound mPage is 2 or more, so later profile refreshes leave the list alone.
        if (user != null) {
            if (mPage == 1) {
                bLoadMore = false;
                requestList(mListType);
            }
            bindUser(user);
            checkCompleteInfoTip();
        }

    }

    private void bindUser(BaseUser user) {
        mCurrentUser = user;
        // bindUser replaces mCurrentUser with the new profile before any view reads it.
        ImageLoaderUtils.displayRound(getActivity(), mUserIcon, mCurrentUser.getHeadimg());
        mSignView.setText(mCurrentUser.getSign());
        mUserNameView.setText(mCurrentUser.getNickname());
        mFocusCountView.setText(String.valueOf(mCurrentUser.getFocus()));
        mFansCountView.setText(String.valueOf(mCurrentUser.getFans()));
        mFavoritCountView.setText(String.valueOf(mCurrentUser.getFavorites()));
        // The ID line is the app_id string followed by the user's uid.
        mIDView.setText(getActivity().getResources().getString(R.string.app_id) + user.getUid());
        // The stored location wins; if it is empty or the unknown-city string, the profile's
        // location is used, and if that is empty too the unknown-city string is shown.
        if (TextUtils.isEmpty(mLocation) || TextUtils.equals(mLocation, getActivity().getResources().getString(R.string.unknown_city)))
            mLocationView.setText(TextUtils.isEmpty(mCurrentUser.getLocation()) ? getString(R.string.unknown_city) : mCurrentUser.getLocation());
        else
            mLocationView.setText(mLocation);

        String authentication = mCurrentUser.getAuthentication();
        String weiboVerifiedReason = mCurrentUser.getWeibo_verifiedReason();
        setTextOrHide(authentication, mAuthenticView);
        setTextOrHide(weiboVerifiedReason, mWeiboAuthenticView);

        //微博相关信息
        llWeibo.setVisibility(TextUtils.isEmpty(mCurrentUser.getWeibo_nickname()) ? View.GONE : View.VISIBLE);

        // The tab labels take the works and likes counts through format strings.
        rb1.setText(getString(R.string.works, mCurrentUser.getWorks()));
        rb2.setText(getString(R.string.likes, mCurrentUser.getLikes()));
        mWorks = mCurrentUser.getWorks();

        // Measured last, after all header texts are set, so the height matches the new content.
        measureHeader();

    }

    /**
     * Empty or null text hides the view; otherwise it is shown with that text.
     */
    private void setTextOrHide(String text, TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestVideoList(List<VideoBean> videoList) {
        // The type string is handed to the adapter through setVideoType.
        bindVideoList(videoList, "PKVPlayerVideoTypeUser");
    }

    @Override
    public void requestFavortVideoList(List<VideoBean> videoList) {
        // The likes list binds the same way as works, with the like type string for the adapter.
        bindVideoList(videoList, "PKVPlayerVideoTypeLike");
    }


    /**
     * A first page clears the list and, on the works tab, puts a draft entry back at the top. An
     * appended page that comes back empty marks the footer THE_END and returns without changing
     * mPage. Example: with mPage 3, an empty load-more leaves it at 3, while a non-empty one hides
     * the footer and makes it 4.
     */
    private void bindVideoList(List<VideoBean> videoList, String videoType) {
        //处理结果
        if (!bLoadMore) {
            mVideoList.clear();
            if (mListType == 1) {//作品才需要添加草稿
                addDraftToList();
            }
        } else {
            if (videoList.isEmpty()) {
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                return;
            } else {
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }

        // Incremented for every bound first page, even an empty one.
        mPage++;
        mVideoList.addAll(videoList);
        // A draft entry counts as an item, so a draft alone keeps the shoot hint hidden.
        if (mVideoList.isEmpty() && mListType == 1) {
            showShootHint();//只有作品列表才展示提示图
        } else {
            hideShootHint();
        }
        // The adapter gets the tab, next page and video type for each bind.
        mAdapter.setListType(mListType);
        mAdapter.setPage(mPage);
        // The owner uid comes from mCurrentUser, so a list can only be bound after a profile has
        // been.
        mAdapter.setFid(mCurrentUser.getUid());
        mAdapter.setVideoType(videoType);
        mAdapter.notifyDataSetChanged();


    }

    private void addDraftToList() {
        //添加草稿到works列表中
        ArrayList<DraftsBean> drafts = DraftsManager.getInstance(getActivity()).getDraftsForCurrentUser();
        if (drafts != null && drafts.size() > 0) {
            DraftsBean bean = drafts.get(0);
            VideoBean videoBean = new VideoBean();
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setCover(bean.getFirstBitmap());
            videoBean.setVideo(baseVideoBean);
            videoBean.setHasDraft(true);
            mVideoList.add(0, videoBean);
        }
    }

    @Override
    public void setFollowResult(String result) {

    }


    private void startBounceAnimation(ImageView hintImage) {
        // No horizontal movement; the image moves between vertical offsets 50 and 80 px, 900 ms
        // each way, reversing forever at constant speed.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 50, 80);
        animation.setDuration(900);
        animation.setRepeatCount(TranslateAnimation.INFINITE);
        animation.setRepeatMode(TranslateAnimation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        // The animation is attached and started here; hideShootHint and onDestroy clear it.
        hintImage.setAnimation(animation);
        animation.start();

    }

    private void updateUserInfo(MyUserBean myUserBean) {
        // Only avatar, nickname and the trimmed sign are copied into mCurrentUser; the counts
        // below are shown but not stored, so the next bindUser overwrites them.
        mCurrentUser.setHeadimg(myUserBean.getHeadimg());
        mCurrentUser.setNickname(myUserBean.getNickname());
        mCurrentUser.setSign(myUserBean.getSign().trim());

        ImageLoaderUtils.displayRound(getActivity(), mUserIcon, myUserBean.getHeadimg());
        // The shown sign is the untrimmed text, while the stored copy is trimmed.
        mSignView.setText(myUserBean.getSign());
        mFocusCountView.setText(String.valueOf(myUserBean.getFocus()));
        mFansCountView.setText(String.valueOf(myUserBean.getFans()));
        mFavoritCountView.setText(String.valueOf(myUserBean.getFavorites()));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field may already be null once the binder's unbind has run, so it is checked before
        // the endless bounce is cleared.
        if (mImageView != null) {
            mImageView.clearAnimation();
        }
    }
}
