/*
 * Runs the app's main screen. A bottom radio group swaps fragments into R.id.content and moves a
 * five-page ViewPager linked to the top NavigationTabBar; the message and mine tabs and the centre
 * button go through a login action sheet, whose outcome handlePendingAction resolves from
 * pendingAction. Over the tabs it hosts a comment panel with an emoticon keyboard: a
 * COMMENTS_SHOW_MAIN bus event opens it, the presenter pages it using commentPage and loadingMore,
 * and back, onBack or CLOSE_COMMENTS close it. As the presenter's view and the upload callback, it
 * shows the cover, progress, failure and share states of a video upload. It also checks for
 * updates, downloads the APK and installs it only when the signature matches; intents from
 * onNewIntent wait in pendingIntent until the next onResume.
 */
package com.taldatec.poq.ui.main.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.widget.footer.LoadMoreFooterView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.hyphenate.chat.EMMessage;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.DeviceUtils;
import com.jaydenxiao.common.commonutils.TaldaTecStatisticsUtil;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.MainHandler;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.PackageUtil;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.UpLoadBean;
import com.taldatec.poq.bean.UpdateBean;
import com.taldatec.poq.bean.UploadVideo;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.eventbus.CommentUpdate;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.bean.eventbus.ShowRecommentUserBean;
import com.taldatec.poq.bean.message.EventCommentBean;
import com.taldatec.poq.ui.camera.FURecorderActivity;
import com.taldatec.poq.ui.home.media.LocationUtils;
import com.taldatec.poq.ui.main.video.UploadCallback;
import com.taldatec.poq.ui.main.fragment.FragmentSwitcher;
import com.taldatec.poq.ui.main.fragment.HomeFragment;
import com.taldatec.poq.ui.main.fragment.MessageFragment;
import com.taldatec.poq.ui.main.fragment_v_1_1.NewFoundFragment;
import com.taldatec.poq.ui.main.fragment_v_1_1.NewMineFragment;
import com.taldatec.poq.ui.main.mvp.contract.MessageContract;
import com.taldatec.poq.ui.main.mvp.model.MessageModel;
import com.taldatec.poq.ui.main.mvp.presenter.MessagePresenter;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.view.BottomPopup;
import com.taldatec.poq.view.VideoUploadSuccessShareView;
import com.taldatec.poq.view.dialog.ActionSheetDialog;
import com.taldatec.poq.view.dialog.CommentAdapter;
import com.taldatec.poq.view.dialog.RecommendUserDialog;
import com.taldatec.poq.view.emoticon.EmoticonHelper;
import com.taldatec.poq.view.navigatoion.NavigationTabBar;

import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * The activity is the presenter's view, the radio group's listener, the comment list's load-more
 * listener, the upload callback, the comment click listener and the keyboard's function-panel
 * listener. Many of its public methods are therefore entered from those collaborators rather than
 * called inside this class.
 */
