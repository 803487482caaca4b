/*
 * Lists top-level music categories, each bound by VoiceMixtureCategoryViewHolder, and forwards a
 * tap on a row to the listener with that row's category. selectCategory is how callers move the
 * top-level highlight. It resets the top choose flag on every entry, sets it on the given category
 * when a listed entry has the same name, and redraws all rows. The adapter works on the caller's
 * own list instance.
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
 * @desction:一级音乐分类
 */

public class VoiceCategoryAdapter extends RecyclerView.Adapter<VoiceMixtureCategoryViewHolder> {

    private List<VoiceCategory> categories = new ArrayList<>();
    private VoiceCategoryListener listener;

    public VoiceCategoryAdapter(List<VoiceCategory> categories) {
        this.categories = categories;
    }

    @Override
    public VoiceMixtureCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VoiceMixtureCategoryViewHolder(inflater.inflate(R.layout.voice_category, parent, false));
    }

    @Override
    public void onBindViewHolder(VoiceMixtureCategoryViewHolder holder, int position) {
        // The category is captured here so the click handler reports the object bound to this row.
        final VoiceCategory category = categories.get(position);
        holder.bindCategory(position, category);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCategoryClick(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Names are compared with TextUtils.equals, which treats two null names as equal and does not
     * throw on them. The flag is set on the argument object, not on the matching list entry. If no
     * name matches, every entry ends up with its top flag cleared.
     */
    public void selectCategory(VoiceCategory category) {
        for (int i = 0; i < categories.size(); i++) {
            VoiceCategory item = categories.get(i);
            item.setTopItemChoose(false);
            if(TextUtils.equals(category.getName(),item.getName())){
                category.setTopItemChoose(true);
            }
        }
        notifyDataSetChanged();
    }
    public void setListener(VoiceCategoryListener listener) {
        this.listener = listener;
    }

    public interface VoiceCategoryListener {
        void onCategoryClick(VoiceCategory category);
    }
}
