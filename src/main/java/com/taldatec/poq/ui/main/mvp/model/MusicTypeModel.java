package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.main.mvp.contract.MusciTypeContract;

import rx.Observable;

import java.util.List;

/**
 * 描    述：音乐Model
 */

public class MusicTypeModel implements MusciTypeContract.Model {
    /**
     * All three requests are unwrapped by handleResult into plain lists.
     */
    @Override
    public Observable<List<MusicType>> requestMusciTypes() {
        return Api.getDefault(1).getMusicTypeList()
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<MusicBean>> requestHotMusicList(int ids) {
        return Api.getDefault(1).getHotMusicList(ids)
                .compose(RxHelper.handleResult());
    }

    /**
     * Forwards name, page and pageSize in that order to the Api request.
     */
    @Override
    public Observable<List<MusicBean>> researchMusicList(String name, int page, int pageSize) {
        return Api.getDefault(1).researchMusicList(name, page, pageSize)
                .compose(RxHelper.handleResult());
    }


}
