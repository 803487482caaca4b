package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.MusicBean;

import rx.Observable;

import java.util.List;

public interface MusicTypeListContract {

    interface Model extends BaseModel {

        /**
         * Fetches one page of music for a type; page and uid go to the server unchanged.
         */
        Observable<List<MusicBean>> getNetMusic(int musicTypeId, int page, int uid);
    }

    interface View extends BaseView {

        void requestNetMusicList(List<MusicBean> netList);


    }

    abstract static class Presenter extends BasePresenter<View, Model> {

        /**
         * The showDialog flag has no counterpart in getNetMusic, so it only affects what the
         * presenter does with the results.
         */
        public abstract void requestMusicListFromNet(int musicTypeId, int page, boolean showDialog, int uid);

    }
}
