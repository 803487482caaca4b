/*
 * Binds MusicType rows to MusicChooseViewHolder items, all inflated from one row layout.
 * createHolder hands the adapter's isMain flag to each new holder, and bindViewHolder gives the
 * holder the position and the MusicType found there. The constructor's list is stored as given and
 * read on every count and bind.
 */
package com.taldatec.poq.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicType;
import com.taldatec.poq.ui.main.adapter.holder.MusicChooseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists MusicType rows. The isMain flag is fixed when the adapter is built.
 */
public class MusicChooseAdapter extends RecyclerView.Adapter {

    private boolean isMain;
    private List<MusicType> musicTypes = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<MusicType>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * isMain cannot change later, because it is handed to each holder only when that holder
     * is created.
     */
    public MusicChooseAdapter(boolean isMain, List<MusicType> musicTypes) {
        this.isMain = isMain;
        this.musicTypes = musicTypes;
    }

    public BaseViewHolder<MusicType> createHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row is built the same way.
        return new MusicChooseViewHolder(isMain, LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_music_view_item, parent, false));
    }

    public void bindViewHolder(BaseViewHolder<MusicType> holder, int position) {
        holder.onBind(position, musicTypes.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its current size is read on each call, so changes to it show
        // once the adapter is notified.
        return musicTypes.size();
    }

}
