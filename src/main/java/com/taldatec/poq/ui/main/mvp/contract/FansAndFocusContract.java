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
         * showDialog exists only at presenter level: it is handed to the RxSubscriber, which shows
         * the loading dialog when it is true. The Model request carries just the page.
         */
        public abstract void getFollowList(int userId, int touserId,int page, boolean showDialog);
        public abstract void getFansList(int userId, int touserId,int page, boolean showDialog);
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
