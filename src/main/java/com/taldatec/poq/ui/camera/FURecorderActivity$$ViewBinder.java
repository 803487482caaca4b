/*
 * Binds the recorder screen's views into the fields of a FURecorderActivity through ButterKnife
 * and clears them again. bind looks up each layout id in source through the finder, casts the view
 * to the type of the field it is assigned to and stores it on the target. unbind sets the same
 * fields back to null in the same order. The two methods must match the @Bind annotations in the
 * activity, field for field. After unbind each field is null, which is why several of the
 * activity's delayed callbacks check a view for null before using it.
 */
package com.taldatec.poq.ui.camera;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;
import com.taldatec.poq.ui.camera.view.CameraView;
import com.taldatec.poq.ui.camera.view.LrcView;
import com.taldatec.poq.ui.camera.view.MyMusicCutView;
import com.taldatec.poq.ui.camera.view.MySeekBar;
import com.taldatec.poq.ui.camera.view.TouchPreview;
import com.taldatec.poq.ui.camera.view.VideoRectProgressView;
import com.taldatec.poq.view.VideoFocusView;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The type parameter is bounded by FURecorderActivity, so this binder accepts that activity or any
 * subclass of it. It writes straight into the target's fields, which is possible only because
 * those fields are not private and live in this same package.
 */
