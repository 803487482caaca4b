/*
 * Fetches one page of recommended videos for a user and returns only the video list. The API
 * response goes through a map that returns it unchanged. handleResult then unwraps the
 * BaseRespose, so subscribers receive List<VideoBean> rather than the wrapper.
 */
package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp.contract.RecommendContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class RecommendModel implements RecommendContract.Model {
    @Override
    public Observable<List<VideoBean>> getNetVideos(int uid, int page) {
        // uid and page are passed to the endpoint as given.
        return Api.getDefault(1).getRecommendVideoList(uid,page)
                .map(new Func1<BaseRespose<List<VideoBean>>,  BaseRespose<List<VideoBean>>>(){
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> response) {
                        return response;
                    }
                }).compose(RxHelper.<List<VideoBean>>handleResult());
    }
}
