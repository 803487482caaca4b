/*
 * Lists region names, shows a check mark on the selected one and reports row taps to a
 * RegionClickListener. Data comes only through updateRegions, which swaps in the list and
 * selection and redraws every row. Until then regions is null and getItemCount reports 0.
 */
package com.taldatec.poq.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldatec.poq.R;
import com.taldatec.poq.ui.home.holder.ItemViewHolder;

import java.util.List;

/**
 * 地区列表适配器
 */

public class RegionAdapter extends RecyclerView.Adapter<ItemViewHolder>{

    private Context context;

    private LayoutInflater inflater;

    private List<String> regions;

    private String selectedRegion;

    public RegionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateRegions(List<String> regions, String selectedRegion){
        this.regions = regions;
        this.selectedRegion = selectedRegion;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindRegion(holder,position);
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_region_layout,parent,false);
        return new ItemViewHolder(view);
    }

    public void bindRegion(final ItemViewHolder holder, final int position){
        holder.itemText.setText(regions.get(position));
        // selectedRegion must be non-null once rows exist, because equals is called on it. Rows
        // other than the selected one use GONE, so the check mark takes no space.
        holder.checkedText.setVisibility(selectedRegion.equals(regions.get(position))? View.VISIBLE: View.GONE);
        // Each bind sets a new listener in place of the old one, so a reused holder reports the
        // position it was last bound to.
        holder.itemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onRegionClick(holder,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, so no row is bound before updateRegions supplies data.
        return isEmptyList(regions) ? 0: regions.size();
    }

    private <D> boolean isEmptyList(List<D> data){
        return data == null || data.isEmpty();
    }

    private RegionClickListener clickListener;

    public void setClickListener(RegionClickListener listener){
        this.clickListener = listener;
    }

    public interface RegionClickListener{

        void onRegionClick(ItemViewHolder holder,int position);
    }

}
