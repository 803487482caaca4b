/*
 * Fetches one page of SearchBean results for a user from the Api's requestFoundData and unwraps
 * the response to a list.
 */
package com.taldatec.poq.ui.main.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.main.mvp.contract.FoundContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * 描    述：发现页面Model
 */

public class FoundModel implements FoundContract.Model {

    @Override
    public Observable<List<SearchBean>> requestFoundDatas(int uid, int page) {
        // uid and page are passed in the same order; the map that follows returns the response
        // unchanged before handleResult unwraps it.
        return Api.getDefault(1).requestFoundData(uid, page)
                .map(new Func1<BaseRespose<List<SearchBean>>, BaseRespose<List<SearchBean>>>() {
                    @Override
                    public BaseRespose<List<SearchBean>> call(BaseRespose<List<SearchBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }
}
