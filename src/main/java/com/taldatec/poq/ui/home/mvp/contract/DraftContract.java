/*
 * Defines the draft screen's MVP roles. The Model reads and deletes drafts stored on the device,
 * and the View receives them as groups, with each inner list being one group of drafts.
 */
package com.taldatec.poq.ui.home.mvp.contract;

import android.content.Context;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.draftsbean.DraftsBean;

import rx.Observable;

import java.util.List;

public interface DraftContract {

    interface Model extends BaseModel {
        Observable<List<List<DraftsBean>>> loadLocalDrafts(Context context);

        /**
         * Deletes the given drafts and then emits the full regrouped set of what remains, so the
         * view can redraw from this one result.
         */
        Observable<List<List<DraftsBean>>> delLocalDraft(List<DraftsBean> beanList, Context context);

    }

    interface View extends BaseView {

        void loadLocalDrafts(List<List<DraftsBean>> list);

        void delDraftSuccess(List<List<DraftsBean>> list);

    }

    abstract static class Presenter extends BasePresenter<View, Model> {

        public abstract void loadLocalDrafts();

        public abstract void delLocaDraft(List<DraftsBean> beanList, Context context);

    }
}
