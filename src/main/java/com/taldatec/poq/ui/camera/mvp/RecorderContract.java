/*
 * Declares the view, model and presenter types of the recording screen. The presenter receives the
 * user's choices (filter, effect, beauty levels, camera switch) and the view shows the results,
 * while the model fetches the avatar list whose type the view's effect panel takes.
 */
package com.taldatec.poq.ui.camera.mvp;

import android.app.Activity;
import android.view.animation.Animation;

import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.base.BaseView;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.taldatec.poq.bean.AvatarListBean;
import com.taldatec.poq.bean.LrcInfo;
import com.taldatec.poq.ui.camera.adapter.FilterAdapter;
import com.taldatec.poq.ui.camera.view.CameraView;

import rx.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Contract of the recording screen: camera preview, beauty and effect panels, music with lyrics
 * and the segment progress bar.
 */
public interface RecorderContract {

    interface View extends BaseView {
        void changeTrackingStatus(int status);

        /**
         * Two overloads: a cover from a URL string or from the Integer drawable.
         */
        void loadMusicCover(String url);

        void loadMusicCover(Integer drawable);

        void initProgressData(LinkedList<Long> videoTime);

        void addLastRecordTime(long lastRecordTime);

        void updateRecordProgress(int proTimeMs);

        void initLrcView(LrcInfo lrcInfo);

        void lrcViewUpdate(int index);

        /**
         * Unlike the edit screen's initCutMusicView, this one takes no audio length.
         */
        void initCutMusicView(long startTimeMs, String path, LrcInfo lrcInfo);

        void showFilterView(FilterAdapter filterAdapter);

        /**
         * Takes the same AvatarListBean type that the model's getAvatarList delivers, as an
         * ArrayList.
         */
        void initEffectView(ArrayList<AvatarListBean> avatarList);

        void showBlurView();

        void showWhiten();

        void showRuddy();

        void showThinFace();

        void showBigEye();

        void nextOrDelButShow(boolean show);

        void gotoSendActivity();

        void timeOffUpdate(Animation animation, String content);

        void timeOffDown(boolean isRecord);

        void showCameraFlash(boolean isBackCamera, boolean flashOn);

        void setTouchViewRecorderStart();

        void lineMove();
    }

    interface Model extends BaseModel {
        Observable<BaseRespose<List<AvatarListBean>>> getAvatarList();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Gets the Activity and the CameraView for the GL surface.
         */
        public abstract void initGlSurface(Activity activity, CameraView cameraView);

        public abstract void onEffectItemSelected(String effectName, String effectType, int effectInside);

        public abstract void onFilterSelected(String filterName);

        public abstract void onBlurLevelSelected(int level);

        /**
         * Colour, cheek, eye and ruddy levels come as a progress out of max; blur comes as a
         * single level.
         */
        public abstract void onColorLevelSelected(int progress, int max);

        public abstract void onCheekThinSelected(int progress, int max);

        public abstract void onEnlargeEyeSelected(int progress, int max);

        public abstract void onRuddySelected(int progress, int max);

        public abstract void onCameraChange();

        public abstract void getAvatarList();
    }
}
