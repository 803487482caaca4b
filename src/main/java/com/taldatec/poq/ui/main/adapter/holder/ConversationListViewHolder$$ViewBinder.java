/*
 * Connects a ConversationListViewHolder's avatar, name, time, message and unreadMsg fields to the
 * views with ids avatar, name, time, message and unread_msg, then nulls all five on unbind. Each
 * string names the field in the error raised when a required view is missing, and castView
 * converts each found view to its field's type.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class ConversationListViewHolder$$ViewBinder<T extends ConversationListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.unread_msg, "field 'unreadMsg'");
    target.unreadMsg = finder.castView(view, R.id.unread_msg, "field 'unreadMsg'");
  }

  /**
   * Clears every bound view so no references outlive the binding.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.message = null;
    target.unreadMsg = null;
  }
}
