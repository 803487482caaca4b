/*
 * Builds the four NewFoundContract data streams from API calls made through Api.getDefault(2).
 * Each method calls one endpoint, maps the response wrapper through an identity function, and then
 * composes RxHelper.handleResult. Judging by its type parameters, handleResult turns the
 * BaseRespose stream into a stream of the bare list. No scheduler is set here.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.BannerBean;
import com.taldatec.poq.bean.NewTopicType;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.NewFoundContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class NewFoundModel implements NewFoundContract.Model {
    @Override
    public Observable<List<BannerBean>> requestBannder() {
        return Api.getDefault(2)
                .requestBanner()
                .map(new Func1<BaseRespose<List<BannerBean>>, BaseRespose<List<BannerBean>>>() {
                    @Override
                    public BaseRespose<List<BannerBean>> call(BaseRespose<List<BannerBean>> listBaseRespose) {

                        return listBaseRespose;
                    }
                })
                .compose(RxHelper.<List<BannerBean>>handleResult());
    }

    @Override
    public Observable<List<NewTopicType>> requestTopicTypeVideos(int uid, int page) {
        // uid and page are forwarded in that order to newRequestFoundTopicTypeVideo; the
        // presenter's isLoading flag never reaches this layer.
        return Api.getDefault(2)
                .newRequestFoundTopicTypeVideo(uid, page)
                .map(new Func1<BaseRespose<List<NewTopicType>>, BaseRespose<List<NewTopicType>>>() {
                    @Override
                    public BaseRespose<List<NewTopicType>> call(BaseRespose<List<NewTopicType>> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<List<NewTopicType>>handleResult());
    }

    @Override
    public Observable<List<VideoType>> requestVideoType() {
        // The video-type list is requested with no parameters, so no paging applies to it.
        return Api.getDefault(2)
                .requestVideoType()
                .map(new Func1<BaseRespose<List<VideoType>>, BaseRespose<List<VideoType>>>() {
                    @Override
                    public BaseRespose<List<VideoType>> call(BaseRespose<List<VideoType>> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<List<VideoType>>handleResult());
    }

    @Override
    public Observable<List<TopUser>> requestHotUser(int page) {
        // Only the page is sent, and no user id is part of the hot-user request.
        return Api.getDefault(2)
                .requestHotUserList(page)
                .map(new Func1<BaseRespose<List<TopUser>>, BaseRespose<List<TopUser>>>() {
                    @Override
                    public BaseRespose<List<TopUser>> call(BaseRespose<List<TopUser>> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<List<TopUser>>handleResult());
    }
}
