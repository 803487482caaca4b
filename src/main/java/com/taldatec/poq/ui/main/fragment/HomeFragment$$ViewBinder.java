/*
 * Finds the tab layout, the pager and three divider lines of the home fragment by id, and assigns
 * them to its fields; findRequiredView fails when any id is missing. unbind sets all five fields
 * back to null, so the fragment holds no views once they are released.
 */
package com.taldatec.poq.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
        // The three line fields are plain View fields, so these views are stored directly without
        // a cast.
        target.mLine1 = view;
        view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
        target.mLine2 = view;
        view = finder.findRequiredView(source, R.id.line3, "field 'mLine3'");
        target.mLine3 = view;
    }

    @Override
    public void unbind(T target) {
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mLine1 = null;
        target.mLine2 = null;
        target.mLine3 = null;
    }
}
