/*
 * Fills the seven view fields of a NewMessageAdapter.ViewHolder by looking each one up by id in
 * the given source, and clears all of them again on unbind.
 */
package com.taldatec.poq.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taldatec.poq.R;

public class NewMessageAdapter$ViewHolder$$ViewBinder<T extends NewMessageAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the field name as text for its error when the id is absent from the
    // source; castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.official_logo, "field 'officialLogo'");
    target.officialLogo = finder.castView(view, R.id.official_logo, "field 'officialLogo'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.message_title, "field 'messageTitle'");
    target.messageTitle = finder.castView(view, R.id.message_title, "field 'messageTitle'");
    view = finder.findRequiredView(source, R.id.message_type, "field 'messageType'");
    target.messageType = finder.castView(view, R.id.message_type, "field 'messageType'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
    target.commentContent = finder.castView(view, R.id.comment_content, "field 'commentContent'");
    view = finder.findRequiredView(source, R.id.video_cover, "field 'videoCover'");
    target.videoCover = finder.castView(view, R.id.video_cover, "field 'videoCover'");
    view = finder.findRequiredView(source, R.id.like, "field 'like'");
    target.like = finder.castView(view, R.id.like, "field 'like'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder no longer refers to its views; bind must run again before any field
    // is used.
    target.officialLogo = null;
    target.avatar = null;
    target.messageTitle = null;
    target.messageType = null;
    target.commentContent = null;
    target.videoCover = null;
    target.like = null;
  }
}