public class FURecorderActivity$$ViewBinder<T extends FURecorderActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a missing id makes binding fail with an exception
     * whose text includes the quoted description, such as "field 'touchPreview'". castView then
     * checks the view against the expected type and reports the same description on a mismatch. A
     * failure stops binding at that line, and the fields already assigned above it stay set.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView is generic, and its return type is inferred from the field on the left. The id
        // passed to castView is used only in its error text. The view that is stored is the one
        // findRequiredView found, so both ids on a line must be kept equal when it is edited.
        target.touchPreview = finder.castView(finder.findRequiredView(source, R.id.touch_per_view, "field 'touchPreview'"), R.id.touch_per_view, "field 'touchPreview'");
        target.cameraView = finder.castView(finder.findRequiredView(source, R.id.gl_face_view, "field 'cameraView'"), R.id.gl_face_view, "field 'cameraView'");
        target.progressView = finder.castView(finder.findRequiredView(source, R.id.progress_view, "field 'progressView'"), R.id.progress_view, "field 'progressView'");
        target.quitBtn = finder.castView(finder.findRequiredView(source, R.id.quitBtn, "field 'quitBtn'"), R.id.quitBtn, "field 'quitBtn'");
        target.rg = finder.castView(finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
        target.muchSlowBut = finder.castView(finder.findRequiredView(source, R.id.but_much_slow, "field 'muchSlowBut'"), R.id.but_much_slow, "field 'muchSlowBut'");
        target.slowBut = finder.castView(finder.findRequiredView(source, R.id.but_slow, "field 'slowBut'"), R.id.but_slow, "field 'slowBut'");
        target.normalBut = finder.castView(finder.findRequiredView(source, R.id.but_normal, "field 'normalBut'"), R.id.but_normal, "field 'normalBut'");
        target.fastBut = finder.castView(finder.findRequiredView(source, R.id.but_fast, "field 'fastBut'"), R.id.but_fast, "field 'fastBut'");
        target.muchFastBut = finder.castView(finder.findRequiredView(source, R.id.but_much_fast, "field 'muchFastBut'"), R.id.but_much_fast, "field 'muchFastBut'");
        // The tool buttons from here on are declared as ImageButton in the activity. A layout
        // change that turns one of them into another widget type would fail in castView at bind
        // time, not at compile time.
        target.cameraSwitchBtn = finder.castView(finder.findRequiredView(source, R.id.btn_camera_switch, "field 'cameraSwitchBtn'"), R.id.btn_camera_switch, "field 'cameraSwitchBtn'");
        target.cameraFlash = finder.castView(finder.findRequiredView(source, R.id.but_camera_flash, "field 'cameraFlash'"), R.id.but_camera_flash, "field 'cameraFlash'");
        target.musicCutBtn = finder.castView(finder.findRequiredView(source, R.id.btn_music_cut, "field 'musicCutBtn'"), R.id.btn_music_cut, "field 'musicCutBtn'");
        target.beautySwitchBtn = finder.castView(finder.findRequiredView(source, R.id.btn_beauty_switch, "field 'beautySwitchBtn'"), R.id.btn_beauty_switch, "field 'beautySwitchBtn'");
        target.filterSwitchBtn = finder.castView(finder.findRequiredView(source, R.id.btn_choose_filter, "field 'filterSwitchBtn'"), R.id.btn_choose_filter, "field 'filterSwitchBtn'");
        target.effectSwitchBtn = finder.castView(finder.findRequiredView(source, R.id.btn_effect_switch, "field 'effectSwitchBtn'"), R.id.btn_effect_switch, "field 'effectSwitchBtn'");
        target.timerOffBtn = finder.castView(finder.findRequiredView(source, R.id.btn_timer_off, "field 'timerOffBtn'"), R.id.btn_timer_off, "field 'timerOffBtn'");
        target.deleteVideoBtn = finder.castView(finder.findRequiredView(source, R.id.btn_delete_video, "field 'deleteVideoBtn'"), R.id.btn_delete_video, "field 'deleteVideoBtn'");
        target.musicCutView = finder.castView(finder.findRequiredView(source, R.id.music_cut, "field 'musicCutView'"), R.id.music_cut, "field 'musicCutView'");
        target.musicCutIv = finder.castView(finder.findRequiredView(source, R.id.music_cut_fm, "field 'musicCutIv'"), R.id.music_cut_fm, "field 'musicCutIv'");
        target.musicDone = finder.castView(finder.findRequiredView(source, R.id.music_done, "field 'musicDone'"), R.id.music_done, "field 'musicDone'");
        target.lrcView = finder.castView(finder.findRequiredView(source, R.id.lrc_view, "field 'lrcView'"), R.id.lrc_view, "field 'lrcView'");
        // filterDoneLayout is declared as a plain View, so the found view is stored without
        // castView. effectLayout, cameraPause, beautyLayout and blurLayout are bound the same way
        // further down.
        target.filterDoneLayout = finder.findRequiredView(source, R.id.filter_done_layout, "field 'filterDoneLayout'");
        target.filterDone = finder.castView(finder.findRequiredView(source, R.id.filter_done, "field 'filterDone'"), R.id.filter_done, "field 'filterDone'");
        target.mFilterRecyclerView = finder.castView(finder.findRequiredView(source, R.id.filter_recycle_view, "field 'mFilterRecyclerView'"), R.id.filter_recycle_view, "field 'mFilterRecyclerView'");
        target.effectLayout = finder.findRequiredView(source, R.id.effect_layout, "field 'effectLayout'");
        target.effectViewPage = finder.castView(finder.findRequiredView(source, R.id.moretab_viewPager, "field 'effectViewPage'"), R.id.moretab_viewPager, "field 'effectViewPage'");
        target.effectIndicator = finder.castView(finder.findRequiredView(source, R.id.moretab_indicator, "field 'effectIndicator'"), R.id.moretab_indicator, "field 'effectIndicator'");
        target.cameraPause = finder.findRequiredView(source, R.id.camera_pause, "field 'cameraPause'");
        target.filterTv = finder.castView(finder.findRequiredView(source, R.id.tv_filter, "field 'filterTv'"), R.id.tv_filter, "field 'filterTv'");
        target.timeTv = finder.castView(finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'"), R.id.time_tv, "field 'timeTv'");
        target.nextBtn = finder.castView(finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn'"), R.id.next_btn, "field 'nextBtn'");
        target.beautyLayout = finder.findRequiredView(source, R.id.main_bottom, "field 'beautyLayout'");
        target.levelSeekBar = finder.castView(finder.findRequiredView(source, R.id.level_seekbar, "field 'levelSeekBar'"), R.id.level_seekbar, "field 'levelSeekBar'");
        target.blurLayout = finder.findRequiredView(source, R.id.blur_level_select_block, "field 'blurLayout'");
        target.rgBeauty = finder.castView(finder.findRequiredView(source, R.id.rg_beauty, "field 'rgBeauty'"), R.id.rg_beauty, "field 'rgBeauty'");
        // The seven blur level views are bound one per field here. The activity then puts them
        // into an array by field name, index 0 to 6, so each line must pair a field with its own
        // level id.
        target.blurLevel0 = finder.castView(finder.findRequiredView(source, R.id.blur_level0, "field 'blurLevel0'"), R.id.blur_level0, "field 'blurLevel0'");
        target.blurLevel1 = finder.castView(finder.findRequiredView(source, R.id.blur_level1, "field 'blurLevel1'"), R.id.blur_level1, "field 'blurLevel1'");
        target.blurLevel2 = finder.castView(finder.findRequiredView(source, R.id.blur_level2, "field 'blurLevel2'"), R.id.blur_level2, "field 'blurLevel2'");
        target.blurLevel3 = finder.castView(finder.findRequiredView(source, R.id.blur_level3, "field 'blurLevel3'"), R.id.blur_level3, "field 'blurLevel3'");
        target.blurLevel4 = finder.castView(finder.findRequiredView(source, R.id.blur_level4, "field 'blurLevel4'"), R.id.blur_level4, "field 'blurLevel4'");
        target.blurLevel5 = finder.castView(finder.findRequiredView(source, R.id.blur_level5, "field 'blurLevel5'"), R.id.blur_level5, "field 'blurLevel5'");
        target.blurLevel6 = finder.castView(finder.findRequiredView(source, R.id.blur_level6, "field 'blurLevel6'"), R.id.blur_level6, "field 'blurLevel6'");
        target.time_tip = finder.castView(finder.findRequiredView(source, R.id.time_tip, "field 'time_tip'"), R.id.time_tip, "field 'time_tip'");
        target.mIvCrameRecoder = finder.castView(finder.findRequiredView(source, R.id.iv_crame_recoder, "field 'mIvCrameRecoder'"), R.id.iv_crame_recoder, "field 'mIvCrameRecoder'");
        target.videoFocusView = finder.castView(finder.findRequiredView(source, R.id.video_focus_view, "field 'videoFocusView'"), R.id.video_focus_view, "field 'videoFocusView'");
        target.startTipIv = finder.castView(finder.findRequiredView(source, R.id.start_tip_iv, "field 'startTipIv'"), R.id.start_tip_iv, "field 'startTipIv'");
        target.pauseTipIv = finder.castView(finder.findRequiredView(source, R.id.pause_tip_iv, "field 'pauseTipIv'"), R.id.pause_tip_iv, "field 'pauseTipIv'");
        target.speedTipIv = finder.castView(finder.findRequiredView(source, R.id.speed_tip_iv, "field 'speedTipIv'"), R.id.speed_tip_iv, "field 'speedTipIv'");
        target.completeTipIv = finder.castView(finder.findRequiredView(source, R.id.complete_tip_iv, "field 'completeTipIv'"), R.id.complete_tip_iv, "field 'completeTipIv'");
        target.changeTipIv = finder.castView(finder.findRequiredView(source, R.id.change_tip_iv, "field 'changeTipIv'"), R.id.change_tip_iv, "field 'changeTipIv'");
        target.everywhereTipIv = finder.castView(finder.findRequiredView(source, R.id.everywhere_tip_iv, "field 'everywhereTipIv'"), R.id.everywhere_tip_iv, "field 'everywhereTipIv'");
        target.setCountTime = finder.castView(finder.findRequiredView(source, R.id.set_count_time, "field 'setCountTime'"), R.id.set_count_time, "field 'setCountTime'");
        target.closeTime = finder.castView(finder.findRequiredView(source, R.id.close_time, "field 'closeTime'"), R.id.close_time, "field 'closeTime'");
        // seekBar is the activity's MySeekBar, which sets the countdown stop point. It is a
        // separate widget from levelSeekBar, the DiscreteSeekBar bound above for beauty levels.
        target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seekbar, "field 'seekBar'"), R.id.seekbar, "field 'seekBar'");
        target.countdownRecord = finder.castView(finder.findRequiredView(source, R.id.countdown_record, "field 'countdownRecord'"), R.id.countdown_record, "field 'countdownRecord'");
    }

    /**
     * Nulls every field that bind assigned, so the target no longer holds its views after
     * unbinding. A field added to bind but left out here would keep its view reachable from the
     * target.
     */
    @Override
    public void unbind(T target) {
        target.touchPreview = null;
        target.cameraView = null;
        target.progressView = null;
        target.quitBtn = null;
        target.rg = null;
        target.muchSlowBut = null;
        target.slowBut = null;
        target.normalBut = null;
        target.fastBut = null;
        target.muchFastBut = null;
        target.cameraSwitchBtn = null;
        target.cameraFlash = null;
        target.musicCutBtn = null;
        target.beautySwitchBtn = null;
        target.filterSwitchBtn = null;
        target.effectSwitchBtn = null;
        target.timerOffBtn = null;
        target.deleteVideoBtn = null;
        target.musicCutView = null;
        target.musicCutIv = null;
        target.musicDone = null;
        target.lrcView = null;
        target.filterDoneLayout = null;
        target.filterDone = null;
        target.mFilterRecyclerView = null;
        target.effectLayout = null;
        target.effectViewPage = null;
        target.effectIndicator = null;
        target.cameraPause = null;
        target.filterTv = null;
        target.timeTv = null;
        target.nextBtn = null;
        target.beautyLayout = null;
        target.levelSeekBar = null;
        target.blurLayout = null;
        target.rgBeauty = null;
        target.blurLevel0 = null;
        target.blurLevel1 = null;
        target.blurLevel2 = null;
        target.blurLevel3 = null;
        target.blurLevel4 = null;
        target.blurLevel5 = null;
        target.blurLevel6 = null;
        target.time_tip = null;
        target.mIvCrameRecoder = null;
        target.videoFocusView = null;
        target.startTipIv = null;
        target.pauseTipIv = null;
        target.speedTipIv = null;
        target.completeTipIv = null;
        target.changeTipIv = null;
        target.everywhereTipIv = null;
        target.setCountTime = null;
        target.closeTime = null;
        target.seekBar = null;
        target.countdownRecord = null;
    }
}
