/*
 * Fetches music types, a page of the hot music list and a name search from Api.getDefault(1), each
 * unwrapped from its response by handleResult.
 */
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
    @Override
    public Observable<List<MusicType>> requestMusciTypes() {
        return Api.getDefault(1).getMusicTypeList()
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<MusicBean>> requestHotMusicList(int page) {
        // page goes to the Api unchanged; nothing here checks its range.
        return Api.getDefault(1).getHotMusicList(page)
                .compose(RxHelper.handleResult());
    }

    /**
     * Forwards name, page and uid in that order to the Api request.
     */
    @Override
    public Observable<List<MusicBean>> researchMusicList(String name, int page, int uid) {
        return Api.getDefault(1).researchMusicList(name, page, uid)
                .compose(RxHelper.handleResult());
    }


}
