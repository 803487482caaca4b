/*
 * Bottom sheet for a video or topic that can share it to WeChat, QQ, QZone or Weibo, copy or text
 * its link, save the video to the gallery, report it or delete it. show stores the item's ids,
 * starts an async request that fills shareContent, and opens the sheet. The platform handlers read
 * shareContent and do nothing while it is null. Share SDK outcomes end in showToast, which also
 * closes the sheet. The host must forward onActivityResult so Weibo and QQ can finish their flows,
 * and the static sharePlatform tells it which QQ manager gets the result.
 */
package com.taldatec.poq.view.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.jaydenxiao.common.shareandlogin.model.PlatformShareListener;
import com.jaydenxiao.common.shareandlogin.model.ShareContentWebpage;
import com.jaydenxiao.common.shareandlogin.qq.QQShareManager;
import com.jaydenxiao.common.shareandlogin.wechat.WechatShareManager;
import com.jaydenxiao.common.shareandlogin.weibo.WeiboLoginManager;
import com.jaydenxiao.common.shareandlogin.weibo.WeiboShareManager;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.ShareBean;
import com.taldatec.poq.bean.message.DelVideoBean;
import com.taldatec.poq.download.FileDownloader;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.File;
import java.util.HashMap;

public class ShareDialog implements View.OnClickListener {

    /**
     * The layout fields below are assigned only when this sheet calls bindView, not in the
     * constructor.
     */
    private BottomDialog bottomDialog;
    private LinearLayout wechatLayout;
    private LinearLayout timelineLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout weiboLayout;
    private LinearLayout urlLayout;
    private LinearLayout saveLayout;
    private LinearLayout sendMessageLayout;
    private LinearLayout reportLayout;
    private LinearLayout deleteLayout;
    private FrameLayout downloadProgressLayout;
    private ActionSheetDialog reportDialog;

    private Button cancelButton;

    private int videoId;
    private int videoType;
    private int userId;
    private int pageIndex;
    private int topicId;
    private String extraText;
    private final FragmentManager fragmentManager;
    private ShareResultListener shareResultListener;
    private ShareContentWebpage shareContent;
    private String videoUrl;
    private boolean allowReport;
    private SsoHandler ssoHandler;
    private ReportDialog reportReasonDialog;
    private NormalDialog deleteDialog;

    /**
     * Static, so the last chosen QQ target is shared by every ShareDialog. 1 means QQ and 2 means
     * QZone; 0, the starting value, routes no QQ result in onActivityResult.
     */
    private static int sharePlatform = 0;
    private Context context;
    private QQShareManager qqShareManager;
    private QQShareManager qqZoneShareManager;
    private RxManager rxManager;

    /**
     * Used for QQ and QZone. Besides the toast, it forwards each outcome to shareResultListener
     * when one is set.
     */
    PlatformShareListener qqShareListener = new PlatformShareListener() {

        @Override
        public void onComplete(Object object) {
            if (shareResultListener != null) {
                shareResultListener.onShareSuccess();
            }
            showToast(context.getResources().getString(R.string.share_success));

        }

        @Override
        public void onError() {
            if (shareResultListener != null) {
                shareResultListener.onShareError();
            }
            showToast(context.getResources().getString(R.string.share_failed));

        }

        @Override
        public void onCancel() {
            if (shareResultListener != null) {
                shareResultListener.onShareCancel();
            }
            showToast(context.getResources().getString(R.string.share_cancel));
        }
    };

    /**
     * Used for WeChat shares. It only shows a toast and never notifies shareResultListener.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(HashMap<String, Object> stringObjectMap) {
            showToast(context.getResources().getString(R.string.share_success));
        }

        @Override
        public void onError() {
            showToast(context.getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel() {
            showToast(context.getResources().getString(R.string.share_cancel));
        }
    };


    public ShareDialog(final FragmentManager manager, final Context context, final boolean showSave, final boolean showDownloadProgressLayout, final boolean isDelete) {
        this.context = context;
        this.fragmentManager = manager;
        // The sheet dims what is behind it to half and closes on an outside tap. The three flags
        // are captured here so bindViews can apply them when the view is created.
        this.bottomDialog = BottomDialog.create(fragmentManager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        bindViews(v, showSave, showDownloadProgressLayout, isDelete);
                    }
                })
                .setLayoutRes(R.layout.bottom_share_dialog_layout)
                .setDimAmount(0.5f)
                .setCancelOutside(true)
                .setTag("BottomDialog");
        // Holds the subscriptions for the share-text loads and the delete request.
        rxManager = new RxManager();
    }


    /**
     * Every share outcome passes through here, so any result also closes the sheet.
     */
    private void showToast(String s) {
        ToastUitl.showShort(s);
        dismiss();
    }


