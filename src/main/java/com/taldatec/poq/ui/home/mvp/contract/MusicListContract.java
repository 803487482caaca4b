/*
 * Declares the song sheet list screen: the Presenter asks the Model for one page of song sheets,
 * either unfiltered or within a subcategory, and passes the list or an error message to the View.
 */
package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.MusicType;

import rx.Observable;

import java.util.List;

public interface MusicListContract {


    interface Model extends BaseModel {

        /**
         * Song sheets of the page passed in.
         */
        Observable<List<MusicType>> requestMusicTypes(int page);

        Observable<List<MusicType>> requestMusicCategory(int subCategoryId, int page);

    }

    interface View extends BaseView {

        /**
         * Both Model requests yield a List of MusicType, which matches this single success
         * callback.
         */
        void requestMusicTypes(List<MusicType> result);

        void onError(String msg);
    }

    abstract static class Presenter extends BasePresenter<View, Model> {

        public abstract void requestMusicType(int page);

        public abstract void requestMusicCategory(int categoryId, int page);

    }
}
