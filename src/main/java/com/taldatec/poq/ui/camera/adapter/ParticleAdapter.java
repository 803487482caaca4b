/*
 * Shows a fixed set of particle effect thumbnails, taken from two parallel static arrays, with at
 * most one highlighted entry, and forwards taps to a listener. Binding compares each position with
 * selectedPosition to style the row, passes the drawable id to FrescoUtils for display and
 * installs a click handler. That handler stores the new position and calls selectParticle, which
 * notifies the listener and redraws all rows. setSelectedPosition lets callers set or clear the
 * highlight from outside.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;

import java.util.ArrayList;

/**
 * @desction:特效滤镜
 */

public class ParticleAdapter extends RecyclerView.Adapter<ParticleAdapter.ParticleViewHolder> {
    /**
     * One drawable per effect. The array length is the item count, and index i pairs with
     * PARTICLE_NAMES[i].
     */
    public final static int[] PARTICLE_ICONS = {
            R.drawable.particle_star,R.drawable.particle_cir,R.drawable.particle_cir_1,R.drawable.particle_heart,
            R.drawable.particle_fire,R.drawable.particle_rain,R.drawable.particle_cir_rain,R.drawable.particle_ha,
            R.drawable.particle_666,R.drawable.particle_paopao
    };

    /**
     * Labels in the same order as PARTICLE_ICONS. Upper-casing at bind time leaves these
     * characters and digits unchanged.
     */
    public final static String[] PARTICLE_NAMES = {
            "星星","斑点","粒子","心","火焰","雨","满天星","哈","666","泡泡"
    };
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means no effect is chosen, so no row is highlighted until a tap or setSelectedPosition
     * changes it.
     */
    private int selectedPosition = -1;
    private ParticleSelectListener listener;

    public ParticleAdapter(Context context, ArrayList data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return PARTICLE_ICONS.length;
    }
    @Override
    public void onBindViewHolder(final ParticleViewHolder holder, final int position) {

        // Unselected rows get a solid dark background rather than a cleared one. Both branches set
        // the background and the text colour, so recycled holders drop the old style.
        if (selectedPosition != position) {
            holder.icon.setBackgroundColor(Color.parseColor("#363636"));
            holder.label.setTextColor(ContextCompat.getColor(context,R.color.message_text));
        } else {
            holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_item_square_selected));
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.faceunityYellow));
        }

        FrescoUtils.loadGifPicInApp(holder.icon, PARTICLE_ICONS[position % PARTICLE_ICONS.length],0);

        holder.label.setText(PARTICLE_NAMES[position % PARTICLE_ICONS.length].toUpperCase());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps on the current row are ignored, so the listener only hears about
                // changes.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    selectParticle(selectedPosition);
                }
            }
        });
    }

    @Override
    public ParticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParticleViewHolder(inflater.inflate(R.layout.filter_item_view, parent, false));
    }

    /**
     * The negative check does not come into play for taps, since bound positions start at 0.
     */
    private void selectParticle(int position) {
        if (position < 0) {
            return;
        }
        if (listener != null) {
            listener.onItemSelected(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike the filter adapter, the value is stored without wrapping. Passing -1 clears the
     * highlight, and no listener call is made.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setListener(ParticleSelectListener listener) {
        this.listener = listener;
    }

    class ParticleViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView label;

        public ParticleViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.item_icon);
            label = (TextView) itemView.findViewById(R.id.item_text);
        }
    }

    public interface ParticleSelectListener {
        void onItemSelected(int position);
    }
}
