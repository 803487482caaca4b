/*
 * Shows a fixed set of beauty filter thumbnails, taken from two parallel static arrays, highlights
 * one selected position and reports taps to a listener. Binding compares each position with
 * selectedPosition to pick the highlighted or plain style, loads the icon through Glide and wires
 * a click handler. That handler updates selectedPosition and calls selectFilter, which notifies
 * the listener, redraws every row and records an analytics event. Callers can restore a choice
 * with setSelectedPosition and look up a filter's name string with getFilterName.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.ui.camera.checksum.CircleBitmapTransformation;

import java.util.ArrayList;

/**
 * @desction:美颜滤镜
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

     /**
      * Thumbnail resources, one per filter. The array's length sets the item count, and index i
      * must match FILTER_NAMES[i], so both arrays must keep the same length and order.
      */
     public final static int[] FILTER_ICONS = {
            R.mipmap.filter_nature,R.mipmap.filter_summer,R.mipmap.filter_paris,R.mipmap.filter_flower,
            R.mipmap.filter_hongkong,R.mipmap.filter_silence,R.mipmap.filter_girly,R.mipmap.filter_sunshine,
            R.mipmap.filter_kodak,R.mipmap.filter_concrete,R.mipmap.filter_abao
    };

    /**
     * Filter identifiers in the same order as FILTER_ICONS. getFilterName returns them unchanged,
     * while the row label strips ".bundle" and upper-cases them.
     */
    public final static String[] FILTER_NAMES = {
            "none","summer.bundle","PARIS.bundle","FLOWER.bundle",
            "hongkong","Silence.bundle","girly","sunshine",
            "kodak","concrete","abao"
    };
    private LayoutInflater inflater;
    private Context context;
    /**
     * Defaults to 0, so the first filter is highlighted until a tap or setSelectedPosition changes
     * it.
     */
    private int selectedPosition;
    private FilterSelectListener listener;

    public FilterAdapter(Context context, ArrayList data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return FILTER_ICONS.length;
    }
    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {

        // A row shows the selected style only when its position equals selectedPosition. The other
        // branch must reset both the background and the text colour, because recycled holders keep
        // the previous row's style.
        if (selectedPosition != position) {
            holder.icon.setBackgroundColor(Color.parseColor("#00000000"));
            holder.label.setTextColor(ContextCompat.getColor(context,R.color.alpha_70_white));
        } else {
            holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_item_square_selected));
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.faceunityYellow));
        }

        com.bumptech.glide.Glide.with(context).load(Integer.valueOf(FILTER_ICONS[position % FILTER_ICONS.length]))
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleBitmapTransformation(context)}).into(holder.icon);
        // Second load of the same resource, decoded as a centre-cropped bitmap and shown through
        // setResource as a drawable with 15 px rounded corners.
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(FILTER_ICONS[position % FILTER_ICONS.length])).asBitmap().centerCrop().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.icon) {
            @Override
            protected void setResource(Bitmap bitmap) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                circularBitmapDrawable.setCornerRadius(15);
                holder.icon.setImageDrawable(circularBitmapDrawable);
            }
        });

        // For example, "summer.bundle" becomes "SUMMER" and "none" becomes "NONE".
        holder.label.setText(FILTER_NAMES[position % FILTER_ICONS.length].replace(".bundle", "").toUpperCase());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the listener and the
                // analytics event fire only on a change. The position used is the one captured at
                // bind time.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    selectFilter(selectedPosition);
                }
            }
        });
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(inflater.inflate(R.layout.filter_item_view, parent, false));
    }

    /**
     * Negative input is clamped to 0 and larger input wraps around; for example, 13 gives 13 % 11
     * = 2, which is "PARIS.bundle".
     */
    public String getFilterName(int position) {
        if (position < 0) {
            position = 0;
        }
        return FILTER_NAMES[position % FILTER_NAMES.length];
    }

    private void selectFilter(int position) {
        if (position < 0) {
            return;
        }
        if (listener != null) {
            listener.onItemSelected(position);
        }
        notifyDataSetChanged();
        // Runs after the refresh and indexes FILTER_NAMES without wrapping, so position must be
        // below the array's length. This holds for positions that come from bound rows.
        UmengEvents.trackCameraFilter(context,FILTER_NAMES[position]);
    }

    /**
     * Wraps the value, so 12 becomes 1. A negative value stays negative after %, so no row matches
     * it and none is highlighted. This method makes no listener call and records no analytics
     * event.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position % FILTER_NAMES.length;
        notifyDataSetChanged();
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public FilterViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            label = (TextView) itemView.findViewById(R.id.item_text);
        }
    }

    public interface FilterSelectListener {
        void onItemSelected(int position);
    }
}
