/*
 * Defines the MVP contract for the video edit screen. The view is told about playback progress,
 * pause and resume, voice category lists, voice download outcomes and the current sound-effect
 * count. The model supplies voice categories as Rx Observables, and the presenter base binds both
 * and declares the two category fetches.
 */
package com.taldatec.poq.ui2_0.edit.mvp.contract;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.taldatec.poq.bean.VoiceCategory;

import rx.Observable;

import java.io.File;
import java.util.List;

public interface VideoEditContract {

    interface View extends BaseView {

        void updatePlayerProgress(int currentTime);

        void onVideoPause();

        void onVideoResume();

        void getVoicesByCategory(List<VoiceCategory> data);

        void getCategorySuccess(List<VoiceCategory> data);

        void downLoadVoiceSuccess(int poaistion,VoiceCategory voiceCategory ,File file);

        void downLoadVoiceStart();

        void downLoadVoiceError();


        void removeAllMusicEffect();

        /**
         * Called with the loaded video path and its duration in ms once the player has been
         * prepared.
         */
        void showGrainProgress(String path, int duration) ;

        /**
         * Receives the number of sound effects left after each add, undo or clear, so 0 means
         * nothing remains to undo.
         */
        void revoke(int size);
    }


    interface Model extends BaseModel {

        Observable<List<VoiceCategory>> getVoicesByCategory(int type);

        Observable<List<VoiceCategory>> getCategories();
    }


    abstract class Presenter extends BasePresenter<VideoEditContract.View, VideoEditContract.Model> {

        public abstract void getVoicesByCategory(int type);

        public abstract void getCategories();

    }

}
