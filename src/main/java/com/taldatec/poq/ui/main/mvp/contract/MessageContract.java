/*
 * Declares a Presenter, Model and View for a screen that updates the user profile, uploads a
 * video, fetches update info and sends a music log; the Model returns Observables and the View
 * receives each result through its own callback.
 */
package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.UpLoadBean;
import com.taldatec.poq.bean.UpdateBean;
import com.taldatec.poq.bean.UploadVideo;
import com.taldatec.poq.bean.message.MessageBean;

import rx.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface MessageContract {
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void updateUserInfo(RequestBody body);

        /**
         * The Model's uploadVideo takes only the body, so the Presenter has to keep the UpLoadBean
         * itself and hand it back with the result in uploadVideoSuccess.
         */
        public abstract void uploadVideo(RequestBody body, UpLoadBean upLoadBean);

        public abstract void getUpdateInfo();

        public abstract void uploadMusicLog(RequestBody body);

    }

    interface Model extends BaseModel {
        Observable<List<MessageBean>> requestMessage(int uid, int type, int page);

        Observable<UploadVideo> uploadVideo(RequestBody body);

        Observable<MyUserBean> updateUserInfo(RequestBody body);

        Observable<UpdateBean> getUpdateInfo();

        /**
         * Unlike the other Model methods, this one is typed to the raw BaseRespose wrapper, not to
         * an unwrapped bean.
         */
        Observable<BaseRespose> uploadMusicLog(RequestBody body);
    }

    interface View extends BaseView {
        void requestMoreCommentList(List<CommentBean> commentBeen);

        void onCommentSuccess(CommentBean commentBean);

        void onAnimationEnd();

        void uploadVideoSuccess(UploadVideo result, UpLoadBean bean);

        void updateUserInfoResult(MyUserBean result);

        void uploadVideoFail();

        void setUpdate(UpdateBean updateBean);

    }
}
