/*
 * Backs each music-choosing request with one Api call made through Api.getDefault(1). Each call's
 * BaseRespose-wrapped list is composed with handleResult, so the Presenter gets a plain List of
 * MusicBean or MusicType.
 */
package com.taldatec.poq.ui.found.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.found.mvp.contract.MusicChooseContract;

import rx.Observable;

import java.util.List;

public class MusicChooseModel implements MusicChooseContract.Model {
    @Override
    public Observable<List<MusicBean>> researchMusicList(String keyword, int page, int uid) {
        // The arguments reach the Api in the order keyword, page, uid, the same order the contract
        // uses.
        return Api.getDefault(1)
                .researchMusicList(keyword, page, uid)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.MusicBean>>handleResult());
    }

    @Override
    public Observable<List<MusicType>> requestRecommendList(int page) {
        // Calls the Api method requestRecommendSongList and sends only the page, with no uid.
        return Api.getDefault(1)
                .requestRecommendSongList(page)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.MusicType>>handleResult());
    }

    @Override
    public Observable<List<MusicBean>> requestHotMusic(int page, int uid) {
        return Api.getDefault(1)
                .requestHotMusicList(page, uid)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.MusicBean>>handleResult());
    }

    @Override
    public Observable<List<MusicBean>> requestCollection(int page, int uid) {
        return Api.getDefault(1)
                .requestCollectionList(page, uid)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.MusicBean>>handleResult());
    }
}
