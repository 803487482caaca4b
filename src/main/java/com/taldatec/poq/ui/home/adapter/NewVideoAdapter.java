/*
 * Adapter for a video list that also hands list items to a visibility tracker through
 * ItemsProvider. Each NewVideoViewHolder gets listTag, readOnly and one shared
 * PlayerReadyCallback, whose reports fill the single player, play button, voice line and position
 * fields read by the getters. Binding notifies an optional PositionListener and adds the row's
 * cover and music-cover images to coverViews; recycling clears the cover's Glide load and removes
 * both again. A bind with a payload only refreshes the comment count and follow icon.
 */
package com.taldatec.poq.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.holder.NewVideoViewHolder;
import com.taldatec.poq.view.VoiceLineView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tcking.github.com.giraffeplayer.IjkVideoView;

/**
 * 视频列表适配器
 */

public class NewVideoAdapter extends RecyclerView.Adapter<BaseViewHolder<VideoBean>> implements com.waynell.videolist.visibility.scroll.ItemsProvider {

    private List<VideoBean> videos = new ArrayList<>();

    private String listTag;

    private PositionListener positionListener;

    private IRecyclerView recyclerView;

    private IjkVideoView player;

    private ImageView coverImage;

    private ImageView avatarImage;

    private ImageView playButton;

    private VoiceLineView voiceLine;

    /**
     * Position from the latest PlayerReadyCallback report, not the last bound position; it is 0
     * until a holder reports.
     */
    private int position;

    /**
     * Hash sets, so adding the same view again when a reused holder is rebound keeps a single
     * entry.
     */
    private Set<ImageView> coverViews = new HashSet<>();

    private Set<IjkVideoView> playerViews = new HashSet<>();

    private final boolean readOnly;

    public NewVideoAdapter(IRecyclerView recyclerView, List<VideoBean> videos, String tag, boolean readOnly) {
        this.recyclerView = recyclerView;
        this.videos = videos;
        this.readOnly = readOnly;
        this.listTag = tag;
        coverViews.clear();
        playerViews.clear();
    }

    /**
     * Returns null until some holder has invoked the ready callback.
     */
    public IjkVideoView getPlayer() {
        return player;
    }

    /**
     * Returns the play button from the latest ready callback.
     */
    public ImageView getPlayButton() {
        return playButton;
    }

    public VoiceLineView getVoiceLine() {
        return voiceLine;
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
        bindItem(holder, position);
    }

    public void bindPayload(final BaseViewHolder<VideoBean> holder, final int position, List<Object> payloads) {
        // Any non-empty payload list skips onBind. Friendship 1 hides the follow icon, and any
        // other value shows it.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            VideoBean videoBean = videos.get(position);
            NewVideoViewHolder viewHolder = (NewVideoViewHolder) holder;
            viewHolder.getCommentCountView().setText("" + videoBean.getVideo().getComments());
            viewHolder.getFollowIcon().setVisibility(videoBean.getVideo().getFriendship() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder<VideoBean> holder) {
        recycleItem(holder);
    }


    public BaseViewHolder<VideoBean> inflateViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares one callback. The holder that reports last overwrites player, play
        // button, position and voice line.
        return new NewVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false), new PlayerReadyCallback() {
            @Override
            public void onPlayerReady(IjkVideoView player, ImageView playButton, VoiceLineView voiceLine, int position) {
                NewVideoAdapter.this.player = player;
                NewVideoAdapter.this.playButton = playButton;
                NewVideoAdapter.this.position = position;
                NewVideoAdapter.this.voiceLine = voiceLine;
            }
        }, listTag, readOnly);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        // The listener is told each position as it is bound, before the holder receives its data.
        if(positionListener != null){
            positionListener.onPositionChanged(position);
        }
        holder.onBind(position, videos.get(position));
        coverImage = ((NewVideoViewHolder) holder).getCoverView();
        avatarImage = ((NewVideoViewHolder) holder).getMusicCover();
        coverViews.add(coverImage);
        coverViews.add(avatarImage);
        // player is the adapter-wide field from the most recent ready callback, not a field of
        // this holder.
        playerViews.add(player);
    }

    public void recycleItem(BaseViewHolder<VideoBean> holder) {
        ImageView recycledCover = ((NewVideoViewHolder) holder).getCoverView();
        ImageView recycledAvatar = ((NewVideoViewHolder) holder).getMusicCover();
        // Glide.clear stops any pending image load into the cover view before the view is reused;
        // the music cover is only removed from the set.
        com.bumptech.glide.Glide.clear(recycledCover);
        coverViews.remove(recycledCover);
        coverViews.remove(recycledAvatar);
        playerViews.remove(player);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public com.waynell.videolist.visibility.items.ListItem getListItem(int adapterPosition) {
        // Returns null for a position with no laid-out holder, and for a holder that does not
        // implement ListItem.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (vh instanceof com.waynell.videolist.visibility.items.ListItem) {
            return (com.waynell.videolist.visibility.items.ListItem) vh;
        }
        return null;
    }

    @Override
    public int listItemSize() {
        // Same value as getItemCount, so the tracker and the RecyclerView see the same number of
        // items.
        return getItemCount();
    }

    public interface PositionListener{
        void onPositionChanged(int position);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setPositionListener(PositionListener listener){
        this.positionListener = listener;
    }

    public int getPosition() {
        return position;
    }

}
