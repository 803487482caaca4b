/*
 * Gets a batch of videos from the Api's latest video list for a user, after a given last video id,
 * and unwraps it to a list of VideoBean.
 */
package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp.contract.LatestContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * 描    述： 视频Model层
 */

public class LatestModel implements LatestContract.Model {

    @Override
    public Observable<List<VideoBean>> getNetVideos(int uid, int lastVid) {
        // Same chain as FocusModel's getNetVideos but on getLatestVideoList; the map changes
        // nothing and handleResult does the unwrapping.
        return Api.getDefault(1).getLatestVideoList(uid, lastVid)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }
}
