package com.jaydenxiao.common.shareandlogin.weibo;

import android.content.Context;
import android.content.Intent;

import com.jaydenxiao.common.R;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.shareandlogin.model.IShareManager;
import com.jaydenxiao.common.shareandlogin.model.ShareContent;

public class WeiboShareManager implements IShareManager {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private Context mContext;

    public WeiboShareManager(Context context) {
        this.mContext = context;
    }

    /**
     * Hands the title and link to the Weibo app's share screen; without the app a toast says so.
     * Weibo reports no result back. shareWay is not used.
     */
    @Override
    public void share(ShareContent shareContent, int shareWay) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(WEIBO_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareContent.getTitle() + " " + shareContent.getURL());
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            ToastUitl.showShort(R.string.without_install_weibo);
            return;
        }
        mContext.startActivity(intent);
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
