/*
 * Connects the view fields of an InfoEditActivity to views in a layout source through the
 * ButterKnife finder, and clears them again. bind looks up each id as a required view, so a
 * missing id makes the bind fail instead of leaving a null field. unbind sets every field back to
 * null so the activity's views are not held after teardown. bind has to run before the activity
 * touches any of these fields.
 */
package com.taldatec.poq.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class InfoEditActivity$$ViewBinder<T extends com.taldatec.poq.ui.home.activity.InfoEditActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		// castView converts the found View to the field's declared type; the description string
		// names the field in the error raised for a missing view or a wrong type.
		target.mNormalTitleBar = finder.castView((View)finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'"), R.id.titleBar, "field 'mNormalTitleBar'");
		target.valueEt1 = finder.castView((View)finder.findRequiredView(source, R.id.et_name1, "field 'valueEt1'"), R.id.et_name1, "field 'valueEt1'");
		target.valueEt2 = finder.castView((View)finder.findRequiredView(source, R.id.et_name2, "field 'valueEt2'"), R.id.et_name2, "field 'valueEt2'");
		target.mEtPhoneNumber = finder.castView((View)finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhoneNumber'"), R.id.et_phone, "field 'mEtPhoneNumber'");
		target.textCountTv = finder.castView((View)finder.findRequiredView(source, R.id.tv_text_count, "field 'textCountTv'"), R.id.tv_text_count, "field 'textCountTv'");
		target.mTvCount = finder.castView((View)finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
		target.valueEt = finder.castView((View)finder.findRequiredView(source, R.id.et_name, "field 'valueEt'"), R.id.et_name, "field 'valueEt'");
		// The three layout containers are declared as plain View, so no cast step is needed.
		target.put1Layout = (View)finder.findRequiredView(source, R.id.put1_layout, "field 'put1Layout'");
		target.put2Layout = (View)finder.findRequiredView(source, R.id.put2_layout, "field 'put2Layout'");
		target.put3Layout = (View)finder.findRequiredView(source, R.id.put3_layout, "field 'put3Layout'");
	}

	/**
	 * Nulls the same ten fields that bind assigned.
	 */
	@Override public void unbind(T target) {
		target.mNormalTitleBar = null;
		target.valueEt1 = null;
		target.valueEt2 = null;
		target.mEtPhoneNumber = null;
		target.textCountTv = null;
		target.mTvCount = null;
		target.valueEt = null;
		target.put1Layout = null;
		target.put2Layout = null;
		target.put3Layout = null;
	}
}
