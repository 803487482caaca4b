/*
 * Backs each search request with one Api call made through Api.getDefault(1) and composes it with
 * handleResult, so every method returns a plain List of SearchBean. Several Model names differ
 * from the Api methods they call, so the comments below pair them.
 */
package com.taldatec.poq.ui.found.mvp.model;

import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.found.mvp.contract.SearchContract;

import rx.Observable;

import java.util.List;

public class SearchModel implements SearchContract.Model {
    @Override
    public Observable<List<SearchBean>> searchUser(String keyword, int page) {
        return Api.getDefault(1)
                .searchUser(keyword, page)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.SearchBean>>handleResult());
    }

    @Override
    public Observable<List<SearchBean>> requsetDefaultUserList(int page) {
        // The Model's requsetDefaultUserList calls the Api's getDefaultUserList.
        return Api.getDefault(1)
                .getDefaultUserList(page)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.SearchBean>>handleResult());
    }

    @Override
    public Observable<List<SearchBean>> searchChalllenge(String keyword, int page) {
        // The Model's searchChalllenge calls the Api's searchChallenge, with the keyword and page
        // unchanged.
        return Api.getDefault(1)
                .searchChallenge(keyword, page)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.SearchBean>>handleResult());
    }

    @Override
    public Observable<List<SearchBean>> requestDefaultTopicList(int page) {
        // The Model's requestDefaultTopicList calls the Api's requestTopicList.
        return Api.getDefault(1)
                .requestTopicList(page)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.SearchBean>>handleResult());
    }

    @Override
    public Observable<List<SearchBean>> searchMusic(String keyword, int page) {
        return Api.getDefault(1)
                .searchMusic(keyword, page)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.SearchBean>>handleResult());
    }

    @Override
    public Observable<List<SearchBean>> requestHotMusic(int page) {
        // The Model's requestHotMusic calls the Api's getHotMusic and sends only the page.
        return Api.getDefault(1)
                .getHotMusic(page)
                .compose(RxHelper.<java.util.List<com.taldatec.poq.bean.SearchBean>>handleResult());
    }


}
