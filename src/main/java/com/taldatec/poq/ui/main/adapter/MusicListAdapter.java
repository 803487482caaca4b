/*
 * Feeds a list of MusicType items into a RecyclerView, one row per item, each shown by a
 * RecommendMusicListViewHolder inflated from music_list_item. The isMain flag given at
 * construction is handed unchanged to every holder it creates. Binding passes each row's position
 * and item to the holder's onBind.
 */
package com.taldatec.poq.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.main.adapter.holder.RecommendMusicListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表adapter
 */
public class MusicListAdapter extends RecyclerView.Adapter<BaseViewHolder<MusicType>> {

    /**
     * The caller's list is stored by reference, so later changes to it appear only after the
     * adapter is notified of them.
     */
    public MusicListAdapter(boolean isMain, List<MusicType> musicTypes) {
        this.isMain = isMain;
        this.musicTypes = musicTypes;
    }

    private List<MusicType> musicTypes = new ArrayList<>();
    private boolean isMain;

    @Override
    public BaseViewHolder<MusicType> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder and layout; viewType is ignored and the isMain flag
        // goes to each holder.
        return new RecommendMusicListViewHolder(isMain, LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<MusicType> holder, int position) {
        // Position indexes the stored list directly, so it must stay in step with getItemCount.
        holder.onBind(position, musicTypes.get(position));
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size; an empty list gives no rows.
        return musicTypes.size();
    }
}
