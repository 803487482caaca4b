package com.taldatec.poq.ui.home.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.ui.home.mvp.contract.MusicTypeListContract;

import rx.Observable;

import java.util.List;

public class MusicTypeListModel implements MusicTypeListContract.Model {

    @Override
    public Observable<List<MusicBean>> getNetMusic(int musicTypeId, int page, int uid) {
        // Page and uid go to the server as given; the result is the unwrapped list.
        return Api.getDefault(1).getTypeMusicList(musicTypeId, page, uid)
                .compose(RxHelper.handleResult());
    }
}
