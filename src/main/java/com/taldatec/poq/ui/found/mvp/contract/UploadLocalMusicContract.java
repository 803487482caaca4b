/*
 * Declares the roles for checking and uploading local music. The Model fetches a list of
 * VerifyLocalMusicBean for a uid and uploads one track by name, singer, path and URL. The
 * Presenter starts both requests, and the View gets the list, the upload response and progress
 * callbacks.
 */
package com.taldatec.poq.ui.found.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.bean.VerifyLocalMusicBean;

import rx.Observable;

import java.util.List;

public interface UploadLocalMusicContract {
    interface View extends BaseView {
        void requestVerifyLocalMusicList(List<VerifyLocalMusicBean> data);

        void uploadMusicSuccess(BaseRespose data);

        /**
         * Takes a position and a progress value. Neither Presenter method shown here calls it.
         */
        void onProgress(int position, int progress);
    }

    interface Model extends BaseModel {
        Observable<List<VerifyLocalMusicBean>> requestVerifyLocalMusicList(int uid);

        /**
         * Returns the whole BaseRespose, not an unwrapped payload, so the caller reads the
         * response itself.
         */
        Observable<BaseRespose> uploadMusic(int uid, String musicName, String singerName, String musicPath, String musicUrl);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void requestVerifyLocalMusicList(int uid);

        public abstract void uploadMusic(int uid, String musicName, String singerName, String musicPath, String musicUrl);
    }
}
