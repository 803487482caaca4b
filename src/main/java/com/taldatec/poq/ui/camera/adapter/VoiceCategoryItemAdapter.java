/*
 * Lists second-level music entries and supports two kinds of binding. A full bind goes through
 * VoiceMixtureCategoryItemViewHolder and adds a click handler, while a partial bind only updates
 * the download icon when RecyclerView passes a payload. Taps report the position and category to
 * the listener. selectCategory moves the bottom-level highlight by clearing every entry's bottom
 * choose flag, setting it on the given category when a name matches, and redrawing all rows.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldatec.poq.R;
import com.taldatec.poq.bean.VoiceCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction:二级音乐分类
 */

public class VoiceCategoryItemAdapter extends RecyclerView.Adapter<VoiceMixtureCategoryItemViewHolder> {

    private List<VoiceCategory> categories = new ArrayList<>();
    private VoiceCategoryItemListener listener;

    public VoiceCategoryItemAdapter(List<VoiceCategory> categories) {
        this.categories = categories;
    }

    @Override
    public VoiceMixtureCategoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VoiceMixtureCategoryItemViewHolder(inflater.inflate(R.layout.voice_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(VoiceMixtureCategoryItemViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. A non-empty one, as sent by notifyItemChanged
        // with a payload, skips bindCategory and only refreshes the download icon, leaving the
        // rest of the row as it was.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            VoiceCategory category = categories.get(position);
            // Local entries hide the download icon, and all others show it.
            holder.getDownloadIcon().setVisibility(category.isLocal()?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(VoiceMixtureCategoryItemViewHolder holder, final int position) {
        final VoiceCategory category = categories.get(position);
        holder.bindCategory(position, category);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position captured at bind time together with that row's
                    // category.
                    listener.onItemClick(position, category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Works like the top-level selectCategory but on the bottom choose flag. Names are compared
     * with TextUtils.equals, which accepts null names. With no match, every entry is left with its
     * bottom flag cleared.
     */
    public void selectCategory(VoiceCategory category) {
        for (int i = 0; i < categories.size(); i++) {
            VoiceCategory item = categories.get(i);
            item.setBottomItemChoose(false);
            if(TextUtils.equals(category.getName(),item.getName())){
                category.setBottomItemChoose(true);
            }
        }
        notifyDataSetChanged();
    }
    public void setListener(VoiceCategoryItemListener listener) {
        this.listener = listener;
    }

    public interface VoiceCategoryItemListener {
        void onItemClick(int position, VoiceCategory category);
    }
}
