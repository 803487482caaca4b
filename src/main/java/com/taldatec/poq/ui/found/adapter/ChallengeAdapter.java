/*
 * Shows a grid of challenge videos and opens the video detail list when a cell is tapped. Each
 * cell inflates the challenge grid layout and hands its VideoBean to ChallengeViewHolder for
 * drawing. The tap listener packs the whole list, the tapped position, the current page and the
 * type id into a Bundle for NewVideoDetailListActivity. Callers set the page and type id through
 * the setters; the listener reads those fields at tap time, not at bind time.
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
import com.taldatec.poq.ui.found.adapter.holder.ChallengeViewHolder;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter<BaseViewHolder<VideoBean>> {

    /**
     * The constructor replaces this initial list with the caller's own list, so the adapter and
     * caller share one list.
     */
    private List<VideoBean> videos = new ArrayList<>();
    private int typeId;
    private int currentPage;

    public ChallengeAdapter(List<VideoBean> videos) {
        this.videos = videos;
    }

    @Override
    public BaseViewHolder<VideoBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_challenge_grid_item,
                parent, false);
        return new ChallengeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<VideoBean> holder, final int position) {
        final VideoBean data = videos.get(position);
        holder.onBind(position, data);

        // The returned video is not used here; ChallengeViewHolder reads it again when binding.
        data.getVideo();
        // Position is captured when the row is bound, while currentPage and typeId are read only
        // when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bunde = new Bundle();
                // The value 2 goes under LIST_VIDEO_TYPE, where VideoListByMusicAdapter sends 3
                // under the same key.
                bunde.putInt("LIST_VIDEO_TYPE", 2);
                bunde.putInt("CURRENT_PATE", currentPage);
                bunde.putInt("CURRENT_POSITION", position);
                bunde.putInt("TYPE_ID", typeId);
                // The cast succeeds only if the list passed to the constructor implements
                // Serializable, as ArrayList does; any other List type throws ClassCastException
                // on tap.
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

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
