/*
 * Runs the six search-screen requests. Each Presenter method calls one Model method with its
 * arguments unchanged, subscribes, and routes the resulting SearchBean list to one View callback.
 * The three keyword searches pair a keyword with a page, and the two default lists and hot music
 * take a page only.
 */
package com.taldatec.poq.ui.found.mvp.presenter;

import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.found.mvp.contract.SearchContract;

import java.util.List;

/**
 * Every request follows one pattern. It is added to mRxManage and false is passed to RxSubscriber.
 * onStart calls super.onStart and then the View's showLoading. On success the list is delivered to
 * the View before stopLoading; on error stopLoading runs and the message goes to showErrorTip.
 */
public class SearchPresenter extends SearchContract.Presenter {
    @Override
    public void getDefaultUserList(int page) {
        // Calls the Model's requsetDefaultUserList with page as given, and the result goes to the
        // View's getDefaultUserList.
        mRxManage.add(mModel.requsetDefaultUserList(page).subscribe(new RxSubscriber<List<SearchBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<SearchBean> searchBeans) {
                mView.getDefaultUserList(searchBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void searchUser(String keyword, int page, boolean isShowLoading) {
        // Only keyword and page reach the Model's searchUser, and the result goes to
        // searchUserSuccess.
        mRxManage.add(mModel.searchUser(keyword, page).subscribe(new RxSubscriber<List<SearchBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<SearchBean> searchBeans) {
                mView.searchUserSuccess(searchBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void searchChallenge(String keyword, int page, boolean isShowLoading) {
        // The Model method spelled searchChalllenge is called with keyword and page unchanged, and
        // the result goes to searchChallengeSuccess.
        mRxManage.add(mModel.searchChalllenge(keyword, page).subscribe(new RxSubscriber<List<SearchBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<SearchBean> searchBeans) {
                mView.searchChallengeSuccess(searchBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void getDefaultTopicList(int page) {
        // Calls requestDefaultTopicList on the Model, and the result goes to the View's
        // getDefaultTopicListSuccess.
        mRxManage.add(mModel.requestDefaultTopicList(page).subscribe(new RxSubscriber<List<SearchBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<SearchBean> searchBeans) {
                mView.getDefaultTopicListSuccess(searchBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void searchMusic(String keyword, int page, boolean isShowLoading) {
        // Only keyword and page reach the Model's searchMusic, and the result goes to
        // searchMusicSuccess.
        mRxManage.add(mModel.searchMusic(keyword, page).subscribe(new RxSubscriber<List<SearchBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<SearchBean> searchBeans) {
                mView.searchMusicSuccess(searchBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void getHotMusic(int page) {
        // The Presenter's getHotMusic calls the Model's requestHotMusic, and the list goes to the
        // View callback spelled reqeustHotMusicSuccess.
        mRxManage.add(mModel.requestHotMusic(page).subscribe(new RxSubscriber<List<SearchBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<SearchBean> searchBeans) {
                mView.reqeustHotMusicSuccess(searchBeans);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }
}
