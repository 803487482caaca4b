/*
 * Fetches the video types from the API client chosen by Api.getDefault(2) and hands them on as a
 * plain list.
 */
package com.taldatec.poq.ui.camera.mvp_v_1_1.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.ui.camera.mvp_v_1_1.contract.ChooseVideoTypeContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class ChooseVideoTypeModel implements ChooseVideoTypeContract.Model{
    @Override
    public Observable<List<VideoType>> requestVideoType() {
        return   Api.getDefault(2).requestVideoType()
                .map(new Func1<BaseRespose<List<VideoType>>, BaseRespose<List<VideoType>>>() {
                    @Override
                    public BaseRespose<List<VideoType>> call(BaseRespose<List<VideoType>> respose) {
                        return respose;
                    }
                })
                .compose(RxHelper.handleResult());
    }


}
