/*
 * Declares how music categories reach the screen: the Model emits them grouped, each inner list
 * holding one top-level category followed by its subcategories, and the View receives that nested
 * list through getCategoryList.
 */
package com.taldatec.poq.ui.home.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.MusicCategory;

import rx.Observable;

import java.util.List;

public interface MusicCategoryContract {

    interface Model extends BaseModel {

        Observable<List<List<MusicCategory>>> requestCategoryList();

    }

    interface View extends BaseView {

        void getCategoryList(List<List<MusicCategory>> categorys);


    }

    abstract static class Presenter extends BasePresenter<View, Model> {

        public abstract void requestCategoryList();

    }
}
