package com.taldatec.poq.ui.camera.mvp;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.AvatarListBean;

import rx.Observable;

import java.util.List;

public class RecorderModel implements RecorderContract.Model {

    @Override
    public Observable<BaseRespose<List<AvatarListBean>>> getAvatarList() {
        // The whole response goes on: the presenter reads its data as the avatar groups.
        return Api.getDefault(1).getAvatarList()
                .compose(RxSchedulers.<BaseRespose<List<AvatarListBean>>>io_main());
    }
}
