/*
 * Sends the upload RequestBody through Api.getDefault(1).uploadVide, applies RxSchedulers.io_main,
 * the same transformer RecorderModel uses, and returns the resulting Observable.
 */
package com.taldatec.poq.ui.camera.mvp;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.UploadVideo;

import okhttp3.RequestBody;
import rx.Observable;

public class GLSendVideoModel implements GLSendVideoContract.Model {

    @Override
    public Observable<BaseRespose<UploadVideo>> uploadVideo(RequestBody body) {
        // The whole response goes on to the view's uploadVideoSuccess.
        return Api.getDefault(1).uploadVide(body)
                .compose(RxSchedulers.<BaseRespose<UploadVideo>>io_main());
    }
}
