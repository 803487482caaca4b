/*
 * Supplies the hot-video, category talent-user and hot-user streams for TopTenContract, each from
 * one Api.getDefault(2) endpoint. Every method calls its endpoint, passes each BaseRespose through
 * an identity map, and composes RxHelper.handleResult so the caller receives the bare list type.
 * Neither the presenter's loading flags nor any scheduler appear here.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.TopTenContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class TopTenModel implements TopTenContract.Model {
    @Override
    public Observable<List<VideoBean>> requestHotVideoList(int uid, int page) {
        return Api.getDefault(2)
                .requestHotVideoList(uid, page)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<List<VideoBean>>handleResult());
    }

    @Override
    public Observable<List<TopUser>> requestVideoTalentUser(int categoryId, int page) {
        // categoryId and page go to requestVideoTypeTalentUserList in that order, which is the
        // same call VideoListByTypeModel makes.
        return Api.getDefault(2)
                .requestVideoTypeTalentUserList(categoryId, page)
                .map(new Func1<BaseRespose<List<TopUser>>, BaseRespose<List<TopUser>>>() {
                    @Override
                    public BaseRespose<List<TopUser>> call(BaseRespose<List<TopUser>> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<List<TopUser>>handleResult());
    }

    @Override
    public Observable<List<TopUser>> requestHotUser(int page) {
        // Same endpoint as NewFoundModel.requestHotUser.
        return Api.getDefault(2)
                .requestHotUserList(page)
                .map(new Func1<BaseRespose<List<TopUser>>, BaseRespose<List<TopUser>>>() {
                    // Identity step again, so this stream has the same shape as NewFoundModel's
                    // hot-user stream.
                    @Override
                    public BaseRespose<List<TopUser>> call(BaseRespose<List<TopUser>> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<List<TopUser>>handleResult());
    }
}
