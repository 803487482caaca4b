/*
 * Shows a grid of videos that use one piece of music and opens the video detail list when a cell
 * is tapped. Each cell inflates the music grid layout and hands its VideoBean to
 * VideoListByMusicViewHolder. The tap listener packs the whole list, the tapped position, the page
 * and the type id into a Bundle for NewVideoDetailListActivity. The setters must be called before
 * the user taps, because the listener reads currentPage and typeId only at that moment.
 */
package com.taldatec.poq.ui.found.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.found.adapter.holder.VideoListByMusicViewHolder;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListByMusicAdapter extends RecyclerView.Adapter<BaseViewHolder<VideoBean>> {

    /**
     * The constructor swaps in the caller's list, so items the caller adds show up after the
     * adapter is notified.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private int typeId;
    private int currentPage;

    public VideoListByMusicAdapter(List<VideoBean> videos) {
        this.videos = videos;
    }

    @Override
    public BaseViewHolder<VideoBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_list_by_music_grid_item,
                parent, false);
        return new VideoListByMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<VideoBean> holder, final int position) {
        final VideoBean data = videos.get(position);
        holder.onBind(position, data);
        // A new listener is set on each bind, so the captured position always matches the row's
        // current data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bunde = new Bundle();
                // The value 3 goes under LIST_VIDEO_TYPE, where ChallengeAdapter sends 2 under the
                // same key.
                bunde.putInt("LIST_VIDEO_TYPE", 3);
                bunde.putInt("CURRENT_PATE", currentPage);
                bunde.putInt("CURRENT_POSITION", position);
                bunde.putInt("TYPE_ID", typeId);
                // The cast needs the caller's list to implement Serializable, as ArrayList does;
                // any other List type throws ClassCastException on tap.
                bunde.putSerializable("DATA_LIST", (Serializable) videos);
                ((BaseActivity) holder.itemView.getContext()).startActivity(NewVideoDetailListActivity.class,
                        bunde);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
