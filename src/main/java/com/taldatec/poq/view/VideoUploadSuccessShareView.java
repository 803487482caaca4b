/*
 * Shows an uploaded video's cover with five share buttons and passes share content to WeChat,
 * Weibo and QQ share managers. loadShareContent requests the share title, text, link and image for
 * a video id and stores them in shareContent; until a request succeeds, onClick ignores every
 * button. The QQ buttons record in shareType which manager they created, and the host must forward
 * its activity results to onActivityResult so the Weibo or QQ flow can complete. On detach the
 * request manager is cleared and replaced.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.jaydenxiao.common.shareandlogin.model.PlatformShareListener;
import com.jaydenxiao.common.shareandlogin.model.ShareContentWebpage;
import com.jaydenxiao.common.shareandlogin.qq.QQShareManager;
import com.jaydenxiao.common.shareandlogin.wechat.WechatShareManager;
import com.jaydenxiao.common.shareandlogin.weibo.WeiboLoginManager;
import com.jaydenxiao.common.shareandlogin.weibo.WeiboShareManager;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.ShareBean;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import rx.functions.Func1;

import java.util.HashMap;

public class VideoUploadSuccessShareView extends FrameLayout implements View.OnClickListener {
    /**
     * 0 until a QQ button is tapped, then 1 for QQ or 2 for QQ Zone; it picks the manager
     * onActivityResult forwards to and is never reset.
     */
    private int shareType = 0;
    private Context context;
    private ImageView coverImage, wechatButton, timelineButton, weiboButton, qqButton, qqZoneButton;
    private QQShareManager qqShareManager;
    private QQShareManager qqZoneShareManager;
    /**
     * Null until the first successful loadShareContent response; onClick returns early while it is
     * null.
     */
    private ShareContentWebpage shareContent;
    private SsoHandler ssoHandler;
    /**
     * Holds the subscriptions made by loadShareContent so onDetachedFromWindow can clear them.
     */
    private RxManager rxManager = new RxManager();

    private PlatformActionListener wechatListener = new PlatformActionListener() {
        @Override
        public void onComplete(HashMap<String, Object> stringObjectHashMap) {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onCancel() {

        }
    };
    private PlatformShareListener qqListener = new PlatformShareListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Set from loadShareContent's flag or setShare and only read back through getShare; nothing in
     * this class acts on it.
     */
    private boolean share = false;

    public VideoUploadSuccessShareView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoUploadSuccessShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoUploadSuccessShareView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean getShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    private void init(Context context) {
        this.context = context;
        // Inflates the layout into this FrameLayout; each id looked up below must exist in it, or
        // findViewById returns null and the setOnClickListener calls throw.
        View.inflate(context, R.layout.upload_success_share_layout, this);
        coverImage = (ImageView) findViewById(R.id.iv_uploaded_cover);
        wechatButton = (ImageView) findViewById(R.id.iv_wechat);
        timelineButton = (ImageView) findViewById(R.id.iv_timeline);
        weiboButton = (ImageView) findViewById(R.id.iv_weibo);
        qqButton = (ImageView) findViewById(R.id.iv_qq);
        qqZoneButton = (ImageView) findViewById(R.id.iv_qqzone);
        wechatButton.setOnClickListener(this);
        timelineButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
    }

    /**
     * Each call sets up a new request for the share text of vid. On error, shareContent keeps its
     * previous value, which may be null.
     */
    public void loadShareContent(Bitmap cover, boolean flag, int vid) {
        if (cover != null)
            coverImage.setImageBitmap(cover);
        share = flag;
        // Earlier subscriptions are not cancelled, so if responses overlap, whichever arrives last
        // sets shareContent.
        rxManager.add(Api.getDefault(1).getShareMessage(vid, 0)
                .map(new Func1() {
                    @Override
                    public Object call(Object response) {
                        // Only casts the raw response to BaseRespose and returns it unchanged; no
                        // data is transformed here.
                        return extractResponse((BaseRespose) response);
                    }

                    public BaseRespose<ShareBean> extractResponse(BaseRespose<ShareBean> response) {
                        return response;
                    }
                })
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<Object>(null, false) {

                    @Override
                    protected void _onNext(Object object) {
                        // The cast requires handleResult to emit the ShareBean itself; any other
                        // item type throws ClassCastException.
                        saveShareContent((ShareBean) object);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    protected void saveShareContent(ShareBean shareBean) {
                        // Copies title, text, link and image from the bean, in that order, into
                        // the content that every button shares.
                        ShareContentWebpage shareContentWebpage = new ShareContentWebpage(shareBean.getShareTitle(), shareBean.getShareWord(), shareBean.getShareUrl(), shareBean.getShareImg());
                        shareContent = shareContentWebpage;
                    }

                    @Override
                    protected void _onError(String message, int errorCode) {

                    }
                }));
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() is called on the manager holding the share requests, and a new RxManager takes
        // its place so a later loadShareContent has one to add to.
        rxManager.clear();
        rxManager = new RxManager();
    }

    @Override
    public void onClick(View view) {
        if (shareContent == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_wechat:
                // This button passes type 0 and the timeline button passes
                // WECHAT_SHARE_TYPE_FRIENDS; a new manager is made on each tap.
                new WechatShareManager(context, wechatListener).share(shareContent, 0);
                // Tracking runs right after share() is called, independent of whether the share
                // later completes.
                UmengEvents.trackShareVideo(context);
                break;
            case R.id.iv_timeline:
                new WechatShareManager(context, wechatListener).share(shareContent, WechatShareManager.WECHAT_SHARE_TYPE_FRIENDS);
                UmengEvents.trackShareVideo(context);
                break;
            case R.id.iv_weibo:
                new WeiboShareManager(context).share(shareContent, 0);
                UmengEvents.trackShareVideo(context);
                break;
            case R.id.iv_qq:
                // Recorded so onActivityResult forwards results to this manager and not to the QQ
                // Zone one.
                shareType = 1;
                qqShareManager = new QQShareManager(qqListener, context);
                // The QQ button passes QQ_SHARE_TYPE and the QQ Zone button passes
                // QZONE_SHARE_TYPE.
                qqShareManager.share(shareContent, QQShareManager.QQ_SHARE_TYPE);
                UmengEvents.trackShareVideo(context);
                break;
            case R.id.iv_qqzone:
                shareType = 2;
                qqZoneShareManager = new QQShareManager(qqListener, context);
                qqZoneShareManager.share(shareContent, QQShareManager.QZONE_SHARE_TYPE);
                UmengEvents.trackShareVideo(context);
                break;
            default:
                break;
        }
    }


    /**
     * Views do not receive activity results, so the hosting screen must call this from its own
     * onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Weibo SSO handler when WeiboLoginManager has one, in addition
        // to any QQ manager picked below.
        ssoHandler = WeiboLoginManager.getSsoHandler();
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        // Only the manager from the most recent QQ or QQ Zone tap is called; if neither was
        // tapped, shareType is 0 and no QQ manager is involved.
        switch (shareType) {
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
            default:
                break;
        }
    }
}
