/*
 * Connects VoiceMixtureActivity's @Bind fields to the views of its layout for ButterKnife. bind
 * looks up each id in source and casts the view to the field's type, and unbind clears the same
 * thirteen fields so the activity holds no views after teardown. The ids and field names here must
 * stay in step with the annotations in VoiceMixtureActivity; renaming either side breaks binding.
 */
package com.taldatec.poq.ui.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VoiceMixtureActivity$$ViewBinder<T extends com.taldatec.poq.ui.camera.VoiceMixtureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error; the same pattern repeats for each field below.
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.player_view, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.rv_voice_category, "field 'mRvVoiceCategory'");
    target.mRvVoiceCategory = finder.castView(view, R.id.rv_voice_category, "field 'mRvVoiceCategory'");
    view = finder.findRequiredView(source, R.id.rv_voice_item, "field 'mRvItem'");
    target.mRvItem = finder.castView(view, R.id.rv_voice_item, "field 'mRvItem'");
    view = finder.findRequiredView(source, R.id.rl, "field 'mRlRecyclerViewLayout'");
    target.mRlRecyclerViewLayout = finder.castView(view, R.id.rl, "field 'mRlRecyclerViewLayout'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'mRlAdd'");
    target.mRlAdd = finder.castView(view, R.id.rl_add, "field 'mRlAdd'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'");
    view = finder.findRequiredView(source, R.id.iv_video_play, "field 'mIvVideoPlay'");
    target.mIvVideoPlay = finder.castView(view, R.id.iv_video_play, "field 'mIvVideoPlay'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'mRlVideoPlayer'");
    target.mRlVideoPlayer = finder.castView(view, R.id.rl_video, "field 'mRlVideoPlayer'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.iv_btn_cancel, "field 'mIvBtnCancle'");
    target.mIvBtnCancle = finder.castView(view, R.id.iv_btn_cancel, "field 'mIvBtnCancle'");
    // The id grain_seek is bound to progressBar, so here the field name and the id differ.
    view = finder.findRequiredView(source, R.id.grain_seek, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.grain_seek, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.btn_revoke, "field 'mBtnRevoke'");
    target.mBtnRevoke = finder.castView(view, R.id.btn_revoke, "field 'mBtnRevoke'");
    view = finder.findRequiredView(source, R.id.tv_save_send, "field 'saveTv'");
    target.saveTv = finder.castView(view, R.id.tv_save_send, "field 'saveTv'");
  }

  /**
   * Must clear exactly the fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.playerView = null;
    target.mRvVoiceCategory = null;
    target.mRvItem = null;
    target.mRlRecyclerViewLayout = null;
    target.mRlAdd = null;
    target.mBtnAdd = null;
    target.mIvVideoPlay = null;
    target.mRlVideoPlayer = null;
    target.mIvBack = null;
    target.mIvBtnCancle = null;
    target.progressBar = null;
    target.mBtnRevoke = null;
    target.saveTv = null;
  }
}
