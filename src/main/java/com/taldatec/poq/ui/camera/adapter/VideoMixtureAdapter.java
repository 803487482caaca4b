/*
 * Lists mixture clips, where the last entry acts as an add button rather than a clip. A tap on the
 * last position calls onAddClick. A tap elsewhere reports the clip to the listener and then marks
 * it as the only chosen clip through selectItem. clearSelection unsets every clip's choose flag,
 * and the flags live on the beans in the list the caller supplied.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoMixtureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction:视频混剪
 */

public class VideoMixtureAdapter extends RecyclerView.Adapter<VideoMixtureVideoViewHolder> {

    private List<VideoMixtureBean> items = new ArrayList<>();
    private VideoMixtureItemListener listener;

    public VideoMixtureAdapter(List<VideoMixtureBean> items) {
        // Keeps the caller's list reference, so later changes to that list show up after a notify
        // call.
        this.items = items;
    }

    @Override
    public VideoMixtureVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VideoMixtureVideoViewHolder(inflater.inflate(R.layout.video_mixture_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoMixtureVideoViewHolder holder, final int position) {
        final VideoMixtureBean item = items.get(position);
        holder.bindVideo(position, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // With no listener set, taps neither report anything nor change the selection.
                    if (position == items.size() - 1) {
                        listener.onAddClick();
                    } else {
                        listener.onItemClick(item, position);
                        selectItem(position);
                    }
                }
            }
        });
    }

    private void selectItem(int position) {
        // Stops before the last entry, so the add slot's flag is never touched. For example, with
        // 4 entries and position 1, entries 0 to 2 get false, true and false.
        for (int i = 0; i < items.size()-1; i++) {
            items.get(i).setChoose(i == position);
        }
        notifyDataSetChanged();
    }
    public void clearSelection() {
        // Uses the same bound as selectItem, leaving the last entry untouched. An empty or
        // one-entry list changes nothing but is still refreshed.
        for (int i = 0; i < items.size()-1; i++) {
            items.get(i).setChoose(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(VideoMixtureItemListener listener) {
        this.listener = listener;
    }

    public interface VideoMixtureItemListener {
        void onItemClick(VideoMixtureBean item, int position);

        void onAddClick();
    }
}
