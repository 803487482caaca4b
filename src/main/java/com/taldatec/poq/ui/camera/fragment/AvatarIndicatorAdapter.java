package com.taldatec.poq.ui.camera.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shizhefei.view.indicator.Indicator;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.AvatarListBean;

import java.util.ArrayList;

/**
 * Gives each sticker group's tab its icon: the group's url while the tab is not selected and its
 * urls (the highlighted icon) once the tab is more than half selected.
 */
public class AvatarIndicatorAdapter implements Indicator.OnTransitionListener {
    private final Context context;
    private ArrayList<AvatarListBean> avatars = new ArrayList<>();

    public AvatarIndicatorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns this adapter, ready to be set as the indicator's transition listener.
     */
    public AvatarIndicatorAdapter setAvatarList(ArrayList<AvatarListBean> avatars) {
        this.avatars = avatars;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (view == null || position >= avatars.size()) {
            return;
        }
        boolean selected = selectPercent > 0.5f;
        // The icon is loaded again only when the tab crosses the half-way mark.
        Object shown = view.getTag(R.id.iv_effect_tab);
        if (shown != null && (Boolean) shown == selected) {
            return;
        }
        view.setTag(R.id.iv_effect_tab, selected);
        AvatarListBean avatar = avatars.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_effect_tab);
        Glide.with(context)
                .load(selected ? avatar.getUrls() : avatar.getUrl())
                .placeholder(R.mipmap.default_avatar)
                .dontAnimate()
                .into(icon);
    }
}
