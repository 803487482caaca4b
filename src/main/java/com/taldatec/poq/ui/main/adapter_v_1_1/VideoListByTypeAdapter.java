/*
 * Lists videos of one type in a RecyclerView and opens NewVideoDetailListActivity on a tap. The
 * setters supply sourceType, pageNumber, isAltType and typeId. bindViewHolder uses sourceType
 * straight away for the top tag, while the click reads all four values when the tap happens. The
 * bundle carries the whole list and the tapped position.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.main.adapter_v_1_1.holder.VideoListByTypeViewHolder;

import java.io.Serializable;
import java.util.List;

public class VideoListByTypeAdapter extends RecyclerView.Adapter {
    private List<VideoBean> videos;
    private int sourceType;
    private int pageNumber;
    private boolean isAltType;
    private int typeId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<VideoBean>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VideoListByTypeAdapter(List<VideoBean> data) {
        videos = data;
    }

    public BaseViewHolder<VideoBean> createItemViewHolder(ViewGroup parent, int viewType) {
        return new VideoListByTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_by_type_video_layout, parent, false));
    }

    public void bindViewHolder(final BaseViewHolder<VideoBean> holder, final int position) {
        VideoListByTypeViewHolder viewHolder = (VideoListByTypeViewHolder)holder;
        VideoBean bean = videos.get(position);

        // The tag state from sourceType is applied before the holder's own onBind runs for this
        // bean.
        viewHolder.setTopTagState(sourceType);
        holder.onBind(position, bean);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // isAltType takes priority and selects 6. Otherwise sourceType 1 selects 7 and any
                // other value selects 8, so a non-alt adapter with sourceType 2 sends 8.
                if (isAltType) {
                    bundle.putInt("LIST_VIDEO_TYPE", 6);
                } else {
                    bundle.putInt("LIST_VIDEO_TYPE", sourceType == 1 ? 7 : 8);
                }
                bundle.putInt("CURRENT_PATE", pageNumber);
                bundle.putInt("CURRENT_POSITION", position);
                bundle.putInt("TYPE_ID", typeId);
                // The list must be a serializable List such as ArrayList, or this cast throws when
                // the row is tapped.
                bundle.putSerializable("DATA_LIST", (Serializable) videos);
                ((BaseActivity) holder.itemView.getContext()).startActivity(NewVideoDetailListActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Changing this after rows are bound affects their tags only when they are bound again, but
     * new taps see it at once.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setAltType(boolean altType) {
        this.isAltType = altType;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
