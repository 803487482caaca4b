/*
 * Declares the three roles of the music-choosing screen. The Model returns an Observable for each
 * list, the Presenter starts each request, and the View receives each result through its own
 * callback. Search, hot music and collection requests yield MusicBean lists, while the recommend
 * request yields MusicType lists.
 */
package com.taldatec.poq.ui.found.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MusicType;

import rx.Observable;

import java.util.List;

public interface MusicChooseContract {
    interface View extends BaseView {
        void searchMusicListSuccess(List<MusicBean> data);

        /**
         * Receives MusicType items, not MusicBean, because it pairs with requestRecommendList.
         */
        void getRecommendList(List<MusicType> data);

        void getHotMusic(List<MusicBean> data);

        void getCollection(List<MusicBean> data);
    }

    interface Model extends BaseModel {
        Observable<List<MusicBean>> researchMusicList(String keyword, int page, int uid);

        /**
         * Takes a page number but no uid, unlike the other list requests in this contract.
         */
        Observable<List<MusicType>> requestRecommendList(int page);

        /**
         * 请求热门歌曲
         */
        Observable<List<MusicBean>> requestHotMusic(int page, int uid);

        Observable<List<MusicBean>> requestCollection(int page, int uid);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * The parameter order differs from the Model: isShowLoading comes before uid here.
         */
        public abstract void researchMusicList(String keyword, int page, boolean isShowLoading, int uid);

        /**
         * Takes no arguments, so the page sent to the Model's requestRecommendList is fixed inside
         * the implementation.
         */
        public abstract void requestRecommendList();

        public abstract void requestHotMusic(int page, int uid);

        public abstract void requestCollection(int page, int uid);
    }
}
