/*
 * Fetches a page of videos made with a piece of music and that music's details for a user, each
 * unwrapped from the server response by RxHelper.handleResult().
 */
package com.taldatec.poq.ui.home.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.mvp.contract.SingleMusicContract;

import rx.Observable;

import java.util.List;

public class SingleMusicModel implements SingleMusicContract.Model {

    @Override
    public Observable<List<VideoBean>> getNetVideos(int musicId, int page) {
        // Sends the music id and the page index.
        return Api.getDefault(1).getMusicVideoList(musicId, page)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<MusicBean> getMusicInfo(int musicId, int userId) {
        // The user id goes along with the music id, so the details are requested per user.
        return Api.getDefault(1).requestMusicInfo(musicId, userId)
                .compose(RxHelper.handleResult());
    }
}
