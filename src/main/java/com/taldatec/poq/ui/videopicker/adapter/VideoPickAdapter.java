/*
 * Grid adapter that renders VideoFile items through VideoPickViewHolder and reports taps to one
 * optional listener. It keeps the list it is given rather than a copy, so the owner's additions
 * and removals appear after a notify call. RecyclerView's create and bind callbacks delegate to
 * typed helpers that cast the holder to BaseViewHolder<VideoFile>.
 */
package com.taldatec.poq.ui.videopicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoFile;

import java.util.ArrayList;
import java.util.List;

public class VideoPickAdapter extends RecyclerView.Adapter {

    private List<VideoFile> videos = new ArrayList<>();
    private OnVideoClickListener listener;

    public VideoPickAdapter(List<VideoFile> videos) {
        // Replaces the default empty list with the caller's reference.
        this.videos = videos;
    }

    public BaseViewHolder<VideoFile> createVideoViewHolder(ViewGroup parent, int viewType) {
        return new VideoPickViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_video_pick, parent, false));
    }

    public void bindViewHolder(BaseViewHolder<VideoFile> myViewHolder, final int position) {
        myViewHolder.onBind(position, videos.get(position));
        // The item is looked up at tap time using the position captured at bind time.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps do nothing.
                if(listener!=null){
                    listener.onVideoClick(videos.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((BaseViewHolder<VideoFile>) holder, position);
    }

    public interface OnVideoClickListener{
        void onVideoClick(VideoFile videoFile);
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }
}