    private void bindViews(View v, boolean showSave, boolean showDownloadProgressLayout, boolean isDelete) {

        wechatLayout = (LinearLayout) v.findViewById(R.id.ll_wechat);
        timelineLayout = (LinearLayout) v.findViewById(R.id.ll_timeline);
        qqLayout = (LinearLayout) v.findViewById(R.id.ll_qq);
        qqZoneLayout = (LinearLayout) v.findViewById(R.id.ll_qqzone);
        weiboLayout = (LinearLayout) v.findViewById(R.id.ll_weibo);
        urlLayout = (LinearLayout) v.findViewById(R.id.ll_url);
        saveLayout = (LinearLayout) v.findViewById(R.id.ll_download);
        reportLayout = (LinearLayout) v.findViewById(R.id.ll_report);
        deleteLayout = (LinearLayout) v.findViewById(R.id.ll_del);
        downloadProgressLayout = (FrameLayout) v.findViewById(R.id.rl_download);
        sendMessageLayout = (LinearLayout) v.findViewById(R.id.ll_send_message);
        RelativeLayout containerLayout = (RelativeLayout) v.findViewById(R.id.container);
        containerLayout.setOnClickListener(this);

        // INVISIBLE keeps the save button's space in the row, so the other buttons don't shift
        // when it is hidden.
        if (showSave) {
            saveLayout.setVisibility(View.VISIBLE);
        } else {
            saveLayout.setVisibility(View.INVISIBLE);
        }

        // isDelete only chooses between report and delete when this row is shown. Otherwise both
        // keep the visibility set in the layout.
        if (showDownloadProgressLayout) {
            downloadProgressLayout.setVisibility(View.VISIBLE);

            if (isDelete) {
                reportLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                reportLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
            }
        } else {
            downloadProgressLayout.setVisibility(View.INVISIBLE);
        }

        saveLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        timelineLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        urlLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);
        cancelButton = (Button) v.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);


    }

    /**
     * The fields are stored first so that the click handlers, the delete request and the report
     * dialog all use this item's ids.
     */
    public void show(int videoType, int videoId, int pageIndex, int topicId, String videoUrl, String extraText, boolean allowReport, int userId) {
        this.allowReport = allowReport;
        this.videoType = videoType;
        this.extraText = extraText;
        this.videoUrl = videoUrl;
        this.videoId = videoId;
        this.pageIndex = pageIndex;
        this.topicId = topicId;
        this.userId = userId;

        // A topicId of 0 means a video, whose share text comes from videoId and pageIndex: show(t,
        // 42, 3, 0, ...) requests getShareMessage(42, 3). Any other topicId requests the topic's
        // share text instead.
        if (this.topicId == 0) {
            loadShareMessage(videoId, pageIndex);
        } else {//topic
            loadTopicShare(topicId);
        }
        // The sheet opens without waiting for the load. Until the response arrives, shareContent
        // keeps what an earlier load set, or null on first use, and the platform buttons then do
        // nothing.
        bottomDialog.show();

    }


    /**
     * The topic and video loads differ only in the request. Both turn the ShareBean into a
     * ShareContentWebpage of title, text, link and image, and store it through setShareContent.
     */
    private void loadTopicShare(int topicId) {
        rxManager.add(Api.getDefault(1).getShareTopicMessage(topicId)
                .map(new rx.functions.Func1<BaseRespose<ShareBean>, BaseRespose<ShareBean>>() {
                    @Override
                    public BaseRespose<ShareBean> call(BaseRespose<ShareBean> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<ShareBean>handleResult())
                .subscribe(new RxSubscriber<ShareBean>(null, false) {
                    @Override
                    protected void _onError(String message, int code) {

                    }

                    @Override
                    protected void _onNext(ShareBean shareMessages) {
                        handleShareBean(shareMessages);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    protected void handleShareBean(ShareBean shareMessages) {
                        ShareContentWebpage shareWebpage = new ShareContentWebpage(
                                shareMessages.getShareTitle(),
                                shareMessages.getShareWord(),
                                shareMessages.getShareUrl(),
                                shareMessages.getShareImg()
                        );
                        ShareDialog.this.setShareContent(shareWebpage);
                    }

                }));
    }


    private void loadShareMessage(int videoId, int pageIndex) {
        rxManager.add(Api.getDefault(1).getShareMessage(videoId, pageIndex)
                .map(new rx.functions.Func1<BaseRespose<ShareBean>, BaseRespose<ShareBean>>() {
                    @Override
                    public BaseRespose<ShareBean> call(BaseRespose<ShareBean> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<ShareBean>handleResult())
                .subscribe(new RxSubscriber<ShareBean>(null, false) {
                    @Override
                    protected void _onError(String message, int code) {

                    }

                    @Override
                    protected void _onNext(ShareBean shareMessages) {
                        handleShareBean(shareMessages);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    protected void handleShareBean(ShareBean shareMessages) {
                        ShareContentWebpage shareWebpage = new ShareContentWebpage(
                                shareMessages.getShareTitle(),
                                shareMessages.getShareWord(),
                                shareMessages.getShareUrl(),
                                shareMessages.getShareImg()
                        );
                        ShareDialog.this.setShareContent(shareWebpage);
                    }

                }));
    }


    /**
     * Public, so a caller can also supply content directly; a later load response overwrites it.
     */
    public void setShareContent(ShareContentWebpage shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                dismiss();
                break;
            // The session and timeline cases differ only in the target passed to share. Each is
            // counted as a video share and closes the sheet at once, before the SDK reports a
            // result.
            case R.id.ll_wechat://wxsession
                if (shareContent != null) {
                    new WechatShareManager(context, platformActionListener).share(shareContent, 0);
                    UmengEvents.trackShareVideo(context);
                    dismiss();
                }
                break;
            case R.id.ll_timeline://wxtimeline
                if (shareContent != null) {
                    new WechatShareManager(context, platformActionListener).share(shareContent, WechatShareManager.WECHAT_SHARE_TYPE_FRIENDS);
                    UmengEvents.trackShareVideo(context);
                    dismiss();
                }
                break;
            case R.id.ll_qq://qq
                if (shareContent != null) {
                    // The target is recorded before sharing so that onActivityResult knows which
                    // manager receives the QQ result.
                    sharePlatform = 1;
                    // A new manager is made per tap and kept in its own field, because
                    // onActivityResult must reach the same instance that started this share.
                    qqShareManager = new QQShareManager(qqShareListener, context);
                    qqShareManager.share(shareContent, QQShareManager.QQ_SHARE_TYPE);
                    UmengEvents.trackShareVideo(context);
                    dismiss();
                }
                break;
            case R.id.ll_qqzone://qzone
                if (shareContent != null) {
                    sharePlatform = 2;
                    qqZoneShareManager = new QQShareManager(qqShareListener, context);
                    qqZoneShareManager.share(shareContent, QQShareManager.QZONE_SHARE_TYPE);
                    UmengEvents.trackShareVideo(context);
                    dismiss();
                }
                break;
            case R.id.ll_weibo://weibo
                if (shareContent != null) {
                    new WeiboShareManager(context).share(shareContent, 3);
                    UmengEvents.trackShareVideo(context);
                    dismiss();
                }
                break;
            case R.id.ll_url:
                // Unlike the share targets, copying leaves the sheet open.
                copyShareText();
                break;
            case R.id.ll_send_message:
                sendShareSms();
                dismiss();
                break;
            case R.id.ll_download:
                // Saving needs a video URL; with a null or empty one the tap does nothing.
                if (!TextUtils.isEmpty(videoUrl)) {
                    FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
                        @Override
                        public void onStart() {
                            // The sheet closes as the download starts, and a loading dialog takes
                            // its place.
                            bottomDialog.dismiss();
                            // This cast requires the context given to the constructor to be an
                            // Activity.
                            LoadingDialog.showDialogForLoading((Activity) context, context.getResources().getString(R.string.downloading), false, false);

                        }

                        @Override
                        public void onError(Exception ex) {
                            LoadingDialog.cancelDialogForLoading();
                            ToastUitl.showShort(context.getResources().getString(R.string.download_fail));

                        }

                        @Override
                        public void onSuccess(File file) {
                            LoadingDialog.cancelDialogForLoading();
                            // let the media scanner index the saved file
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            context.sendBroadcast(mediaScanIntent);
                            // The file is also inserted into MediaStore with the current time.
                            // Width, height and size of 0 leave width and height out and keep size
                            // at the file's length.
                            insertVideoToMediaStore(context, file.getAbsolutePath(), System.currentTimeMillis(), 0, 0, 0);
                            ToastUitl.showShort(context.getResources().getString(R.string.save_success));

                        }

                        @Override
                        public void inProgress(float progress, long total) {
                            if (LoadingDialog.dountProgress != null) {
                                // The progress value is scaled by 100 and truncated, so 0.456
                                // becomes 45. Nothing is drawn when the loading dialog has no
                                // progress view.
                                LoadingDialog.dountProgress.setProgress((int) (progress * 100));
                            }

                        }
                    };
                    // The file is named after the current time in milliseconds plus .mp4, so two
                    // saves get different names unless they start in the same millisecond.
                    new FileDownloader(3, System.currentTimeMillis() + ".mp4").downloadFile(videoUrl, listener);
                }
                break;
            case R.id.ll_report:
                if (reportDialog == null) {

                }

                // A new action sheet is built on every tap. Reporting continues to the reason
                // dialog once the user is, or becomes, logged in; a failed or cancelled login
                // stops there.
                reportDialog = new ActionSheetDialog(fragmentManager, context, new ActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onAlreadyLogin() {
                        showReportReasonDialog();
                    }

                    @Override
                    public void onLoginFail() {

                    }

                    @Override
                    public void onLoginSuccess() {
                        showReportReasonDialog();
                    }

                    @Override
                    public void onLoginCancel() {

                    }
                }, allowReport);
                reportDialog.show();

                // The share sheet closes as soon as the report sheet opens.
                dismiss();
                break;
            case R.id.ll_del:
                final Resources res = context.getResources();
                // A confirm dialog is built on every tap. The video is deleted only on confirm,
                // and the confirm dialog closes right after the request starts, not when it ends.
                deleteDialog = new NormalDialog(fragmentManager, res.getString(R.string.del_video),
                        res.getString(R.string.confirm),
                        res.getString(R.string.cancel), false);
                if (!deleteDialog.isShow()) {
                    deleteDialog.show();
                }
                deleteDialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                    @Override
                    public void onConFirm() {
                        deleteVideo();
                        if (deleteDialog != null) {
                            deleteDialog.dismiss();
                        }
                    }
                });
                break;

            case R.id.btn_cancle:
                dismiss();
                break;
        }
    }

    private void sendShareSms() {
        // An smsto: URI with no number opens the messaging app with only the share text filled in.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", getShareText());
        context.startActivity(sendIntent);
    }

    private void copyShareText() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = getShareText();
        cm.setText(text);
        // The copied text is echoed in a toast as confirmation.
        ToastUitl.showShort(text);
    }

    /**
     * The title and link are joined with no separator, so title "Cat" and URL "u/1" give "Catu/1".
     * With no content loaded, the result is an empty string.
     */
    private String getShareText() {
        return shareContent != null ? shareContent.getTitle()
                + shareContent.getURL() : "";
    }

    private void showReportReasonDialog() {
        // The reason dialog is created once and reused, and each time it is shown for the current
        // videoType and videoId.
        if (reportReasonDialog == null) {
            reportReasonDialog = new ReportDialog(fragmentManager, context);
        }
        reportReasonDialog.show(2, videoType, videoId);
    }

    private void deleteVideo() {
        // Without a current user, nothing is sent and the sheet stays as it is.
        final MyUserBean currentUser = AppApplication.getCurrentUser();
        if (currentUser != null) {
            rxManager.add(Api.getDefault(1).deleteVideo(videoId, currentUser.getHello_id())
                    .map(new rx.functions.Func1<BaseRespose, Integer>() {
                        @Override
                        public Integer call(BaseRespose response) {
                            // Only the response code is passed on, and handleDeleteResult decides
                            // from it.
                            return response.code;
                        }
                    })
                    .compose(RxSchedulers.<Integer>io_main())
                    .subscribe(new RxSubscriber<Integer>(null, false) {
                        @Override
                        protected void _onError(String message, int code) {
                            ToastUitl.showShort(context.getResources().getString(R.string.del_video_fail));
                            dismiss();
                        }

                        @Override
                        protected void _onNext(Integer code) {
                            handleDeleteResult(code);
                        }

                        protected void handleDeleteResult(Integer code) {
                            // Code 0 counts as deleted. Two RxBus events let other screens
                            // refresh, the second carrying the owner's userId and the videoId. Any
                            // other code shows the failure toast, and both paths close the sheet.
                            if (code == 0) {
                                ToastUitl.showShort(context.getResources().getString(R.string.del_video_success));
                                RxBus.getInstance().post("UPDATA_MY_CREATOR", true);
                                RxBus.getInstance().post("DELETE_VIDEO_SUCCESS", new DelVideoBean(userId, videoId));
                                dismiss();
                            } else {
                                ToastUitl.showShort(context.getResources().getString(R.string.del_video_fail));
                                dismiss();
                            }
                        }

                    }));
        }
    }


    public void dismiss() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Weibo's handler comes from WeiboLoginManager, so it gets every result whether or not
        // this dialog started a Weibo flow.
        ssoHandler = WeiboLoginManager.getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Only the manager of the last chosen QQ target gets the result. sharePlatform is not
        // reset here, so a later result reaches the same manager again.
        switch (sharePlatform) {
            case 1:
                if (qqShareManager != null) {
                    qqShareManager.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
            case 2:
                if (qqZoneShareManager != null) {
                    qqZoneShareManager.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
        }
    }

    public void setShareResultListener(ShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public interface ShareResultListener {
        void onShareSuccess();

        void onShareCancel();

        void onShareError();
    }

    /**
     * This reports whether the sheet's fragment is added, not whether it is visible on screen.
     */
    public boolean isShowing() {
        if (bottomDialog != null) {
            return bottomDialog.isAdded();
        } else {
            return false;
        }

    }


    /**
     * MediaStore date columns here are in seconds, so milliseconds are divided by 1000: 12345678
     * ms becomes 12345. SIZE starts as the file's length on disk.
     */
    private ContentValues buildVideoValues(String filePath, long date) {
        ContentValues v = new ContentValues();
        File f = new File(filePath);

        v.put(MediaStore.Video.Media.TITLE, f.getName());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
        v.put(MediaStore.Video.Media.DATE_MODIFIED, date / 1000);
        v.put(MediaStore.Video.Media.DATE_ADDED, date / 1000);
        v.put(MediaStore.Video.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Video.Media.SIZE, f.length());

        return v;
    }


    public void insertVideoToMediaStore(Context context, String file, long dateTaken,
                                        int width, int height, long size) {
        // Nothing is inserted when no file exists at the path.
        if (fileExists(file)) {
            // A timestamp of 0 or less is replaced by the current time. DATE_TAKEN stays in
            // milliseconds, unlike the second-based columns set in buildVideoValues.
            dateTaken = resolveTimestamp(dateTaken);
            ContentValues v = buildVideoValues(file, dateTaken);
            v.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);

            // A positive size overrides the file length. The download path passes 0, so the length
            // stands.
            if (size > 0) {
                v.put(MediaStore.Video.Media.SIZE, size);
            }
            // Width and height are written only above JELLY_BEAN (API 16), and only when positive.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (width > 0) {
                    v.put(MediaStore.Video.Media.WIDTH, width);
                }

                if (height > 0) {
                    v.put(MediaStore.Video.Media.HEIGHT, height);
                }
            }
            v.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(file));
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    /**
     * The type is judged by the file ending alone, and lowercasing first makes ".MP4" match too. A
     * .3gp file gives video/3gp; every other ending, known or not, gives video/mp4.
     */
    private static String getMimeType(String filePath) {
        String lowPath = filePath.toLowerCase();
        if (lowPath.endsWith("mp4") || lowPath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (lowPath.endsWith("3gp")) {
            return "video/3gp";
        }
        return "video/mp4";
    }

    private static long resolveTimestamp(long time) {
        if (time <= 0) {
            return System.currentTimeMillis();
        }
        return time;
    }

    private boolean fileExists(String file) {
        File f = new File(file);
        return f.exists();
    }


}
