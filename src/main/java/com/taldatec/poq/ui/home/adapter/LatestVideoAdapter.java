/*
 * Shows the newest videos in a grid of LatestViewHolder rows and opens a detail list when a row is
 * tapped. A full bind goes through bindVideo, which binds the row and subscribes a throttled click
 * handler. A bind carrying any payload only refreshes the favorite count text. A tap packs the
 * whole video list, the tapped position and the id from setCurrentId into a Bundle for
 * NewVideoDetailListActivity, then records a play event.
 */
package com.taldatec.poq.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.home.holder.LatestViewHolder;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 最新视频列表适配器
 */

public class LatestVideoAdapter extends RecyclerView.Adapter<BaseViewHolder<VideoBean>> {

    private List<VideoBean> videos;

    private final LayoutInflater inflater;

    public LatestVideoAdapter(Context context, List<VideoBean> videos) {
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder<VideoBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Sent as CURRENT_ID with each tap and stays 0 until setCurrentId is called; the click handler
     * reads the field when tapped, so it sends the latest value, not the one set at bind time.
     */
    private int currentId;

    public void setCurrentId(int currentId){
        this.currentId = currentId;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<VideoBean> holder, int position, List<Object> payloads) {
        bindPayload(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<VideoBean> holder, int position) {
        bindVideo(holder, position);
    }

    public void bindPayload(final BaseViewHolder<VideoBean> holder, final int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Any payload, whatever its content, skips
        // onBind and only resets the like count text.
        if (payloads.isEmpty()) {
            bindVideo(holder, position);
        } else {
            VideoBean videoBean = videos.get(position);
            LatestViewHolder viewHolder = (LatestViewHolder) holder;
            viewHolder.getLikeTime().setText(String.valueOf(videoBean.getVideo().getFavorite_times()));
        }
    }

    public BaseViewHolder<VideoBean> inflateViewHolder(ViewGroup parent, int viewType) {
        return new LatestViewHolder(inflater.inflate(R.layout.fragment_latest_grid_item, parent, false));
    }

    public void bindVideo(final BaseViewHolder<VideoBean> holder, final int position) {
        final VideoBean videoBean = videos.get(position);
        holder.onBind(position, videoBean);
        final BaseVideoBean video = videoBean.getVideo();
        // 点击事件，500 毫秒内只响应一次
        com.jakewharton.rxbinding.view.RxView.clicks(holder.itemView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        // The list itself goes into the Bundle through a cast to Serializable, so
                        // the list passed to the constructor must be a serializable List type or
                        // the cast throws ClassCastException.
                        Bundle bundle = new Bundle();
                        bundle.putInt("LIST_VIDEO_TYPE",1);
                        bundle.putSerializable("DATA_LIST",(Serializable) videos);
                        // position is the final value captured when the row was bound; it is not
                        // looked up again at tap time.
                        bundle.putInt("CURRENT_POSITION", position);
                        bundle.putInt("CURRENT_ID", currentId);
                        ((BaseActivity)holder.itemView.getContext()).startActivity(NewVideoDetailListActivity.class, bundle);
                        UmengEvents.trackPlayVideo(holder.itemView.getContext(), "PKVPlayerVideoTypeNewest", video.getVid() + "");
                    }
                });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


}
