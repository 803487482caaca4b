/*
 * Supplies an indicator view pager with one tab and one EffectFragment for each avatar group. Each
 * tab gets an equal share of the screen width and the same default image. Each page fragment
 * receives the group's id, type and outside value as arguments.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.AvatarListBean;
import com.taldatec.poq.ui.camera.fragment.EffectFragment;

import java.util.ArrayList;

public class EffectPagerAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {
    ArrayList<AvatarListBean> avatars;

    public EffectPagerAdapter(FragmentManager fm, ArrayList<AvatarListBean> avatars) {
        super(fm);
        this.avatars = avatars;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return avatars == null ? 0 : avatars.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_effect, container, false);
        }
        // Tabs split the screen width evenly; 1080 px over 4 groups gives 270 px per tab.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(container.getContext()) / avatars.size(), LinearLayout.LayoutParams.MATCH_PARENT));
        ImageView effectTabIv = (ImageView)convertView.findViewById(R.id.iv_effect_tab);
        // Every tab shows default_avatar, whatever its position.
        effectTabIv.setImageResource(R.mipmap.default_avatar);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is built on each request and carries the group's fields under the keys
        // avatarId, avatarType and outside.
        EffectFragment fragment = new EffectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("avatarId",avatars.get(position).getId());
        bundle.putString("avatarType",avatars.get(position).getType());
        bundle.putInt("outside",avatars.get(position).getOutside());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {// 返回POSITION_NONE，数据变化时页面会重新创建
        return PagerAdapter.POSITION_NONE;

    }
}
