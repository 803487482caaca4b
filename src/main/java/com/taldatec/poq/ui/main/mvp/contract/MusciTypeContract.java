package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicType;

import rx.Observable;

import java.util.List;

/**
 * 描    述：音乐Contract
 */

public interface MusciTypeContract {
    /**
     * Three separate requests: the type list, one page of the hot list, and a name search. Each
     * result has its own View callback below.
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void requestMusicType();

        /**
         * page is passed on to the Model unchanged.
         */
        public abstract void requestHotMusicList(int page);

        public abstract void researchMusicList(String name,int page, int uid);
    }

    interface Model extends BaseModel {
        Observable<List<MusicType>> requestMusciTypes();

        Observable<List<MusicBean>> requestHotMusicList(int page);

        /**
         * Arguments go name, page, uid.
         */
        Observable<List<MusicBean>> researchMusicList(String name, int page,int uid);
    }

    interface View extends BaseView {
        void requestMusicTypes(List<MusicType> musicTypes);

        void requestHotMusicList(List<MusicBean> musicBeen);

        void searchMusicListSuccess(List<MusicBean> musicBeen);
    }
}
