/*
 * Backs the local-music screen with two Api calls made through Api.getDefault(1). The verify list
 * is unwrapped by handleResult into a List of VerifyLocalMusicBean. The upload is composed with
 * RxSchedulers.io_main instead, so its stream keeps the whole BaseRespose.
 */
package com.taldatec.poq.ui.found.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.VerifyLocalMusicBean;
import com.taldatec.poq.ui.found.mvp.contract.UploadLocalMusicContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class UploadLocalMusicModel implements UploadLocalMusicContract.Model {
    @Override
    public Observable<List<VerifyLocalMusicBean>> requestVerifyLocalMusicList(int uid) {
        return Api.getDefault(1)
                .requestVerifyLocalMusicList(uid)
                .map(new Func1<BaseRespose<List<VerifyLocalMusicBean>>, BaseRespose<List<VerifyLocalMusicBean>>>() {
                    @Override
                    public BaseRespose<List<VerifyLocalMusicBean>> call(BaseRespose<List<VerifyLocalMusicBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.<java.util.List<com.taldatec.poq.bean.VerifyLocalMusicBean>>handleResult());
    }

    @Override
    public Observable<BaseRespose> uploadMusic(int uid, String musicName, String singerName, String musicPath, String musicUrl) {
        return Api.getDefault(1)
                .uploadMusic(uid, musicName, singerName, musicPath, musicUrl)
                .map(new Func1<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose baseRespose) {
                        return baseRespose;
                    }
                }).compose(RxSchedulers.<com.jaydenxiao.common.basebean.BaseRespose>io_main());
    }
}