public class MainActivity extends BaseActivity<MessagePresenter, MessageModel> implements
        RadioGroup.OnCheckedChangeListener,
        OnLoadMoreListener
        , UploadCallback, MessageContract.View, CommentAdapter.CommentClickListener, FuncLayout.OnFuncKeyBoardListener {
    @Bind(R.id.fragment_main_bottom_container)
    RadioGroup mFragmentMainBottomContainer;
    @Bind(R.id.fragment_main_bottom_home)
    RadioButton mFragmentMainBottomHome;
    @Bind(R.id.fragment_main_bottom_found)
    RadioButton mFragmentMainBottomFound;
    @Bind(R.id.unread_msg)
    TextView unreadMsg;
    @Bind(R.id.ntb_horizontal)
    NavigationTabBar mTabBar;
    @Bind(R.id.iv_circle)
    ImageView mIvCircle;
    @Bind(R.id.rb_bg)
    ImageButton mRgBg;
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
    @Bind(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @Bind(R.id.v_line)
    View mLine;
    @Bind(R.id.record_tip)
    ImageView recordTip;
    @Bind(R.id.rl_uploading)
    RelativeLayout uploadLayout;
    @Bind(R.id.iv_small_cover)
    ImageView mSmallCover;
    @Bind(R.id.iv_upload_cover)
    ImageView mIvCover;
    @Bind(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @Bind(R.id.video_share)
    VideoUploadSuccessShareView mVideoUploadSuccessShareView;
    @Bind(R.id.rl_upload_video)
    RelativeLayout mRlUploadVideo;
    /**
     * Cover frame received in onThumbnail. It is kept until uploadVideoSuccess passes it to the
     * share view.
     */
    private Bitmap coverBitmap;
    /**
     * Stored by setUpdate. showUpdateDialog, startUpdateDownload and downloadUpdate all read it,
     * so they depend on setUpdate having stored a non-null value first.
     */
    private UpdateBean updateInfo;
    private NormalDialog updateDialog;
    private DownloadManager downloadManager;
    /**
     * At most one update receiver is registered at a time: showUpdateDialog unregisters the
     * previous one before registering a new one, and onDestroy unregisters the last.
     */
    private BroadcastReceiver downloadReceiver;
    private BottomPopup bottomPopup;
    /**
     * Set by onNewIntent and consumed once in onResume, so the extras of a new intent are acted on
     * only when the activity resumes.
     */
    private Intent pendingIntent;
    /**
     * 1 means the centre circle asked for the publish popup. 0, which every tab change writes,
     * means a finished login should only restore the previous tab. handlePendingAction reads it.
     */
    private int pendingAction;
    /**
     * Cleared by onThumbnail and set by resetUploadUi. onAnimationEnd checks it, so a failure
     * reported during the cover animation keeps the progress layout hidden.
     */
    private boolean uploadFailed;
    /**
     * City resolved by updateLocation. It is sent to the server as the user's city after a later
     * HAS_LOGIN event.
     */
    private String userLocation;

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this activity as its view and to the model that the presenter
        // calls go through.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaldaTecStatisticsUtil.onPause(this);
    }

    /**
     * This work runs before super.onResume. The chat subscription is made only once, but the
     * login-dependent setup, update check and location lookup repeat on every resume. Any intent
     * delivered through onNewIntent is then handled and cleared, so it acts only once.
     */
    @Override
    protected void onResume() {
        TaldaTecStatisticsUtil.onResume(this);
        registerChatListener();
        initLoginState();
        if (pendingIntent != null) {
            handleIntentExtras(pendingIntent);
            pendingIntent = null;
        }
        super.onResume();
    }

    /**
     * The two flags are independent, and one intent may carry both. from_upload selects home,
     * posts UPLOADING and starts exporting the passed upload with this activity as the callback.
     * IS_TO_MESSAGE checks the message button, which goes through onCheckedChanged and its login
     * test.
     */
    private void handleIntentExtras(Intent intent) {
        if (intent != null && intent.getBooleanExtra("from_upload", false)) {
            mFragmentMainBottomHome.setChecked(true);
            showHomeTab();
            RxBus.getInstance().post("UPLOADING", true);
            // A missing upload_bean extra reaches startVideoExport as null.
            UpLoadBean upLoadBean = (UpLoadBean) intent.getSerializableExtra("upload_bean");
            mPresenter.startVideoExport(this, upLoadBean, this);
        }
        if (intent != null && intent.getBooleanExtra("IS_TO_MESSAGE", false)) {
            mFragmentMainBottomContainer.check(R.id.fragment_main_bottom_msg);
        }
    }

    /**
     * Order matters. initViewPager sets the adapter before initBottomTabs checks home, because
     * that check can reach showHomeTab, which moves the pager. initCommentInput hides the comment
     * panel after wiring it. HAS_SHOW_NET_DIALOG is reset to false each time the screen is
     * created.
     */
    @Override
    public void initView() {
        SPUtils.setSharedBooleanData(this, "HAS_SHOW_NET_DIALOG", false);
        initRecordTip();
        initViewPager();
        initBottomTabs();
        showDraftDialog();
        registerRxEvents();
        initCommentInput();
        MainActivityPermissions.requestStoragePermission(this);
        initActionSheet();
    }

    /**
     * RECORD_TIP advances once per creation. When it reads 0 it becomes 1 and no tip is shown.
     * When it reads 1 the tip shows for 3 seconds and the value becomes 2, after which neither
     * branch runs. For example, the first launch writes 1 and the second launch shows the tip.
     */
    private void initRecordTip() {
        int tag = SPUtils.getSharedIntData(this, "RECORD_TIP");
        if (tag == 0) {
            SPUtils.setSharedIntData(this, "RECORD_TIP", 1);
        }
        if (tag == 1) {
            recordTip.setVisibility(View.VISIBLE);
            // The 3-second timer is registered with mRxManager together with the activity's other
            // subscriptions. Its only effect is hiding the tip on the main thread.
            mRxManager.add(
                    Observable.timer(3000L, TimeUnit.MILLISECONDS)
                            .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1() {
                                @Override
                                public void call(Object o) {
                                    hideRecordTip((Long) o);
                                }

                                public void hideRecordTip(Long aLong) {
                                    recordTip.setVisibility(View.GONE);
                                }
                            })

            );
            SPUtils.setSharedIntData(this, "RECORD_TIP", 2);
        }
    }

    private void initActionSheet() {
        // The sheet is built with actionSheetListener, so login outcomes come back into
        // handlePendingAction.
        actionSheet = new ActionSheetDialog(getSupportFragmentManager(), this, actionSheetListener, true);
    }

    /**
     * When logged in, it opens the message tab if the launch intent asked for it, and requests
     * storage info 3 seconds later on the main handler. When logged out, it installs the
     * MyUserBean singleton as the current user. Both cases then request update info and, after 500
     * ms, the location. getIntent is the launch intent, because onNewIntent never calls setIntent.
     */
    private void initLoginState() {
        if (SPUtils.getSharedBooleanData(this, "HAS_LOGIN")) {
            if (getIntent() != null && getIntent().getBooleanExtra("IS_TO_MESSAGE", false)) {//登录成功前是否是看当前用户消息
                showMessageTab();
            }
            MainHandler.getDelivery().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OssUploadManager.getInstance().requestOssInfo();
                }
            }, 3000);
        } else {
            AppApplication.setCurrentUser(MyUserBean.getInstance());
        }
        mPresenter.getUpdateInfo();
        // updateLocation runs once, 500 ms later, on the main thread. The empty _onError means a
        // timer error is simply dropped.
        mRxManager.add(Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Long>(this) {
                    @Override
                    protected void _onNext(Long aLong) {
                        updateLocation();
                    }

                    @Override
                    protected void _onError(String message, int code) {

                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code and results go to MainActivityPermissions, the same helper that
        // initView and the update dialog use to ask for storage access.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * An exception from the last-known-location lookup is printed and treated as no location. With
     * a location, the city is resolved through a callback and stored both in userLocation and
     * under USER_LOCATION.
     */
    void updateLocation() {
        Location lastKnownLocation = null;
        try {
            lastKnownLocation = LocationUtils.getLastKnownLocation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lastKnownLocation != null) {
            LocationUtils.fetchCityName(lastKnownLocation, new LocationUtils.CityCallback() {
                @Override
                public void onCityResolved(String city) {
                    userLocation = city;
                    SPUtils.setSharedStringData(MainActivity.this, "USER_LOCATION", city);
                }
            }, MainActivity.this);
        }
    }

    /**
     * The dialog steps run only when the update dialog exists. The confirm label changes to a
     * disabled downloading state and the download is enqueued. The dialog closes only when force
     * is 0; any other value keeps it open. The statistics initialisation with the channel
     * meta-data value runs either way.
     */
    void startUpdateDownload() {
        if (updateDialog != null) {
            updateDialog.getConfirmTv().setText(R.string.downloading);
            updateDialog.getConfirmTv().setEnabled(false);
            downloadUpdate();
            if (updateInfo.getForce() == 0) {
                updateDialog.dismiss();
            }
        }
        TaldaTecStatisticsUtil.taldaTecInit(this, "YinLang", getMetaData("UMENG_CHANNEL"));
    }

    /**
     * Lets a permission rationale request continue to the system permission prompt.
     */
    void runAction(permissions.dispatcher.PermissionRequest request) {
        request.proceed();
    }

    /**
     * A required rationale and a denial both lead to the same settings dialog below.
     */
    void onStoragePermissionRequired() {
        showStoragePermissionDialog();
    }

    void onStoragePermissionDenied() {
        showStoragePermissionDialog();
    }

    /**
     * Confirm opens this app's system details page, where storage access can be granted by hand,
     * and then dismisses the dialog. Cancel only dismisses it. The dialog is not cancelable, so
     * one of the two buttons closes it.
     */
    private void showStoragePermissionDialog() {
        final NormalDialog normalDialog = new NormalDialog(getSupportFragmentManager(), getResources().getString(R.string.need_storage), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), false);
        normalDialog.setDialogCallback(new NormalDialog.DialogCallback() {
            @Override
            public void onConFirm() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // The result for request code 2 reaches onActivityResult, which routes results by
                // share state rather than by request code.
                startActivityForResult(intent, 2);
                normalDialog.dismiss();
            }

            @Override
            public void onCancel() {
                normalDialog.dismiss();
            }
        });
        if (!normalDialog.isShow()) {
            normalDialog.show();
        }
    }

    /**
     * Keeps the EVENT_CHAT_MESSAGE subscription to one, because registerChatListener runs on every
     * onResume.
     */
    private boolean chatListenerRegistered;

    /**
     * The badge caps at 99: an unread count of 150 shows 99, and 12 shows 12. The check at the end
     * only shows the badge when something is unread; it never hides it.
     */
    private void registerChatListener() {
        if (!chatListenerRegistered) {
            chatListenerRegistered = true;
        mRxManager.on("EVENT_CHAT_MESSAGE", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onChatMessage((EMMessage) o);
            }

            public void onChatMessage(EMMessage message) {
                unreadMsg.setVisibility(View.VISIBLE);
                int unreadMsgCount = IMUtil.getInstall().getUnreadMsgCount();
                unreadMsg.setText(String.valueOf(unreadMsgCount < 99 ? unreadMsgCount : 99));
            }
        });
        }
        if (IMUtil.getInstall().getUnreadMsgCount() > 0) {
            unreadMsg.setVisibility(View.VISIBLE);
            int unreadMsgCount = IMUtil.getInstall().getUnreadMsgCount();
            unreadMsg.setText(String.valueOf(unreadMsgCount < 99 ? unreadMsgCount : 99));
        }
    }

    /**
     * Backing list shared with commentAdapter. It is cleared each time the panel opens, appended
     * page by page, and gets a new comment inserted at index 0.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Last page index from CURRENT_PAGE. showHomeTab uses the value 2 to choose the bar background
     * colour.
     */
    private int currentPage;
    /**
     * Fragment currently in R.id.content. Each switch passes it to FragmentSwitcher and keeps the
     * fragment that comes back.
     */
    private BaseFragment currentFragment;
    /**
     * Created on the first back press that does not exit, then reused for later hint toasts.
     */
    BackPressRunnable backPressTask;
    ArrayList<NavigationTabBar.TabModel> tabModels = new ArrayList<>();

    /**
     * The pager's five pages are the same inflated layout with no content per position. Tab
     * selection moves the pager with setCurrentItem to 0 for home, 1 for found, 3 for message and
     * 4 for mine. isViewFromObject matches a page against the key returned by instantiateItem,
     * which is the page itself.
     */
    private void initViewPager() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view.equals(o);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_vp_list, container, false);
                container.addView(page);
                return page;
            }
        });

        // The list is cleared first so that running this again does not stack models. The five
        // models match the adapter's five pages, with the first given a different colour from the
        // other four. The tab bar starts at index 0.
        tabModels.clear();
        tabModels.add(new NavigationTabBar.TabModel.TabModelBuilder(null, Color.parseColor("#e0e0e0")).build());
        tabModels.add(new NavigationTabBar.TabModel.TabModelBuilder(null, Color.parseColor("#b9b9b9")).build());
        tabModels.add(new NavigationTabBar.TabModel.TabModelBuilder(null, Color.parseColor("#b9b9b9")).build());
        tabModels.add(new NavigationTabBar.TabModel.TabModelBuilder(null, Color.parseColor("#b9b9b9")).build());
        tabModels.add(new NavigationTabBar.TabModel.TabModelBuilder(null, Color.parseColor("#b9b9b9")).build());
        mTabBar.setModels(tabModels);
        mTabBar.setBehaviorEnabled(true);
        mTabBar.setViewPager(viewPager, 0);
    }

    /**
     * A draft saved under EDIT_DRAFT is offered once. The key is cleared right after the dialog is
     * shown, so the next start finds no draft whether or not the user confirms. The final local
     * keeps the draft available to the confirm callback, which opens the recorder with it and the
     * IS_DRAFTE flag.
     */
    private void showDraftDialog() {
        final DraftsBean draft = SPUtils.getObject(this, "EDIT_DRAFT", DraftsBean.class);
        if (draft != null) {
            final NormalDialog draftDialog = new NormalDialog(getSupportFragmentManager(), getResources().getString(R.string.text_and_edit), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), false);
            draftDialog.show();
            draftDialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                @Override
                public void onConFirm() {
                    Intent intent = new Intent(MainActivity.this, FURecorderActivity.class);
                    intent.putExtra("DRAFTE", draft);
                    intent.putExtra("IS_DRAFTE", true);
                    startActivity(intent);
                    draftDialog.dismiss();
                }
            });
            SPUtils.setObject(this, "EDIT_DRAFT", null);
        }
    }

    /**
     * Values in use are 0 for home, 1 for found, 2 for message and 4 for mine. The value is posted
     * as CURRENT_TAB and read by restoreBottomTab.
     */
    private int currentTab = 0;


    /**
     * Setting the listener before checking home means the first check goes through
     * onCheckedChanged. Clicks on the centre circle are throttled to one per 500 ms. Each click
     * sets pendingAction to 1 and shows the login sheet, whose listener then opens the publish
     * popup.
     */
    private void initBottomTabs() {
        currentTab = 0;
        mFragmentMainBottomContainer.setOnCheckedChangeListener(this);
        mFragmentMainBottomHome.setChecked(true);
        if (mIvCircle != null) {
            com.jakewharton.rxbinding.view.RxView.clicks(mIvCircle).throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new rx.functions.Action1() {
                        @Override
                        public void call(Object o) {
                            onCircleClick((Void) o);
                        }

                        public void onCircleClick(Void aVoid) {
                            pendingAction = 1;
                            actionSheet.show();
                        }
                    });
        }
    }


    /**
     * Nothing is shown once the activity is destroyed. Otherwise the popup is anchored to the
     * bottom of the decor view, and onBackPressed closes it while it is showing.
     */
    private void showPublishPopup() {
        if (!isDestroyed()) {
            bottomPopup = new BottomPopup(MainActivity.this);
            bottomPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    // After the action sheet finishes, continue with the popup for the circle button or restore the tab
    private void handlePendingAction() {
        // Any value other than 1 falls to restoreBottomTab, including the 0 that every tab change
        // writes.
        switch (pendingAction) {
            case 1:
                showPublishPopup();
                break;
            default:
                restoreBottomTab();
                break;
        }
    }

    /**
     * Each handler casts the bus payload to the type it expects, so posters on these tags must
     * send that type: String, Boolean, EventCommentBean, Integer or ShowRecommentUserBean.
     */
    private void registerRxEvents() {
        mRxManager.on("UPDATE_DOT", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                updateUnreadDot((String) o);
            }

            // Visibility leaves out the unread count of the conversation with id 88888888, but the
            // number shown still includes it. For example, 5 unread, all in that conversation,
            // hides the badge while its text is set to 5.
            public void updateUnreadDot(String msg) {
                int unreadMsgCount = IMUtil.getInstall().getUnreadMsgCount();
                unreadMsg.setVisibility(unreadMsgCount - IMUtil.getInstall().getUnreadMsgCount("88888888") <= 0 ? View.GONE : View.VISIBLE);
                unreadMsg.setText(String.valueOf(unreadMsgCount < 99 ? unreadMsgCount : 99));
            }
        });
        mRxManager.on("HAS_LOGIN", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onLoginChanged((Boolean) o);
            }

            // On login, the sheet is hidden. Three seconds later, a city found earlier is sent as
            // the user's city field.
            public void onLoginChanged(Boolean hasLogin) {
                if (hasLogin.booleanValue()) {
                    if (actionSheet != null) {
                        actionSheet.hide();
                    }
                    MainHandler.getDelivery().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(userLocation)) {
                                updateUserField("city", userLocation);
                            }
                        }
                    }, 3000);
                }
            }
        });
        mRxManager.on("CLOSE_COMMENTS", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                hideComments((String) o);
            }

            public void hideComments(String msg) {
                commentLayout.setVisibility(View.GONE);
                ekBar.setVisibility(View.GONE);
            }
        });
        mRxManager.on("EXIT_APP", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onExitApp((Boolean) o);
            }

            public void onExitApp(Boolean aBoolean) {
                mFragmentMainBottomHome.setChecked(true);
                showHomeTab();
            }
        });
        mRxManager.on("COMMENTS_SHOW_MAIN", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onShowComments((EventCommentBean) o);
            }

            // Events for detail pages are ignored here. Otherwise page 1 is set and the video's
            // author, id, count, position and type are kept for sending comments and for
            // COMMENT_SUCCESS_POSITION. The screen leaves full-screen mode, the panel is shown and
            // the first page is requested.
            public void onShowComments(EventCommentBean eventCommentBean) {
                if (eventCommentBean != null) {
                    if (!eventCommentBean.isDetail()) {
                        commentPage = 1;
                        commentUser = eventCommentBean.getUser();
                        videoId = eventCommentBean.getVideoId();
                        commentCount = eventCommentBean.getCommentCount();
                        commentPosition = eventCommentBean.getPosition();
                        commentType = eventCommentBean.getType();
                        setNotFull();
                        ekBar.setVisibility(View.VISIBLE);
                        commentLayout.setVisibility(View.VISIBLE);
                        initCommentList();
                    }
                }
            }
        });
        mRxManager.on("CURRENT_PAGE", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onCurrentPage((Integer) o);
            }

            // Pages 0 and 1 make the bar background transparent, and page 2 uses tab_latest_color.
            // Any other index only updates currentPage.
            public void onCurrentPage(Integer pageIndex) {
                if (pageIndex != null) {
                    currentPage = pageIndex.intValue();
                    if (pageIndex.intValue() == 0 || pageIndex.intValue() == 1) {
                        mRgBg.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.transparent));
                    } else if (pageIndex.intValue() == 2) {
                        mRgBg.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.tab_latest_color));
                    }
                }
            }
        });
        mRxManager.on("SHOW_RECOMMENT_USER", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onShowRecommendUser((ShowRecommentUserBean) o);
            }

            // Only a payload marked for the main screen with register equal to 1 opens the
            // recommendation dialog for that uid.
            public void onShowRecommendUser(ShowRecommentUserBean showRecommentUserBean) {
                if (showRecommentUserBean.isMain() && showRecommentUserBean.getRegister() == 1) {
                    showRecommendUser(showRecommentUserBean.getUid());
                }
            }
        });

    }

    private void showRecommendUser(int uid) {
        RecommendUserDialog recommendUserDialog = new RecommendUserDialog(getSupportFragmentManager(), this);
        recommendUserDialog.show(uid);
    }

    /**
     * Builds a JSON body with uid, taken from the current user's hello id when a user exists, plus
     * the one given field, for example uid with city. An empty value sends nothing. A
     * JSONException is only printed.
     */
    private void updateUserField(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject();
                MyUserBean bean = AppApplication.getCurrentUser();
                if (bean != null) {
                    object.put("uid", bean.getHello_id());
                }
                object.put(key, value);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                mPresenter.updateUserInfo(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //返回键监听
    long[] backPressTimes = new long[2];
    /**
     * Set once finish has been called, so a hint toast already queued stays silent.
     */
    boolean exitRequested = false;

    /**
     * Back closes overlays first. With the emoticon function panel shown it collapses that panel;
     * otherwise a visible comment keyboard closes the whole comment panel. An open publish popup
     * is closed next. Only after that does the double-press exit rule apply.
     */
    @Override
    public void onBackPressed() {
        if (ekBar != null && ekBar.getVisibility() == View.VISIBLE) {
            if (ekBar.getFuncLayout().isShown()) {
                ekBar.reset();
            } else {
                commentLayout.setVisibility(View.GONE);
                ekBar.setVisibility(View.GONE);
            }
        } else if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.close();
        } else {
            // Exit when back is pressed twice within two seconds
            System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
            backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
            // With two slots, the shift leaves the previous press in slot 0 and this press in slot
            // 1. Presses at 10000 and 11500 ms differ by 1500, so the activity finishes. Presses
            // at 10000 and 12500 ms differ by 2500, so the hint is queued instead.
            if (2000 >= (backPressTimes[backPressTimes.length - 1] - backPressTimes[0])) {
                TaldaTecStatisticsUtil.onDestory(this);
                finish();
                exitRequested = true;
            } else {
                if (backPressTask == null) {
                    backPressTask = new BackPressRunnable();
                }
                Handler mHandler = new Handler();
                // The hint is posted 400 ms later through a new Handler on the main looper, and it
                // checks exitRequested when it runs.
                mHandler.postDelayed(backPressTask, 400);
            }
        }
    }

    /**
     * Shows the press-again hint unless an exit has already been requested.
     */
    private class BackPressRunnable implements Runnable {
        @Override
        public void run() {
            if (!exitRequested) {
                ToastUitl.showShort(getResources().getString(R.string.back_press_again));
            }
        }
    }

    /**
     * Results are passed on rather than handled here. While the upload share view is sharing, it
     * takes them. Otherwise the IS_SHARE preference chooses between posting MAIN_ACTIVIT_RESULT
     * and MAIN_ACTIVIT_RESULT_LOGIN, each carrying the request code, result code and data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mVideoUploadSuccessShareView != null && mVideoUploadSuccessShareView.getShare()) {
            mVideoUploadSuccessShareView.onActivityResult(requestCode, resultCode, data);
        } else if (SPUtils.getSharedBooleanData(this, "IS_SHARE")) {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT", new ShareResult(requestCode, resultCode, data));
        } else {
            RxBus.getInstance().post("MAIN_ACTIVIT_RESULT_LOGIN", new ShareResult(requestCode, resultCode, data));
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Any error reported by the presenter also resets the emoticon keyboard, which collapses the
     * open panel.
     */
    @Override
    public void showErrorTip(String msg) {
        ToastUitl.showShort(msg);
        if (ekBar != null) {
            ekBar.reset();
        }
    }

    /**
     * The server's version string is parsed as an integer and compared with this app's version
     * code. For example, "42" against code 41 shows the dialog, while "41" does not. A version
     * that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public void setUpdate(UpdateBean updateInfo) {
        if (updateInfo != null) {
            this.updateInfo = updateInfo;
            if (Integer.valueOf(this.updateInfo.getVersion()) > DeviceUtils.getVersionCode(this)) {
                showUpdateDialog();
            }
        }
    }

    /**
     * A new receiver replaces any earlier one, so repeated checks leave one registration. Confirm
     * opens the store page in the channel's package when PackageUtil reports it installed;
     * otherwise it requests storage permission. Cancel dismisses the dialog and, for a forced
     * update (force 1), finishes the activity.
     */
    private void showUpdateDialog() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                        onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);

        updateDialog = new NormalDialog(getSupportFragmentManager(), mContext.getResources().getString(R.string.new_version_available), updateInfo.getContent(), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel));
        updateDialog.setDialogCallback(new NormalDialog.DialogCallback() {
            @Override
            public void onConFirm() {
                String channelName = PackageUtil.getChannelName(MainActivity.this);
                if (PackageUtil.isInstallApp(MainActivity.this)) {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    marketIntent.setPackage(channelName);
                    startActivity(marketIntent);
                } else {
                    MainActivityPermissions.requestStoragePermission(MainActivity.this);
                }
            }

            @Override
            public void onCancel() {
                updateDialog.dismiss();
                if (updateInfo.getForce() == 1) {
                    finish();
                }
            }
        });
        if (!updateDialog.isShow()) {
            updateDialog.show();
        }
    }

    /**
     * Looks up the finished download by id. A successful one is installed only if the APK passes
     * isSignedLikeThisApp; otherwise its file is deleted. Downloads that did not succeed are left
     * alone, and the cursor is closed afterwards.
     */
    private void onDownloadComplete(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cur = downloadManager.query(query);
        if (cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
                String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                Uri apkUri = Uri.parse(uriString);
                if (apkUri.getPath() != null && isSignedLikeThisApp(new File(apkUri.getPath()))) {
                    installApk(apkUri);
                } else if (apkUri.getPath() != null) {
                    new File(apkUri.getPath()).delete();
                }
            }
        }
        cur.close();
    }

    /**
     * The archive is accepted only when it parses, has this app's package name, and its signing
     * certificates equal the installed app's in the same order under Arrays.equals. An empty
     * installed set or a lookup failure rejects it.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return own != null && own.length > 0 && Arrays.equals(own, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * From API 24 a file URI may not be handed to another app. The path is therefore wrapped as a
     * content URI from this app's FileProvider, with authority package name plus ".provider", and
     * read and write are granted. Older versions pass the download URI as it is.
     */
    private void installApk(Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            path = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path.getPath()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(path, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * With no download URL nothing happens, and without a DownloadManager the URL opens in a
     * viewer. Otherwise the public Downloads folder must exist or be creatable. The file name
     * joins the app name, version and current milliseconds, so version 42 at time t gives
     * name42_t.apk. Mobile and Wi-Fi are allowed but roaming is not, and the description uses the
     * update notes, or the URL when they are empty.
     */
    private void downloadUpdate() {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (!TextUtils.isEmpty(updateInfo.getDownload())) {
            if (downloadManager == null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateInfo.getDownload()));
                startActivity(intent);
            } else {
                File saveFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (saveFile.exists() || saveFile.mkdirs()) {
                    DownloadManager.Request request;
                    Uri downloadUri = Uri.parse(updateInfo.getDownload());
                    request = new DownloadManager.Request(downloadUri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                            .setAllowedOverRoaming(false)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getResources().getString(R.string.app_name) + updateInfo.getVersion() + "_" + new Date().getTime() + ".apk")
                            .setTitle(getResources().getString(R.string.app_name));
                    if (!TextUtils.isEmpty(updateInfo.getContent())) {
                        request.setDescription(updateInfo.getContent());
                    } else {
                        request.setDescription(updateInfo.getDownload());
                    }
                    downloadManager.enqueue(request);
                } else {
                    showShortToast(String.format(getString(R.string.app_updater_dir_not_found), saveFile.getPath()));
                }
            }
        }
    }

    /**
     * False for a panel's first page and true once the list asks for more. requestMoreCommentList
     * uses it to choose between setting the count header and showing the end marker.
     */
    private boolean loadingMore = false;
    /**
     * Next page to request. It is reset to 1 when the panel opens and advanced after every
     * delivered page.
     */
    private int commentPage = 1;
    private LoadMoreFooterView loadMoreFooter;

    /**
     * Every delivered page is appended and advances commentPage, including an empty page. The
     * first page sets the count header and hides the footer; later pages show THE_END when empty
     * and hide the footer otherwise. For example, opening requests page 1, its result makes
     * commentPage 2, and the next load-more requests page 2.
     */
    @Override
    public void requestMoreCommentList(List<CommentBean> listData) {
        commentList.addAll(listData);
        commentAdapter.notifyDataSetChanged();
        if (!loadingMore) {
            mTvCommentCount.setText(String.format(getString(R.string.comment_count), commentCount));
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        } else if (listData.isEmpty()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
        commentPage++;
    }

    /**
     * The new comment goes to the top of the list, and the input returns to empty text with the
     * plain hint. The reply target resets to 0 and the local count rises by one. The stored type
     * and position are posted as COMMENT_SUCCESS_POSITION so subscribers can update that item.
     */
    @Override
    public void onCommentSuccess(CommentBean comment) {
        ToastUitl.showShort(getResources().getString(R.string.comment_success));
        ekBar.getEtChat().setText("");
        ekBar.getEtChat().setHint(getResources().getString(R.string.comment_hint));
        ekBar.reset();
        commentList.add(0, comment);
        commentAdapter.notifyDataSetChanged();
        replyPosition = 0;
        commentCount = commentCount + 1;
        mTvCommentCount.setText(String.format(getString(R.string.comment_count), commentCount));
        RxBus.getInstance().post("COMMENT_SUCCESS_POSITION", new CommentUpdate(commentType, commentPosition));
    }

    /**
     * Every check change clears pendingAction to 0, so a later login through the sheet restores
     * the tab instead of opening the popup. Message and mine require HAS_LOGIN. Without it, the
     * previous tab is checked again, which re-enters this method for home or found, and the login
     * sheet is shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        pendingAction = 0;
        switch (id) {
            case R.id.fragment_main_bottom_home:
                showHomeTab();
                break;
            case R.id.fragment_main_bottom_found:

                showFoundTab();
                break;
            case R.id.fragment_main_bottom_msg://消息
                if (SPUtils.getSharedBooleanData(MainActivity.this, "HAS_LOGIN")) {
                    showMessageTab();
                } else {
                    restoreBottomTab();
                    if (actionSheet != null) {
                        actionSheet.show();
                    }
                }
                break;
            case R.id.fragment_main_bottom_mine:
                if (SPUtils.getSharedBooleanData(MainActivity.this, "HAS_LOGIN")) {
                    showMineTab();
                } else {
                    restoreBottomTab();
                    if (actionSheet != null) {
                        actionSheet.show();
                    }
                }
                break;
        }

    }

    /**
     * Only currentTab values 0 and 1 are handled. Any other value leaves the group's check as it
     * is.
     */
    private void restoreBottomTab() {
        if (currentTab == 0) {
            mFragmentMainBottomHome.setChecked(true);
        } else if (currentTab == 1) {
            mFragmentMainBottomFound.setChecked(true);
        }
    }

    /**
     * Home is the only tab that turns full screen on and shows mLine. Its background follows the
     * feed page in the same way as the CURRENT_PAGE handler: page 2 uses tab_latest_color, and any
     * other page is transparent.
     */
    private void showHomeTab() {
        viewPager.setCurrentItem(0);
        setfullScreen();
        mLine.setVisibility(View.VISIBLE);
        if (currentPage == 2) {
            mRgBg.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_latest_color));
        } else {
            mRgBg.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
        currentTab = 0;
        currentFragment = FragmentSwitcher.switchTo(HomeFragment.class, this, currentFragment, R.id.content);
        postCurrentTab();
    }

    /**
     * Posts the tab index after each switch.
     */
    private void postCurrentTab() {
        RxBus.getInstance().post("CURRENT_TAB", currentTab);
    }

    private void showFoundTab() {
        setNotFull();
        viewPager.setCurrentItem(1);
        mLine.setVisibility(View.INVISIBLE);
        mRgBg.setBackgroundColor(ContextCompat.getColor(this, R.color.main_bg_color));
        currentTab = 1;
        currentFragment = FragmentSwitcher.switchTo(NewFoundFragment.class, this, currentFragment, R.id.content);
        postCurrentTab();
    }

    private void showMineTab() {
        if (!isDestroyed()) {
            setNotFull();
            viewPager.setCurrentItem(4);
            mLine.setVisibility(View.INVISIBLE);
            mRgBg.setBackgroundColor(ContextCompat.getColor(this, R.color.main_bg_color));
            currentTab = 4;
            currentFragment = FragmentSwitcher.switchTo(NewMineFragment.class, this, currentFragment, R.id.content);
            postCurrentTab();
        }
    }

    /**
     * The pager moves to item 3 while currentTab becomes 2, so the two indexes differ for this
     * tab. Both this method and showMineTab do nothing after destruction.
     */
    private void showMessageTab() {
        if (!isDestroyed()) {
            setNotFull();
            viewPager.setCurrentItem(3);
            mLine.setVisibility(View.INVISIBLE);
            mRgBg.setBackgroundColor(ContextCompat.getColor(this, R.color.main_bg_color));
            currentTab = 2;
            currentFragment = FragmentSwitcher.switchTo(MessageFragment.class, this, currentFragment, R.id.content);
            postCurrentTab();
        }
    }

    /**
     * The intent is only stored, and the onResume that follows handles it. getIntent keeps
     * returning the first intent because setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingIntent = intent;
    }

    /**
     * The adapter and footer are rebuilt on every opening, dropping the previous video's list and
     * reply target. loadingMore set to false makes the first result fill the count header.
     * commentPage must already be 1, which the COMMENTS_SHOW_MAIN handler sets.
     */
    public void initCommentList() {
        isOnResume = false;
        commentList.clear();
        loadingMore = false;
        replyPosition = 0;
        ekBar.getEtChat().setHint(getResources().getString(R.string.comment_hint));
        commentAdapter = new CommentAdapter(mContext, commentList);
        commentAdapter.setListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mCommentRecyclerView.setLayoutManager(linearLayoutManager);
        loadMoreFooter = (LoadMoreFooterView) mCommentRecyclerView.getLoadMoreFooterView();
        loadMoreFooter.setTvColor(ContextCompat.getColor(this, R.color.white));
        mCommentRecyclerView.setIAdapter(commentAdapter);
        mCommentRecyclerView.setOnLoadMoreListener(this);
        mPresenter.requestCommentLists(videoId, commentPage);
    }

    /**
     * Removes every pending task on MainHandler's shared delivery, including the delayed
     * storage-info and city requests and any queued upload UI posts. It then unregisters the
     * update receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaldaTecStatisticsUtil.onDestory(this);
        MainHandler.getDelivery().removeCallbacksAndMessages(null);
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Count shown in the panel header. It comes from the opening event and is raised locally after
     * each successful comment.
     */
    private int commentCount;

    /**
     * loadingMore is set before the footer check, so even a refused load makes the next result
     * count as a later page. A request is made only when the footer allows another load, and the
     * footer is put into LOADING first.
     */
    @Override
    public void onLoadMore() {
        loadingMore = true;
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            mPresenter.requestCommentLists(videoId, commentPage);
        }
    }

    @Override
    public void updateUserInfoResult(MyUserBean user) {
        AppApplication.setCurrentUser(user);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Author of the video whose comments are open. sendComment does nothing while it is null.
     */
    private BaseUser commentUser;
    /**
     * Echoed back, together with commentPosition, in COMMENT_SUCCESS_POSITION.
     */
    private String commentType;
    /**
     * Video id used both for list requests and for new comments.
     */
    private int videoId;


    private int commentPosition;

    /**
     * Null until initActionSheet, which runs after the tab listener is installed; the null checks
     * cover tab changes before that point.
     */
    private ActionSheetDialog actionSheet;

    /**
     * Already logged in and a fresh login both continue the pending action. A failed or cancelled
     * login leaves the current selection as it is.
     */
    private ActionSheetDialog.ActionSheetListener actionSheetListener = new ActionSheetDialog.ActionSheetListener() {
        @Override
        public void onAlreadyLogin() {
            handlePendingAction();
        }

        @Override
        public void onLoginFail() {
        }

        @Override
        public void onLoginSuccess() {
            handlePendingAction();
        }

        @Override
        public void onLoginCancel() {
        }
    };

    /**
     * Send clicks are throttled to one per 500 ms and send the current input text. The first fixed
     * toolbar item does nothing, and the second sends a backspace to the input. The panel starts
     * hidden and opens through COMMENTS_SHOW_MAIN.
     */
    private void initCommentInput() {
        EmoticonHelper.addEmoticonWatcher(ekBar.getEtChat());
        ekBar.setAdapter(EmoticonHelper.getKeyboard(this, EmoticonHelper.createItemClickListener(ekBar.getEtChat())));
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {


            }
        });

        ekBar.addOnFuncKeyBoardListener(this);
        com.jakewharton.rxbinding.view.RxView.clicks(ekBar.getBtnSend()).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onSendClick((Void) o);
                    }

                    public void onSendClick(Void aVoid) {
                        sendComment(ekBar.getEtChat().getText().toString());
                    }
                });
        ekBar.getEmoticonsToolBarView().addFixedToolItemView(false, R.mipmap.abc, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ekBar.getEmoticonsToolBarView().addFixedToolItemView(true, R.drawable.icon_del, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmoticonHelper.sendBackspace(ekBar.getEtChat());
            }
        });
        ekBar.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
    }

    /**
     * Sends only non-empty text while a video author is set and a current user exists. Text over
     * 50 characters only shows the limit toast, so 51 characters are refused and 50 are sent. The
     * reply target travels as replyNickname and replyPosition.
     */
    private void sendComment(String comment) {
        if (!TextUtils.isEmpty(comment) && getIntent() != null && commentUser != null) {
            if (comment.length() > 50) {
                ToastUitl.showShort(getResources().getString(R.string.comment_limit));
            } else {
                MyUserBean user = AppApplication.getCurrentUser();
                if (user != null) {
                    mPresenter.addComment(user.getUid(), videoId, replyNickname, replyPosition, comment);
                }
            }
        }
    }

    /**
     * Set by onCommentClick and sent with the next comment. It is zeroed on success, on panel
     * close and on function-panel close, while replyNickname keeps its last value.
     */
    private int replyPosition;

    private String replyNickname;

    /**
     * Tapping your own comment does nothing. Tapping anyone else's makes the next comment a reply
     * to that position and opens the soft keyboard. With no current user, every comment counts as
     * someone else's.
     */
    @Override
    public void onCommentClick(int position, String nickname) {
        MyUserBean user = AppApplication.getCurrentUser();
        if (user == null || !nickname.equals(user.getNickname())) {
            replyPosition = position;
            replyNickname = nickname;
            ekBar.getEtChat().setHint(getResources().getString(R.string.reply_to, nickname));
            sj.keyboard.utils.EmoticonsKeyboardUtils.openSoftKeyboard(ekBar.getEtChat());
        }
    }


    @Override
    public void OnFuncPop(int height) {

    }

    /**
     * In full-screen mode the keyboard widget sees the key first, and the activity handles it only
     * if the widget does not consume it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return sj.keyboard.utils.EmoticonsKeyboardUtils.isFullScreen(this) ? ekBar.dispatchKeyEventInFullScreen(event) || super.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    /**
     * Bound by the view binder to both the cancel icon and the blank area. It closes the panel,
     * discards typed text and the reply target, and turns full screen back on.
     */
    @OnClick({R.id.iv_cancel, R.id.blank_layout})
    void onBack() {
        ekBar.reset();
        replyPosition = 0;
        ekBar.getEtChat().setText("");
        ekBar.getEtChat().setHint(getResources().getString(R.string.comment_hint));
        ekBar.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        setfullScreen();
    }

    /**
     * Closing the function panel drops the reply target but keeps any typed text.
     */
    @Override
    public void OnFuncClose() {
        replyPosition = 0;
        ekBar.getEtChat().setHint(getResources().getString(R.string.comment_hint));
    }

    /**
     * UI work is posted to the main handler. A new thumbnail starts the upload display: it clears
     * uploadFailed, keeps the bitmap for sharing, shows both covers and starts the presenter's
     * cover animation, which ends in onAnimationEnd.
     */
    @Override
    public void onThumbnail(final Bitmap bitmap) {
        MainHandler.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                uploadFailed = false;
                coverBitmap = bitmap;
                mRlUploadVideo.setVisibility(View.VISIBLE);
                mIvCover.setVisibility(View.VISIBLE);
                mIvCover.setImageBitmap(bitmap);
                mSmallCover.setImageBitmap(bitmap);
                mPresenter.starUploadAnimation(mIvCover);
            }
        });
    }

    /**
     * Hides the animated cover and reveals the progress layout, unless a failure was reported
     * first.
     */
    @Override
    public void onAnimationEnd() {
        mIvCover.setVisibility(View.GONE);
        if (!uploadFailed) {
            uploadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted to the main handler, and the value is passed to the donut view as it is. The null
     * check covers a callback that arrives after unbind.
     */
    @Override
    public void onProgress(final int progress) {
        MainHandler.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                LogUtils.loge("progress_UI" + progress);
                if (mDonutProgress != null) {
                    mDonutProgress.setProgress(progress);
                }
            }
        });
    }

    /**
     * The presenter's getTargetId call runs on a newly started thread rather than on the thread
     * that delivered this callback.
     */
    @Override
    public void onUploadSuccess(final UpLoadBean upLoadBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPresenter.getTargetId(upLoadBean);
            }
        }).start();
    }

    /**
     * onUploadError, onFailure and uploadVideoFail all end in the same reset.
     */
    @Override
    public void onUploadError() {
        resetUploadUi();
    }

    @Override
    public void onFailure() {
        resetUploadUi();
    }

    @Override
    public void uploadVideoFail() {
        resetUploadUi();
    }

    /**
     * Runs on the UI thread. It marks the upload failed so that a still-running cover animation
     * will not reveal progress, hides the progress, share and upload containers, and shows a
     * toast.
     */
    private void resetUploadUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadFailed = true;
                if (uploadLayout != null) {
                    uploadLayout.setVisibility(View.GONE);
                }
                if (mVideoUploadSuccessShareView != null && mRlUploadVideo != null) {
                    mVideoUploadSuccessShareView.setVisibility(View.GONE);
                }
                mRlUploadVideo.setVisibility(View.GONE);
                ToastUitl.showShort("upload fail");
            }
        });
    }

    /**
     * Clears the stored topic and video type and posts UPLOAD_VIDEO_SUCCESS. It then resets
     * progress to 0 and shows the share view with the saved cover and the video id for 2500 ms,
     * after which that view and the upload container are hidden.
     */
    @Override
    public void uploadVideoSuccess(UploadVideo uploadVideo, UpLoadBean uploadBean) {
        SPUtils.setObject(this, "TOPIC_INFO", null);
        SPUtils.setObject(this, "VIDEO_TYPE", null);
        RxBus.getInstance().post("UPLOAD_VIDEO_SUCCESS", true);
        uploadLayout.setVisibility(View.GONE);
        mDonutProgress.setProgress(0);
        if (mVideoUploadSuccessShareView != null) {
            mVideoUploadSuccessShareView.setVisibility(View.VISIBLE);
            mVideoUploadSuccessShareView.loadShareContent(coverBitmap, true, uploadVideo.getVid());
            MainHandler.getDelivery().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoUploadSuccessShareView != null && mRlUploadVideo != null) {
                        mVideoUploadSuccessShareView.setVisibility(View.GONE);
                        mRlUploadVideo.setVisibility(View.GONE);
                    }
                }
            }, 2500);
        }
    }

    /**
     * Returns the manifest meta-data string for key. When the application info cannot be read, it
     * returns an empty string.
     */
    public String getMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            return appInfo.metaData.getString(key);
        }
        return "";
    }
}
