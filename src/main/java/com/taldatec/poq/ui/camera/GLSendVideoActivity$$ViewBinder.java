/*
 * Copies views found by resource id in the given source into the fields of a GLSendVideoActivity,
 * and clears them again. bind asks the ButterKnife finder for each view in a fixed order.
 * findRequiredView throws as soon as an id has no view, and castView throws when the view does not
 * fit the field's declared type, so one bad entry stops the whole binding. unbind nulls the same
 * set of fields, so bind, unbind and the activity's @Bind fields have to list the same names.
 */
package com.taldatec.poq.ui.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

/**
 * T is bounded by the activity, so the binder accepts it or any subclass. Because it writes
 * target.field directly, every bound field in the activity must stay non-private and visible from
 * this package.
 */
public class GLSendVideoActivity$$ViewBinder<T extends com.taldatec.poq.ui.camera.GLSendVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View holds each lookup result in turn. It is only a scratch variable; the stored
    // field, not this local, keeps the reference.
    View view;
    // The quoted text is not looked up anywhere. The finder only places it in the exception
    // message, so it names the field that this id feeds.
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.player_view, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.quitBtn, "field 'quitBtn'");
    target.quitBtn = finder.castView(view, R.id.quitBtn, "field 'quitBtn'");
    // Resource ids and field names do not always match (but_gesture fills tuYaBtn, but_texiao
    // fills teXiaoBtn). To follow a layout id here, search by the id, not by the field name.
    view = finder.findRequiredView(source, R.id.but_gesture, "field 'tuYaBtn'");
    target.tuYaBtn = finder.castView(view, R.id.but_gesture, "field 'tuYaBtn'");
    view = finder.findRequiredView(source, R.id.but_texiao, "field 'teXiaoBtn'");
    target.teXiaoBtn = finder.castView(view, R.id.but_texiao, "field 'teXiaoBtn'");
    // Fields declared as plain View take the found view as it is. No castView is needed because no
    // narrower type is asked for. The same holds for teXiaoLayout, utilLayout, draftsLayoutl,
    // mixingLayout, filterLayout, filterDone and grainLayout.
    view = finder.findRequiredView(source, R.id.tuya_layout, "field 'tuYaLayout'");
    target.tuYaLayout = view;
    view = finder.findRequiredView(source, R.id.texiao_layout, "field 'teXiaoLayout'");
    target.teXiaoLayout = view;
    view = finder.findRequiredView(source, R.id.ll_util, "field 'utilLayout'");
    target.utilLayout = view;
    view = finder.findRequiredView(source, R.id.tuya_view, "field 'tuyaView'");
    target.tuyaView = finder.castView(view, R.id.tuya_view, "field 'tuyaView'");
    // colorPickerView and tuyaView are cast to the activity's own view classes. The layout must
    // therefore place exactly those classes, or subclasses of them, under color_picker and
    // tuya_view.
    view = finder.findRequiredView(source, R.id.color_picker, "field 'colorPickerView'");
    target.colorPickerView = finder.castView(view, R.id.color_picker, "field 'colorPickerView'");
    view = finder.findRequiredView(source, R.id.rg_layout, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg_layout, "field 'rg'");
    view = finder.findRequiredView(source, R.id.but_normal, "field 'rbNormal'");
    target.rbNormal = finder.castView(view, R.id.but_normal, "field 'rbNormal'");
    view = finder.findRequiredView(source, R.id.but_slow, "field 'rbSlow'");
    target.rbSlow = finder.castView(view, R.id.but_slow, "field 'rbSlow'");
    view = finder.findRequiredView(source, R.id.but_flash, "field 'rbFlash'");
    target.rbFlash = finder.castView(view, R.id.but_flash, "field 'rbFlash'");
    view = finder.findRequiredView(source, R.id.but_back, "field 'rbBack'");
    target.rbBack = finder.castView(view, R.id.but_back, "field 'rbBack'");
    // castView takes its target type from the field being assigned, here a SeekBar. Changing a
    // field's type in the activity therefore changes the check made on this line without any edit
    // here.
    view = finder.findRequiredView(source, R.id.timeline, "field 'timeLineSeek'");
    target.timeLineSeek = finder.castView(view, R.id.timeline, "field 'timeLineSeek'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvMusicName'");
    target.mTvMusicName = finder.castView(view, R.id.tv_music_name, "field 'mTvMusicName'");
    view = finder.findRequiredView(source, R.id.iv_music_cover, "field 'mIVMusicCover'");
    target.mIVMusicCover = finder.castView(view, R.id.iv_music_cover, "field 'mIVMusicCover'");
    view = finder.findRequiredView(source, R.id.et_send_video_title, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.et_send_video_title, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.rl_drafts, "field 'mRlDrafts'");
    target.mRlDrafts = finder.castView(view, R.id.rl_drafts, "field 'mRlDrafts'");
    view = finder.findRequiredView(source, R.id.rl_save, "field 'mRlSave'");
    target.mRlSave = finder.castView(view, R.id.rl_save, "field 'mRlSave'");
    view = finder.findRequiredView(source, R.id.rl_upload, "field 'mRlUpload'");
    target.mRlUpload = finder.castView(view, R.id.rl_upload, "field 'mRlUpload'");
    view = finder.findRequiredView(source, R.id.drafts_layout, "field 'draftsLayoutl'");
    target.draftsLayoutl = view;
    view = finder.findRequiredView(source, R.id.tuya_iv, "field 'tuYaIv'");
    target.tuYaIv = finder.castView(view, R.id.tuya_iv, "field 'tuYaIv'");
    view = finder.findRequiredView(source, R.id.tuya_iv_save, "field 'tuYaIvSave'");
    target.tuYaIvSave = finder.castView(view, R.id.tuya_iv_save, "field 'tuYaIvSave'");
    view = finder.findRequiredView(source, R.id.ib_edit_over, "field 'editOverIb'");
    target.editOverIb = finder.castView(view, R.id.ib_edit_over, "field 'editOverIb'");
    view = finder.findRequiredView(source, R.id.tv_add_topic, "field 'mTvAddTopic'");
    target.mTvAddTopic = finder.castView(view, R.id.tv_add_topic, "field 'mTvAddTopic'");
    view = finder.findRequiredView(source, R.id.tv_at_friend, "field 'mTvAtFriend'");
    target.mTvAtFriend = finder.castView(view, R.id.tv_at_friend, "field 'mTvAtFriend'");
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancalTopic'");
    target.mIvCancalTopic = finder.castView(view, R.id.iv_cancel, "field 'mIvCancalTopic'");
    view = finder.findRequiredView(source, R.id.btn_music_cut, "field 'cutMusicBtn'");
    target.cutMusicBtn = finder.castView(view, R.id.btn_music_cut, "field 'cutMusicBtn'");
    view = finder.findRequiredView(source, R.id.but_music_mixing, "field 'mixIngBtn'");
    target.mixIngBtn = finder.castView(view, R.id.but_music_mixing, "field 'mixIngBtn'");
    view = finder.findRequiredView(source, R.id.music_cut, "field 'musicCutView'");
    target.musicCutView = finder.castView(view, R.id.music_cut, "field 'musicCutView'");
    view = finder.findRequiredView(source, R.id.music_cut_fm, "field 'musicCutIv'");
    target.musicCutIv = finder.castView(view, R.id.music_cut_fm, "field 'musicCutIv'");
    view = finder.findRequiredView(source, R.id.music_done, "field 'musicDone'");
    target.musicDone = finder.castView(view, R.id.music_done, "field 'musicDone'");
    view = finder.findRequiredView(source, R.id.lrc_view, "field 'lrcView'");
    target.lrcView = finder.castView(view, R.id.lrc_view, "field 'lrcView'");
    view = finder.findRequiredView(source, R.id.sb_music_mixing, "field 'musicMixing'");
    target.musicMixing = finder.castView(view, R.id.sb_music_mixing, "field 'musicMixing'");
    view = finder.findRequiredView(source, R.id.mixing_layout, "field 'mixingLayout'");
    target.mixingLayout = view;
    view = finder.findRequiredView(source, R.id.ib_mixing_over, "field 'mixingIB'");
    target.mixingIB = finder.castView(view, R.id.ib_mixing_over, "field 'mixingIB'");
    view = finder.findRequiredView(source, R.id.ll_add_topic, "field 'mLlTopic'");
    target.mLlTopic = finder.castView(view, R.id.ll_add_topic, "field 'mLlTopic'");
    // Both RecyclerView fields are only found and cast in this method: the filter list here and
    // the grain list at grain_recycle_view. The activity sets their layout managers and adapters
    // later.
    view = finder.findRequiredView(source, R.id.filter_recycle_view, "field 'mFilterRecyclerView'");
    target.mFilterRecyclerView = finder.castView(view, R.id.filter_recycle_view, "field 'mFilterRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_filter, "field 'mRlFilter'");
    target.mRlFilter = finder.castView(view, R.id.rl_filter, "field 'mRlFilter'");
    view = finder.findRequiredView(source, R.id.filter_btn, "field 'filterBtn'");
    target.filterBtn = finder.castView(view, R.id.filter_btn, "field 'filterBtn'");
    view = finder.findRequiredView(source, R.id.filter_layout, "field 'filterLayout'");
    target.filterLayout = view;
    view = finder.findRequiredView(source, R.id.filter_done_layout, "field 'filterDone'");
    target.filterDone = view;
    view = finder.findRequiredView(source, R.id.ll_add_video_type, "field 'mLlAddVideoType'");
    target.mLlAddVideoType = finder.castView(view, R.id.ll_add_video_type, "field 'mLlAddVideoType'");
    view = finder.findRequiredView(source, R.id.tv_add_video_type, "field 'mTvAddVideoType'");
    target.mTvAddVideoType = finder.castView(view, R.id.tv_add_video_type, "field 'mTvAddVideoType'");
    view = finder.findRequiredView(source, R.id.iv_video_type_cancle, "field 'mIvAddVideoTypeCancle'");
    target.mIvAddVideoTypeCancle = finder.castView(view, R.id.iv_video_type_cancle, "field 'mIvAddVideoTypeCancle'");
    view = finder.findRequiredView(source, R.id.tv_save_play, "field 'saveTv'");
    target.saveTv = finder.castView(view, R.id.tv_save_play, "field 'saveTv'");
    view = finder.findRequiredView(source, R.id.clean_all_tv, "field 'cleanAll'");
    target.cleanAll = finder.castView(view, R.id.clean_all_tv, "field 'cleanAll'");
    view = finder.findRequiredView(source, R.id.tv_save_send, "field 'saveSendTv'");
    target.saveSendTv = finder.castView(view, R.id.tv_save_send, "field 'saveSendTv'");
    view = finder.findRequiredView(source, R.id.btn_start_play, "field 'startPlay'");
    target.startPlay = finder.castView(view, R.id.btn_start_play, "field 'startPlay'");
    view = finder.findRequiredView(source, R.id.btn_revoke, "field 'revokeIv'");
    target.revokeIv = finder.castView(view, R.id.btn_revoke, "field 'revokeIv'");
    // buts_layout and top_layout are cast to RelativeLayout, so the layout must keep those ids on
    // RelativeLayout containers. The activity's onPause later checks grainTopLayout's visibility
    // to decide whether to skip pausing the player.
    view = finder.findRequiredView(source, R.id.buts_layout, "field 'grainButLayout'");
    target.grainButLayout = finder.castView(view, R.id.buts_layout, "field 'grainButLayout'");
    view = finder.findRequiredView(source, R.id.grain_recycle_view, "field 'grainRecycleView'");
    target.grainRecycleView = finder.castView(view, R.id.grain_recycle_view, "field 'grainRecycleView'");
    view = finder.findRequiredView(source, R.id.grain_layout, "field 'grainLayout'");
    target.grainLayout = view;
    view = finder.findRequiredView(source, R.id.top_layout, "field 'grainTopLayout'");
    target.grainTopLayout = finder.castView(view, R.id.top_layout, "field 'grainTopLayout'");
    // grain_seek feeds progressBar, which is a MyVideoProgressBar and not a plain progress widget.
    // The cast throws if the layout puts a view of any other class under that id.
    view = finder.findRequiredView(source, R.id.grain_seek, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.grain_seek, "field 'progressBar'");
    // This is the last lookup. A new binding goes after it, together with a matching null
    // assignment in unbind.
    view = finder.findRequiredView(source, R.id.but_voice_mixture, "field 'mIbVoiceMixture'");
    target.mIbVoiceMixture = finder.castView(view, R.id.but_voice_mixture, "field 'mIbVoiceMixture'");
  }

  @Override
  public void unbind(T target) {
    target.playerView = null;
    target.quitBtn = null;
    target.tuYaBtn = null;
    target.teXiaoBtn = null;
    target.tuYaLayout = null;
    target.teXiaoLayout = null;
    target.utilLayout = null;
    target.tuyaView = null;
    target.colorPickerView = null;
    target.rg = null;
    target.rbNormal = null;
    target.rbSlow = null;
    target.rbFlash = null;
    target.rbBack = null;
    target.timeLineSeek = null;
    target.mTvMusicName = null;
    target.mIVMusicCover = null;
    target.mEditText = null;
    target.mRlDrafts = null;
    target.mRlSave = null;
    target.mRlUpload = null;
    target.draftsLayoutl = null;
    target.tuYaIv = null;
    target.tuYaIvSave = null;
    target.editOverIb = null;
    target.mTvAddTopic = null;
    target.mTvAtFriend = null;
    target.mIvCancalTopic = null;
    target.cutMusicBtn = null;
    target.mixIngBtn = null;
    target.musicCutView = null;
    target.musicCutIv = null;
    target.musicDone = null;
    target.lrcView = null;
    target.musicMixing = null;
    target.mixingLayout = null;
    target.mixingIB = null;
    target.mLlTopic = null;
    target.mFilterRecyclerView = null;
    target.mRlFilter = null;
    target.filterBtn = null;
    target.filterLayout = null;
    target.filterDone = null;
    target.mLlAddVideoType = null;
    target.mTvAddVideoType = null;
    target.mIvAddVideoTypeCancle = null;
    target.saveTv = null;
    target.cleanAll = null;
    target.saveSendTv = null;
    target.startPlay = null;
    target.revokeIv = null;
    target.grainButLayout = null;
    target.grainRecycleView = null;
    target.grainLayout = null;
    target.grainTopLayout = null;
    target.progressBar = null;
    target.mIbVoiceMixture = null;
  }
}
