/*
 * Declares the roles for a screen that lists a category's videos in a chosen sort type, alongside
 * that category's talent users. Requests go from the presenter to a Model Observable and end in a
 * View success callback.
 */
package com.taldatec.poq.ui.main.mvp_v_1_1.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.bean.VideoBean;

import rx.Observable;

import java.util.List;

public interface VideoListByTypeContract {

    interface Model extends BaseModel {

        /**
         * sortType is passed through to the API as given.
         */
        Observable<List<VideoBean>> requestVideoList(int uid, int categoryId, int sortType, int page);

        Observable<List<TopUser>> requestVideoTalentUser(int categoryId, int page);
    }

    interface View extends BaseView {
        void requestVideoListSuccess(List<VideoBean> listEntity);

        void requestVideoTalentUserListSuccess(List<TopUser> videoTalentUserList);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * isLoad is a presenter-only flag; the other four values match the Model's
         * requestVideoList in the same order. requestTalentUser below takes no such flag, unlike
         * its TopTenContract counterpart.
         */
        public abstract void requestVideoList(int uid, int categoryId, int sortType, int page, boolean isLoad);

        public abstract void requestTalentUser(int categoryId, int page);
    }
}
