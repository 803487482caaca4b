/*
 * Shows drafts as a flat list, one DraftsBean per row, each row inflated from draft_item_layout
 * into a DraftItemViewHolder. onCreateViewHolder and onBindViewHolder only forward to
 * inflateViewHolder and bindDraft.
 */
package com.taldatec.poq.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.ui.home.holder.DraftItemViewHolder;

import java.util.List;

/**
 * 草稿列表
 */
public class DraftListAdapter extends RecyclerView.Adapter<BaseViewHolder<DraftsBean>> {

    /**
     * Holds the caller's list by reference without copying; the adapter never changes it, and
     * getItemCount reads its current size.
     */
    private List<DraftsBean> drafts;

    public DraftListAdapter(List<DraftsBean> drafts) {
        this.drafts = drafts;
    }

    @Override
    public BaseViewHolder<DraftsBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<DraftsBean> holder, int position) {
        bindDraft(holder, position);
    }

    public BaseViewHolder<DraftsBean> inflateViewHolder(ViewGroup parent, int viewType) {
        return new DraftItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_item_layout, parent, false));
    }

    public void bindDraft(BaseViewHolder<DraftsBean> holder, int position) {
        // The row's position is passed with the bean so the holder knows its index.
        holder.onBind(position, drafts.get(position));
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

}
