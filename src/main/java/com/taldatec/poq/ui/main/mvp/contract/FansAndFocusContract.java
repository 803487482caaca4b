package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.BaseUser;

import rx.Observable;

import java.util.List;

/**
 * 描    述：粉丝页面Contract
 */

public interface FansAndFocusContract {
    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * isLoadMore exists only at presenter level. The Model request carries just the page, so
         * appending versus replacing is decided above the Model.
         */
        public abstract void getFollowList(int userId, int touserId,int page, boolean isLoadMore);
        public abstract void getFansList(int userId, int touserId,int page, boolean isLoadMore);
    }

    interface Model extends BaseModel {
        /**
         * Both lists are fetched by userId, touserId and page, in that order.
         */
        Observable<List<BaseUser>> getFollowList(int userId, int touserId,int page);
        Observable<List<BaseUser>> getFansList(int userId, int touserId,int page);
    }

    interface View extends BaseView {
        void getFollowList(List<BaseUser> followList);
        void getFansList(List<BaseUser> fansList);
    }
}
