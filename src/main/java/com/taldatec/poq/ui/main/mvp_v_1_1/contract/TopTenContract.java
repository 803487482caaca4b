/*
 * Declares the roles for a screen that lists hot videos, talent users for a category and hot
 * users. Each Model query returns an Observable list, and each presenter request is meant to end
 * in the matching View success callback.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

public interface TopTenContract {

    interface Model extends BaseModel {

        /**
         * uid and page go straight to the API request.
         */
        Observable<List<VideoBean>> requestHotVideoList(int uid, int page);

        Observable<List<TopUser>> requestVideoTalentUser(int categoryId, int page);

        /**
         * Unlike the other two, takes only the page.
         */
        Observable<List<TopUser>> requestHotUser(int page);
    }

    interface View extends BaseView {
        void requestVideoListSuccess(List<VideoBean> list);
        void requestVideoTalentUserListSuccess(List<TopUser> list);
        void requestHotUserSuccess(List<TopUser> list);


    }

    /**
     * Every presenter method adds an isLoading flag that the Model methods lack. requestTalentUser
     * is paired with the Model's requestVideoTalentUser and the View's
     * requestVideoTalentUserListSuccess.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void requestHotVideoList(int uid, int page,boolean isLoading);
        public abstract void requestTalentUser(int categoryId, int page,boolean isLoading);
        public abstract void requestHotUser(int page,boolean isLoading);

    }
}
