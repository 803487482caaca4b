/*
 * Shows draft groups as a list, one row per inner list of DraftsBean, each row inflated from
 * draft_item and given to a DraftViewHolder. The RecyclerView callbacks only forward to the public
 * inflateViewHolder and bindDraftGroup, which do the work.
 */
package com.taldatec.poq.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.draftsbean.DraftsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿分组
 */

public class DraftGroupAdapter extends RecyclerView.Adapter<BaseViewHolder<List<DraftsBean>>> {

    /**
     * The constructor always replaces this empty list with the caller's list, held by reference,
     * so a null argument makes getItemCount throw a NullPointerException.
     */
    private List<List<DraftsBean>> groups = new ArrayList<>();

    public DraftGroupAdapter(List<List<DraftsBean>> groups) {
        this.groups = groups;
    }

    @Override
    public BaseViewHolder<List<DraftsBean>> onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<List<DraftsBean>> holder, int position) {
        bindDraftGroup(holder, position);
    }

    public BaseViewHolder<List<DraftsBean>> inflateViewHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_item, parent, false));
    }

    public void bindDraftGroup(BaseViewHolder<List<DraftsBean>> holder, int position) {
        // position indexes groups directly, so it must lie between 0 and size minus 1; the holder
        // receives the whole inner list for that row.
        holder.onBind(position, groups.get(position));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
