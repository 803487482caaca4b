/*
 * Wraps Api requests for messages, update info, profile update, video upload and music log upload;
 * all but the music log go through Api.getDefault(1) and have handleResult unwrap the response to
 * its bean.
 */
package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.UpdateBean;
import com.taldatec.poq.bean.UploadVideo;
import com.taldatec.poq.bean.message.MessageBean;
import com.taldatec.poq.ui.main.mvp.contract.MessageContract;

import rx.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class MessageModel implements MessageContract.Model {
    @Override
    public Observable<List<MessageBean>> requestMessage(int uid, int type, int page) {
        // Arguments go uid, type, page, forwarded unchanged.
        return Api.getDefault(1).requestMessages(uid, type, page)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<UpdateBean> getUpdateInfo() {
        return Api.getDefault(1).getUpdate()
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<MyUserBean> updateUserInfo(RequestBody body) {
        return Api.getDefault(1).updateUserInfo(body)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<UploadVideo> uploadVideo(RequestBody body) {
        return Api.getDefault(1).uploadVide(body)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<BaseRespose> uploadMusicLog(RequestBody body) {
        // Uses Api.getDefault(3) and only RxSchedulers.io_main, so the BaseRespose wrapper reaches
        // the caller as is, without handleResult unwrapping it.
        return Api.getDefault(3).uploadMusicLog(body)
                .compose(RxSchedulers.io_main());
    }
}
