/*
 * Connects a ChatReceiveHolder's timestamp, chatContent and avatar fields to the views with ids
 * timestamp, tv_chatcontent and iv_userhead in the row, then clears all three on unbind. Each
 * string names the field in the error raised when a required view is missing, and castView
 * converts the view to the field's type.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class ChatReceiveHolder$$ViewBinder<T extends ChatReceiveHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timestamp, "field 'timestamp'");
    target.timestamp = finder.castView(view, R.id.timestamp, "field 'timestamp'");
    view = finder.findRequiredView(source, R.id.tv_chatcontent, "field 'chatContent'");
    target.chatContent = finder.castView(view, R.id.tv_chatcontent, "field 'chatContent'");
    view = finder.findRequiredView(source, R.id.iv_userhead, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_userhead, "field 'avatar'");
  }

  /**
   * Nulls the fields so the holder keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.timestamp = null;
    target.chatContent = null;
    target.avatar = null;
  }
}
