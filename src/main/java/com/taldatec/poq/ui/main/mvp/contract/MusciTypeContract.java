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
     * Three separate requests: the type list, the hot list for one id, and a name search. Each
     * result has its own View callback below.
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void requestMusicType();

        /**
         * ids is one int and is passed on as the Model's id.
         */
        public abstract void requestHotMusicList(int ids);

        public abstract void researchMusicList(String name,int userId, int pageSize);
    }

    interface Model extends BaseModel {
        Observable<List<MusicType>> requestMusciTypes();

        Observable<List<MusicBean>> requestHotMusicList(int id);

        /**
         * Arguments go name, page, pageSize.
         */
        Observable<List<MusicBean>> researchMusicList(String name, int page,int pageSize);
    }

    interface View extends BaseView {
        void requestMusicTypes(List<MusicType> musicTypes);

        void requestHotMusicList(List<MusicBean> musicBeen);

        void searchMusicListSuccess(List<MusicBean> musicBeen);
    }
}
