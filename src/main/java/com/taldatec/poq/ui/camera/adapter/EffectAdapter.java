/*
 * Shows effect thumbnails in a recycler view, marks one as selected and shows download state for
 * each item. selectedIndex holds the selected position. A tap on another row updates it, tells the
 * OnItemSelectListener and redraws every row. showDownloading, hideDownloading and updateProgress
 * change the AvatarBean at a position and redraw just that row, and bindHolder reads those fields
 * back to draw the progress ring.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lansosdk.videoeditor.SDKDir;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.AvatarBean;

import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts at 0, so the first item is drawn as selected before any tap.
     */
    private int selectedIndex;
    private OnItemSelectListener listener;
    private ArrayList<AvatarBean> avatars;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((EffectViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EffectAdapter(Context context, ArrayList<AvatarBean> avatars) {
        this.context = context;
        this.avatars = avatars;
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    public void bindHolder(final EffectViewHolder holder, final int position) {
        // Every bind resets the background, since a recycled holder may still carry the other
        // state.
        if (position != selectedIndex) {
            holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_item_circle_unselected));
        } else {
            holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_item_circle_selected));
        }

        // An item with no file is drawn with the ic_delete_all icon at full opacity and never
        // shows a progress ring.
        if (avatars.get(position).getAfile() == null) {
            holder.icon.setAlpha(1.0f);
            Glide.with(context).load(R.mipmap.ic_delete_all).into(holder.icon);
            holder.progressView.setVisibility(View.GONE);
        } else {
            // An effect whose file SDKDir does not report as existing is dimmed to 30% opacity.
            if (!SDKDir.effectExist(avatars.get(position).getAfile())) {
                holder.icon.setAlpha(0.3f);
            } else {
                holder.icon.setAlpha(1.0f);
            }
            Glide.with(context).load(avatars.get(position).getAurl()).into(holder.icon);

            // The ring appears only while the bean's show flag is set, filled to its stored
            // progress; after updateProgress(2, 40), row 2 shows 40.
            if (avatars.get(position).isShow()) {
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(avatars.get(position).getProgress());
            } else {
                holder.progressView.setVisibility(View.GONE);
            }
        }

        // position is fixed at bind time, and tapping the row that is already selected does
        // nothing. The background changes at once, and selectItem then rebinds all rows to move
        // the highlight.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != position) {
                    holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_item_circle_selected));
                    selectItem(position);
                }

            }
        });
    }

    public EffectViewHolder createHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(context).inflate(R.layout.effect_item_view, parent, false));
    }

    public void showDownloading(int position) {
        avatars.get(position).setShow(true);
        notifyItemChanged(position);
    }

    public void hideDownloading(int position) {
        avatars.get(position).setShow(false);
        notifyItemChanged(position);
    }

    public void updateProgress(int position, int progress) {
        avatars.get(position).setProgress(progress);
        notifyItemChanged(position);
    }

    private void selectItem(int position) {
        // A negative position is ignored, which leaves the selection and the listener untouched.
        if (position >= 0) {
            selectedIndex = position;
            if (listener != null) {
                listener.onItemSelected(position);
            }
            // A full refresh is needed because both the old and the new selected row change
            // background.
            notifyDataSetChanged();
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Holds the row's root view as the tap target, plus the icon and progress ring, each found by
     * id once per holder.
     */
    class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        DonutProgress progressView;
        View rootView;


        public EffectViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            progressView = (DonutProgress) itemView.findViewById(R.id.item_progress);
        }
    }

}
