package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.BaseUser;

import rx.Observable;

import java.util.List;

/**
 * 描    述：好友列表页面contract
 */

public interface FriendListContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Order is uid, fid, page. The Model's getFriendList takes the same order, so the
         * presenter can pass the values straight through.
         */
        public abstract void requestFriendList(int uid, int fid, int page);
    }

    interface Model extends BaseModel {
        Observable<List<BaseUser>> getFriendList(int uid, int fid, int page);
    }

    interface View extends BaseView {
        void getFriendList(List<BaseUser> baseUsers);

        /**
         * Gets the message and code in place of a list when the request fails.
         */
        void onNetError(String errorMessage, int errorCode);
    }
}
