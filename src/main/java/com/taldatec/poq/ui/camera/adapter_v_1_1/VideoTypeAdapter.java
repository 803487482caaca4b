/*
 * Subclass of the main-page VideoTypeAdapter that keeps the parent's item binding and adds a click
 * handler that reports the tapped VideoType to a listener set through setListener.
 */
package com.taldatec.poq.ui.camera.adapter_v_1_1;

import android.view.View;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.bean.VideoType;

import java.util.List;

/**
 * The category grid of the discover page used as a picker: a tap reports the category instead of
 * opening its list.
 */
public class VideoTypeAdapter extends com.taldatec.poq.ui.main.adapter_v_1_1.VideoTypeAdapter {
    private final List<VideoType> types;
    private OnTypeClickListener listener;

    public VideoTypeAdapter(List<VideoType> data) {
        super(data);
        // The same list object the parent received, so changes to it are seen by both.
        types = data;
    }

    @Override
    public void bindViewHolder(BaseViewHolder<VideoType> holder, int position) {
        // The parent fills the item first; setting the click listener afterwards replaces any
        // listener on itemView.
        super.bindViewHolder(holder, position);
        final VideoType type = types.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called are dropped.
                if (listener != null) {
                    listener.onTypeClick(type);
                }
            }
        });
    }

    public void setListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTypeClickListener {
        void onTypeClick(VideoType videoType);
    }
}
