/*
 * Declares the search screen's roles for three kinds of result: users, challenges or topics, and
 * music. Each kind has a keyword search and a default list. The Model returns Observables of
 * SearchBean lists, the Presenter starts the requests, and the View receives one callback per
 * request.
 */
package com.taldatec.poq.ui.found.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.SearchBean;

import rx.Observable;

import java.util.List;

public interface SearchContract {
    interface View extends BaseView {
        /**
         * In SearchPresenter each View callback is fed by one Model method, for example
         * searchUserSuccess by searchUser and reqeustHotMusicSuccess by requestHotMusic.
         */
        void searchUserSuccess(List<SearchBean> data);

        void getDefaultUserList(List<SearchBean> data);

        void searchChallengeSuccess(List<SearchBean> data);

        void getDefaultTopicListSuccess(List<SearchBean> data);

        void searchMusicSuccess(List<SearchBean> data);

        void reqeustHotMusicSuccess(List<SearchBean> data);

    }

    /**
     * The keyword searches take a keyword and a page, and the default and hot lists take only a
     * page. No method here takes a uid.
     */
    interface Model extends BaseModel {
        Observable<List<SearchBean>> searchUser(String keyword, int page);

        Observable<List<SearchBean>> requsetDefaultUserList(int page);

        Observable<List<SearchBean>> searchChalllenge(String keyword, int page);

        Observable<List<SearchBean>> requestDefaultTopicList(int page);

        Observable<List<SearchBean>> searchMusic(String keyword, int page);

        Observable<List<SearchBean>> requestHotMusic(int page);
    }

    /**
     * Only the three keyword searches take isShowLoading; the Model methods have no such
     * parameter.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void searchUser(String keyword, int page, boolean isShowLoading);

        public abstract void getDefaultUserList(int page);

        public abstract void searchChallenge(String keyword, int page, boolean isShowLoading);

        public abstract void getDefaultTopicList(int page);

        public abstract void searchMusic(String keyword, int page, boolean isShowLoading);

        public abstract void getHotMusic(int page);
    }
}
