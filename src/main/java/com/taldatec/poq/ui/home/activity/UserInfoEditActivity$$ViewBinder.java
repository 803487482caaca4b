/*
 * Connects the activity's view fields to the views of its inflated layout through ButterKnife, and
 * releases them again. bind finds each of the seven views by resource id in the source, casts it
 * to the field's type and stores it on the target. unbind sets the same seven fields back to null
 * so the activity stops holding its views.
 */
package com.taldatec.poq.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.SettingItem;

public class UserInfoEditActivity$$ViewBinder<T extends UserInfoEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the given field description when the id is missing from the
        // layout, and castView fails when the view found is not of the field's type, so a layout
        // mismatch shows up here at bind time rather than later as a null field.
        target.mSIRegion = (SettingItem) finder.castView((View) finder.findRequiredView(source, R.id.si_region, "field 'mSIRegion'"),
                R.id.si_region, "field 'mSIRegion'");
        target.mSINickName = (SettingItem) finder.castView((View) finder.findRequiredView(source, R.id.si_nickname, "field 'mSINickName'"),
                R.id.si_nickname, "field 'mSINickName'");
        target.mSISign = (SettingItem) finder.castView((View) finder.findRequiredView(source, R.id.si_sign, "field 'mSISign'"),
                R.id.si_sign, "field 'mSISign'");
        target.mSiId = (SettingItem) finder.castView((View) finder.findRequiredView(source, R.id.si_id, "field 'mSiId'"),
                R.id.si_id, "field 'mSiId'");
        target.mSina = (SettingItem) finder.castView((View) finder.findRequiredView(source, R.id.si_sina, "field 'mSina'"),
                R.id.si_sina, "field 'mSina'");

        target.mNormalTitleBar = (NormalTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'"),
                R.id.titleBar, "field 'mNormalTitleBar'");

        target.mIvUserIcon = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_author_icon, "field 'mIvUserIcon'"),
                R.id.iv_author_icon, "field 'mIvUserIcon'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields that bind sets; a field added to bind but left out here
        // keeps its view referenced after unbind.
        target.mSIRegion = null;
        target.mSINickName = null;
        target.mSISign = null;
        target.mSiId = null;
        target.mSina = null;
        target.mNormalTitleBar = null;
        target.mIvUserIcon = null;
    }
}
