/*
 * Provides the two VideoListByTypeContract streams: a page of videos for a user, category and sort
 * type, and a page of talent users for a category. Both methods call an Api.getDefault(2)
 * endpoint, pass the BaseRespose through map unchanged, and compose RxHelper.handleResult to hand
 * the presenter the bare list.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.main.mvp_v_1_1.contract.VideoListByTypeContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class VideoListByTypeModel implements VideoListByTypeContract.Model {
    @Override
    public Observable<List<VideoBean>> requestVideoList(int uid, int categoryId, int sortType, int page) {
        // Argument order must match requestVideoListByType: uid, categoryId, sortType, page.
        return Api.getDefault(2)
                .requestVideoListByType(uid, categoryId, sortType, page)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    // Returns the response object itself, so handleResult sees exactly what the
                    // endpoint emitted.
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<List<VideoBean>>handleResult());
    }

    @Override
    public Observable<List<TopUser>> requestVideoTalentUser(int categoryId, int page) {
        // Shares requestVideoTypeTalentUserList with TopTenModel, so both screens get the same
        // list for the same categoryId and page.
        return Api.getDefault(2)
                .requestVideoTypeTalentUserList(categoryId, page)
                .map(new Func1<BaseRespose<List<TopUser>>, BaseRespose<List<TopUser>>>() {
                    // Same identity step as in requestVideoList; any handling of the wrapper is
                    // left to handleResult.
                    @Override
                    public BaseRespose<List<TopUser>> call(BaseRespose<List<TopUser>> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<List<TopUser>>handleResult());
    }
}
