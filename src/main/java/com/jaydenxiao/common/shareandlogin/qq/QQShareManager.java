/*
 * Shares a ShareContent to QQ friends or QZone through the Tencent SDK. share casts the stored
 * context to an Activity and picks the target by the way code: 1 for a friend, 0 for QZone, and
 * any other value does nothing. Each path fills a Bundle with title, summary, link and image, then
 * posts the SDK call to the main thread. Every result, including ones routed through
 * authorizeCallBack, reaches one iUiListener, which relays it to the caller's
 * PlatformShareListener.
 */
package com.jaydenxiao.common.shareandlogin.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaydenxiao.common.shareandlogin.ShareBlock;
import com.jaydenxiao.common.shareandlogin.model.IShareManager;
import com.jaydenxiao.common.shareandlogin.model.PlatformShareListener;
import com.jaydenxiao.common.shareandlogin.model.ShareContent;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareManager implements IShareManager {
    /**
     * QQ好友类型
     */
    public static final int QQ_SHARE_TYPE = 1;
    /**
     * qq空间类型
     */
    public static final int QZONE_SHARE_TYPE = 0;

    private Tencent mTencent;
    private String mAppId;
    private PlatformShareListener listener;
    private Context mContext;
    private QQShare mQQShare;
    private QzoneShare mQZoneShare;

    public QQShareManager(PlatformShareListener PlatformShareListener, Context context) {
        this.listener = PlatformShareListener;
        this.mAppId = ShareBlock.getInstance().getQQAppId();
        this.mContext = context;
        if (!TextUtils.isEmpty(mAppId)) {
            // A new client is created for each instance, from the application context.
            mTencent = Tencent.createInstance(mAppId, context.getApplicationContext());
            // Both share helpers are built only when an app id exists. Without one they stay null,
            // and the posted share tasks skip silently.
            mQQShare = new QQShare(context.getApplicationContext(), mTencent.getQQToken());
            mQZoneShare = new QzoneShare(context.getApplicationContext(), mTencent.getQQToken());
        }
    }

    private void shareWebPage(final Activity activity, ShareContent content, int shareWay) {
        final Bundle params = new Bundle();
        // Any code other than 0 or 1 matches no case, so nothing is shared and the listener is
        // never called.
        switch (shareWay) {
            case QZONE_SHARE_TYPE:
                shareWebPageQzone(activity, content, params);
                break;
            case QQ_SHARE_TYPE:
                shareQq(activity, content, params);
                break;
        }
    }


    private void shareQq(Activity activity, ShareContent content, Bundle params) {
        params.putString("title", content.getTitle());
        params.putString("targetUrl", content.getURL());
        params.putString("summary", content.getContent());
        // The image goes in as a single URL string.
        params.putInt("req_type", QQ_SHARE_TYPE);
        params.putString("imageUrl", content.getImageUrl());
        doShareToQQ(activity, params);
    }

    private void shareWebPageQzone(Activity activity, ShareContent content, Bundle params) {
        params.putString("title", content.getTitle());
        params.putString("summary", content.getContent());
        // QZone also gets req_type 1, but its image goes in as a list holding one URL. That entry
        // is null if getImageUrl returns null.
        params.putInt("req_type", 1);
        params.putString("targetUrl", content.getURL());
        ArrayList<String> imageUrl = new ArrayList<String>();
        imageUrl.add(content.getImageUrl());
        params.putStringArrayList("imageUrl", imageUrl);
        doShareToQzone(activity, params);
    }

    /**
     * 分享到Qzone
     */
    private void doShareToQzone(final Activity activity, final Bundle params) {
        // QZone分享要在主线程做
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null != mQZoneShare) {
                    mQZoneShare.shareToQzone(activity, params, iUiListener);
                }
            }
        });
    }

    /**
     * 分享到好友
     */
    private void doShareToQQ(final Activity activity, final Bundle params) {
        // QQ分享要在主线程做
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null != mQQShare) {
                    mQQShare.shareToQQ(activity, params, iUiListener);
                }
            }
        });
    }

    /**
     * One listener serves both targets and authorizeCallBack, so the callback does not say which
     * target finished. Errors drop the UiError detail.
     */
    private final IUiListener iUiListener = new IUiListener() {

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onComplete(Object object) {
            if (listener != null) {
                // The SDK's result object is passed through unchanged.
                listener.onComplete(object);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (listener != null) {
                listener.onError();
            }
        }

    };

    @Override
    public void share(ShareContent shareContent, int which) {
        // Requires mContext to be an Activity. The which argument, not shareContent.getShareWay(),
        // picks the target.
        shareWebPage((Activity) mContext, shareContent, which);
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Forwards the activity result so the SDK can report the share outcome to iUiListener.
        // Needs an app id, since mTencent is set only then.
        mTencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }
}
