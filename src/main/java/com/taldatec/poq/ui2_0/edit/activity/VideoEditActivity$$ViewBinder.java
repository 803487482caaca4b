/*
 * Binds the thirteen views of the video edit screen to the activity's fields by id and casts each
 * one to the field's declared type. Each lookup goes through findRequiredView, so a layout that
 * lacks any of these ids fails during bind. Unbind sets every one of these fields back to null.
 */
package com.taldatec.poq.ui2_0.edit.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;
import com.taldatec.poq.ui.camera.view.PlayerView;
import com.taldatec.poq.ui.main.view.BetterRecyclerView;
import com.taldatec.poq.view.MyVideoProgressBar;

public class VideoEditActivity$$ViewBinder<T extends com.taldatec.poq.ui2_0.edit.activity.VideoEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field name is passed with the id so that a failed lookup or cast can name the
        // field involved.
        target.playerView = (PlayerView) finder.castView(finder.<View>findRequiredView(source, R.id.player_view, "field 'playerView'"), R.id.player_view, "field 'playerView'");
        target.mRvVoiceCategory = (BetterRecyclerView) finder.castView(finder.<View>findRequiredView(source, R.id.rv_voice_category, "field 'mRvVoiceCategory'"), R.id.rv_voice_category, "field 'mRvVoiceCategory'");
        target.mRvItem = (RecyclerView) finder.castView(finder.<View>findRequiredView(source, R.id.rv_voice_item, "field 'mRvItem'"), R.id.rv_voice_item, "field 'mRvItem'");
        // The generic rl id is bound to mRlRecyclerViewLayout, the picker panel that
        // showPickerPanel switches against mRlAdd.
        target.mRlRecyclerViewLayout = (RelativeLayout) finder.castView(finder.<View>findRequiredView(source, R.id.rl, "field 'mRlRecyclerViewLayout'"), R.id.rl, "field 'mRlRecyclerViewLayout'");
        target.mRlAdd = (RelativeLayout) finder.castView(finder.<View>findRequiredView(source, R.id.rl_add, "field 'mRlAdd'"), R.id.rl_add, "field 'mRlAdd'");
        target.mBtnAdd = (Button) finder.castView(finder.<View>findRequiredView(source, R.id.btn_add, "field 'mBtnAdd'"), R.id.btn_add, "field 'mBtnAdd'");
        target.mIvVideoPlay = (ImageView) finder.castView(finder.<View>findRequiredView(source, R.id.iv_video_play, "field 'mIvVideoPlay'"), R.id.iv_video_play, "field 'mIvVideoPlay'");
        target.mRlVideoPlayer = (RelativeLayout) finder.castView(finder.<View>findRequiredView(source, R.id.rl_video, "field 'mRlVideoPlayer'"), R.id.rl_video, "field 'mRlVideoPlayer'");
        target.mIvBack = (ImageView) finder.castView(finder.<View>findRequiredView(source, R.id.iv_back, "field 'mIvBack'"), R.id.iv_back, "field 'mIvBack'");
        target.mIvBtnCancle = (ImageView) finder.castView(finder.<View>findRequiredView(source, R.id.iv_btn_cancel, "field 'mIvBtnCancle'"), R.id.iv_btn_cancel, "field 'mIvBtnCancle'");
        // The grain_seek id is bound to the MyVideoProgressBar that the activity uses as its
        // effect timeline.
        target.progressBar = (MyVideoProgressBar) finder.castView(finder.<View>findRequiredView(source, R.id.grain_seek, "field 'progressBar'"), R.id.grain_seek, "field 'progressBar'");
        target.mBtnRevoke = (ImageView) finder.castView(finder.<View>findRequiredView(source, R.id.btn_revoke, "field 'mBtnRevoke'"), R.id.btn_revoke, "field 'mBtnRevoke'");
        target.saveTv = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.tv_save_send, "field 'saveTv'"), R.id.tv_save_send, "field 'saveTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the activity's hold on the view tree, and each of the thirteen
        // must be cleared to match bind.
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
