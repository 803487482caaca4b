/*
 * Declares the single music screen: the Model fetches a page of videos for a piece of music and
 * that music's details for a user, and the View receives each through its own callback.
 */
package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

public interface SingleMusicContract {

    interface Model extends BaseModel {

        /**
         * Takes a music id and a page index.
         */
        Observable<List<VideoBean>> getNetVideos(int musicId, int page);

        Observable<MusicBean> getMusicInfo(int musicId, int userId);

    }

    interface View extends BaseView {

        void requestNetVideos(List<VideoBean> newList);

        void requestMusicInfo(MusicBean result);

    }

    abstract static class Presenter extends BasePresenter<View, Model> {

        /**
         * showDialog has no counterpart in getNetVideos, so only the presenter acts on it.
         */
        public abstract void requestVideoFromNet(int musicId, int page, boolean showDialog);

        public abstract void requestMusicInfo(int musicId, int userId);

    }
}
