/*
 * Looks up the nineteen views of a music category row by resource id and stores them in the fields
 * of a MusicCategoryAdapter.MusicCategoryViewHolder. These are the row icon plus six slots, and
 * each slot has a label, a hook image and a container. unbind nulls the same nineteen fields. bind
 * must complete before the holder's bindCategories runs, because that method dereferences every
 * one of these fields.
 */
package com.taldatec.poq.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class MusicCategoryAdapter$MusicCategoryViewHolder$$ViewBinder<T extends MusicCategoryAdapter.MusicCategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if an id is missing from the inflated layout, and the quoted field
    // name is used in that error message. castView then casts the result to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
    // icon is the only view here that belongs to the row rather than to a slot.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    // text1, hook1 and container1 make up slot 1. Slots 2 to 6 are bound below as the same triple
    // with their own number.
    view = finder.findRequiredView(source, R.id.hook1, "field 'hook1'");
    target.hook1 = finder.castView(view, R.id.hook1, "field 'hook1'");
    view = finder.findRequiredView(source, R.id.container1, "field 'container1'");
    target.container1 = finder.castView(view, R.id.container1, "field 'container1'");
    // The slots are looked up in the order 1, 4, 2, 5, 3, 6. Each lookup is independent, so the
    // order does not change the result.
    view = finder.findRequiredView(source, R.id.text4, "field 'text4'");
    target.text4 = finder.castView(view, R.id.text4, "field 'text4'");
    view = finder.findRequiredView(source, R.id.hook4, "field 'hook4'");
    target.hook4 = finder.castView(view, R.id.hook4, "field 'hook4'");
    view = finder.findRequiredView(source, R.id.container4, "field 'container4'");
    target.container4 = finder.castView(view, R.id.container4, "field 'container4'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.hook2, "field 'hook2'");
    target.hook2 = finder.castView(view, R.id.hook2, "field 'hook2'");
    view = finder.findRequiredView(source, R.id.container2, "field 'container2'");
    target.container2 = finder.castView(view, R.id.container2, "field 'container2'");
    view = finder.findRequiredView(source, R.id.text5, "field 'text5'");
    target.text5 = finder.castView(view, R.id.text5, "field 'text5'");
    view = finder.findRequiredView(source, R.id.hook5, "field 'hook5'");
    target.hook5 = finder.castView(view, R.id.hook5, "field 'hook5'");
    view = finder.findRequiredView(source, R.id.container5, "field 'container5'");
    target.container5 = finder.castView(view, R.id.container5, "field 'container5'");
    view = finder.findRequiredView(source, R.id.text3, "field 'text3'");
    target.text3 = finder.castView(view, R.id.text3, "field 'text3'");
    view = finder.findRequiredView(source, R.id.hook3, "field 'hook3'");
    target.hook3 = finder.castView(view, R.id.hook3, "field 'hook3'");
    view = finder.findRequiredView(source, R.id.container3, "field 'container3'");
    target.container3 = finder.castView(view, R.id.container3, "field 'container3'");
    view = finder.findRequiredView(source, R.id.text6, "field 'text6'");
    target.text6 = finder.castView(view, R.id.text6, "field 'text6'");
    view = finder.findRequiredView(source, R.id.hook6, "field 'hook6'");
    target.hook6 = finder.castView(view, R.id.hook6, "field 'hook6'");
    view = finder.findRequiredView(source, R.id.container6, "field 'container6'");
    target.container6 = finder.castView(view, R.id.container6, "field 'container6'");
  }

  @Override
  public void unbind(T target) {
    // Clears all nineteen references that bind set, the icon included.
    target.text1 = null;
    target.icon = null;
    target.hook1 = null;
    target.container1 = null;
    target.text4 = null;
    target.hook4 = null;
    target.container4 = null;
    target.text2 = null;
    target.hook2 = null;
    target.container2 = null;
    target.text5 = null;
    target.hook5 = null;
    target.container5 = null;
    target.text3 = null;
    target.hook3 = null;
    target.container3 = null;
    target.text6 = null;
    target.hook6 = null;
    target.container6 = null;
  }
}
