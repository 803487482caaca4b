/*
 * Serves a pager from a fixed list of fragments and a parallel list of titles; position i shows
 * fragmentList[i] titled mTitles[i].
 */
package com.jaydenxiao.common.base;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Pages of fragments with their titles; getTabView gives the title view of a tab.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private Activity activity;
    private List<Fragment> fragmentList;
    private List<String> mTitles;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> mTitles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.mTitles = mTitles;
    }

    public BaseFragmentAdapter(Activity activity, FragmentManager fm, List<Fragment> fragmentList, List<String> mTitles) {
        this(fm, fragmentList, mTitles);
        // Only this constructor sets the activity, which getTabView needs as the TextView's
        // context.
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, not the titles.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title list every page title is empty; a title list must have an entry for each
        // fragment position.
        return mTitles != null ? mTitles.get(position) : "";
    }

    public View getTabView(int position) {
        TextView title = new TextView(activity);
        title.setText(getPageTitle(position));
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        return title;
    }
}
