/*
 * Video grid shared by two lists and chosen by listType: type 1 shows each video's play count, any
 * other type its favorite count. videoType is read when a holder is created, listType at bind and
 * tap time, and page and fid only when a row is tapped. A tap opens NewVideoDetailListActivity
 * with the whole list, page, position and fid and records a play event. A draft entry at position
 * 0 opens DraftActivity instead.
 */
package com.taldatec.poq.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.activity.DraftActivity;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.home.holder.UserInfoListViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 点赞和最新UP视图共用的列表
 */

public class UserVideoAdapter extends RecyclerView.Adapter<BaseViewHolder<VideoBean>> {

    private List<VideoBean> videos;

    private String videoType;

    private final LayoutInflater inflater;

    private Context context;

    private int listType;

    /**
     * Holds the most recently created holder; only inflateViewHolder writes it.
     */
    private UserInfoListViewHolder lastHolder;

    private int page;

    private int fid;

    public UserVideoAdapter(Context context, List<VideoBean> videos) {
        this.videos = videos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setVideoType(String videoType){
        this.videoType = videoType;
    }

    @Override
    public BaseViewHolder<VideoBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<VideoBean> holder, int position, List<Object> payloads) {
        bindPayload(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<VideoBean> holder, int position) {
        bindVideo(holder, position);
    }

    /**
     * videoType is read when the holder is created. Call setVideoType before rows are created,
     * because existing holders keep the old label.
     */
    public BaseViewHolder<VideoBean> inflateViewHolder(ViewGroup parent, int viewType) {
        lastHolder = new UserInfoListViewHolder(inflater.inflate(R.layout.normal_grid_item, parent, false));
        lastHolder.setLabel(videoType);
        return lastHolder;
    }

    public void bindPayload(final BaseViewHolder<VideoBean> holder, final int position, List<Object> payloads) {
        // Payloads are ignored, so every partial update does a full rebind, including a new click
        // listener.
        bindVideo(holder,position);
    }

    public void bindVideo(final BaseViewHolder<VideoBean> holder, final int position) {
        final VideoBean videoBean = videos.get(position);
        holder.onBind(position, videoBean);
        // Draft rows leave the count view and its icon as they were and get only onBind and the
        // click listener.
        if(!videoBean.isHasDraft()){
            final BaseVideoBean video = videoBean.getVideo();
            final TextView favortCount = ((UserInfoListViewHolder) holder).getFavortCount();
            if(listType == 1){
                favortCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.mipmap.play_item),null,null,null);
                // play_time is a string parsed as a float, so a non-numeric value throws
                // NumberFormatException. For example, "25000" is at least 10000, so 2.5 is passed
                // to big_num; "9500" is shown as given.
                if (Float.valueOf(video.getPlay_time()) < 10000) {
                    favortCount.setText(video.getPlay_time());
                } else {
                    float value = Float.valueOf(video.getPlay_time()) / 10000;
                    favortCount.setText(context.getResources().getString(R.string.big_num,value));
                }
            }else{
                favortCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.mipmap.favort_item),null,null,null);
                if (video.getFavorite_times() < 10000) {
                    favortCount.setText(String.valueOf(video.getFavorite_times()));
                } else {
                    // The cast comes before the division, so the fraction is kept: 15300 favorites
                    // give 1.53, where integer division would give 1.
                    float value = (float) video.getFavorite_times() / 10000;
                    favortCount.setText(context.getResources().getString(R.string.big_num,value));
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-draft row, or a draft row at any position other than 0, opens the detail
                // list. Only a draft at the top opens the drafts screen.
                if(!videoBean.isHasDraft() || position != 0){
                    Bundle bundle = new Bundle();
                    // Type 1 maps to list type 4 and any other type to 5; the same test picks the
                    // play-event name below.
                    bundle.putInt("LIST_VIDEO_TYPE", listType == 1 ? 4: 5);
                    bundle.putInt("CURRENT_PATE", page);
                    bundle.putInt("CURRENT_POSITION",position);
                    bundle.putInt("FID",fid);
                    bundle.putSerializable("DATA_LIST",(Serializable) videos);
                    ((BaseActivity)holder.itemView.getContext()).startActivity(NewVideoDetailListActivity.class,bundle);
                    UmengEvents.trackPlayVideo(holder.itemView.getContext(), listType == 1? "PKVPlayerVideoTypeUser":"PKVPlayerVideoTypeLike", videoBean.getVideo().getVid() + "");
                }else{
                    ((BaseActivity)holder.itemView.getContext()).startActivity(DraftActivity.class);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setListType(int type){
        this.listType = type;
    }

    public void setPage(int page){
        this.page = page;
    }

    public void setFid(int fid){
        this.fid = fid;
    }

}
