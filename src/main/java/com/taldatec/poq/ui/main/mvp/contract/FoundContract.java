package com.taldatec.poq.ui.main.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.SearchBean;

import rx.Observable;

import java.util.List;

/**
 * 描    述：发现页面contract
 */

public interface FoundContract {
    abstract class Presenter extends BasePresenter<View,Model>{
        /**
         * uid comes before page. FriendListContract also puts the user first and the page last,
         * with fid in between.
         */
        public abstract void requestFoundDatas(int uid,int page);
    }

    interface Model extends BaseModel{
        Observable<List<SearchBean>> requestFoundDatas(int uid,int page);
    }

    interface View extends BaseView{
        /**
         * Gets the unwrapped search list from the Model.
         */
        void requestFoundDatasSuccess(List<SearchBean> searchBeens);
    }
}
