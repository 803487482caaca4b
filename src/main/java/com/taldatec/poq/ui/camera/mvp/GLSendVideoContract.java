/*
 * Declares the view, model and presenter types of the edit-and-publish screen; the model's
 * uploadVideo returns an Observable of the server response, and the presenter's uploadVideo takes
 * the same RequestBody.
 */
package com.taldatec.poq.ui.camera.mvp;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.bean.GrainBean;
import com.taldatec.poq.bean.LrcInfo;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.UploadVideo;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.ui.camera.adapter.FilterAdapter;
import com.taldatec.poq.ui.camera.adapter.ParticleAdapter;

import okhttp3.RequestBody;
import rx.Observable;

/**
 * Contract of the edit-and-publish screen: preview with filters and particles, music cut, draft
 * and upload.
 */
public interface GLSendVideoContract {

    /**
     * Filters and particles reach the view as ready-made adapters, music and lyrics as MusicBean
     * and LrcInfo, and drafts as DraftsBean.
     */
    interface View extends BaseView {
        void initCutMusicView(long startAudio, long audioTime, String audioPath, LrcInfo lrcInfo);

        void initLrcView(LrcInfo lrcInfo);

        void setTitleAndTopicTitle(DraftsBean draftsBean);

        void showFilterView(FilterAdapter adapter);

        void changeFilter(String filterName);

        void setPlayerViewFilter();

        void showGrainListView(ParticleAdapter particleAdapter);

        void showGrainProgress(String videoUri, int videoTime);

        void updatePlayerProgress(int progress);

        void showOrHideParticleList(boolean show);

        void addParticles(GrainBean group);

        void revoke(int revokeCount);

        void setDraftClickable(boolean enable);

        void showMusicName(MusicBean music);

        void initLoadBig(boolean loadBig);

        /**
         * Takes BaseRespose without its type parameter, so the UploadVideo data inside is not
         * typed here.
         */
        void uploadVideoSuccess(BaseRespose response);

        void initTimeLineSeek(float duration, int width, int height);

        void forbidUpLoad(boolean forbid);
    }

    /**
     * Implemented by GLSendVideoModel.
     */
    interface Model extends BaseModel {
        Observable<BaseRespose<UploadVideo>> uploadVideo(RequestBody body);
    }

    /**
     * Bound to this contract's View and Model as BasePresenter's two type parameters; uploadVideo
     * is the only operation declared here.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void uploadVideo(RequestBody body);
    }
}
