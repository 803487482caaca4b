/*
 * A RecyclerView adapter in which each row is a list of MusicCategory. Element 0 supplies the
 * row's icon image, and elements 1 to 6 fill six tappable slots, one slot per element. The adapter
 * keeps a single selectedId shared by every row: at bind time, any slot whose category id equals
 * it gets the checked background and a visible hook. Tapping a slot marks it, reports its name and
 * id to the optional listener, stores its id as selectedId, and calls notifyDataSetChanged. That
 * rebind leaves only the slots matching the new id looking checked, in every row.
 */
package com.taldatec.poq.ui.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MusicCategory;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Because this is the raw Adapter type, onBindViewHolder receives a plain RecyclerView.ViewHolder
 * and has to cast it.
 */
public class MusicCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Shared by all rows through the inner holder class. It starts at 0, so until setSelectedId or
     * a tap changes it, a category whose id is 0 binds as checked.
     */
    private int selectedId;

    /**
     * A non-static inner class, so the holder reads the adapter's selectedId, context and
     * categoryClickListener and can call the adapter's notifyDataSetChanged.
     */
    class MusicCategoryViewHolder extends BaseViewHolder<List<MusicCategory>> {
        @Bind(R.id.container1)
        RelativeLayout container1;
        @Bind(R.id.container2)
        RelativeLayout container2;
        @Bind(R.id.container3)
        RelativeLayout container3;
        @Bind(R.id.container4)
        RelativeLayout container4;
        @Bind(R.id.container5)
        RelativeLayout container5;
        @Bind(R.id.container6)
        RelativeLayout container6;
        @Bind(R.id.text1)
        TextView text1;
        @Bind(R.id.text2)
        TextView text2;
        @Bind(R.id.text3)
        TextView text3;
        @Bind(R.id.text4)
        TextView text4;
        @Bind(R.id.text5)
        TextView text5;
        @Bind(R.id.text6)
        TextView text6;
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.hook1)
        ImageView hook1;
        @Bind(R.id.hook2)
        ImageView hook2;
        @Bind(R.id.hook3)
        ImageView hook3;
        @Bind(R.id.hook4)
        ImageView hook4;
        @Bind(R.id.hook5)
        ImageView hook5;
        @Bind(R.id.hook6)
        ImageView hook6;

        @Override
        public void onBind(int position, List<MusicCategory> items) {
            bindCategories(position, items);
        }

        /**
         * Stores the view's context, which the ContextCompat lookups and the image loader need
         * during binding.
         */
        MusicCategoryViewHolder(View view) {
            super(view);
            context = view.getContext();
        }

        /**
         * Every slot is cleared first. An empty list also puts back the default icon and registers
         * no tap handlers.
         */
        public void bindCategories(int position, final List<MusicCategory> items) {
            // Holders are recycled, so without this reset a row with fewer categories would keep
            // labels, checked backgrounds and tap handlers left over from the row bound before it.
            resetSlot(container1, text1, hook1);
            resetSlot(container2, text2, hook2);
            resetSlot(container3, text3, hook3);
            resetSlot(container4, text4, hook4);
            resetSlot(container5, text5, hook5);
            resetSlot(container6, text6, hook6);
            // Index 0 goes to the icon and never to a slot. For example, a list of 4 fills the
            // icon and slots 1 to 3, while slots 4 to 6 stay blank and white.
            if (!items.isEmpty()) {
                ImageLoaderUtils.display(context, icon, items.get(0).getImage());
                if (items.size() > 1) {
                    text1.setText(items.get(1).getType_name());
                    // The checked state comes only from comparing the id with the adapter-wide
                    // selectedId. setCheck(true) also records that state on the caller's bean.
                    if (items.get(1).getId() == selectedId) {
                        items.get(1).setCheck(true);
                        // The checked drawable replaces the white background that resetSlot just
                        // applied.
                        container1.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                        hook1.setVisibility(View.VISIBLE);
                    } else {
                        container1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        hook1.setVisibility(View.GONE);
                    }
                }
                // Slots 2 to 6 repeat slot 1's logic with list indices 2 to 6. Each one needs a
                // list longer than its index.
                if (items.size() > 2) {
                    text2.setText(items.get(2).getType_name());
                    if (items.get(2).getId() == selectedId) {
                        items.get(2).setCheck(true);
                        container2.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                        hook2.setVisibility(View.VISIBLE);
                    } else {
                        container2.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        hook2.setVisibility(View.GONE);
                    }
                }
                if (items.size() > 3) {
                    text3.setText(items.get(3).getType_name());
                    if (items.get(3).getId() == selectedId) {
                        items.get(3).setCheck(true);
                        container3.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                        hook3.setVisibility(View.VISIBLE);
                    } else {
                        container3.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        hook3.setVisibility(View.GONE);
                    }
                }
                if (items.size() > 4) {
                    text4.setText(items.get(4).getType_name());
                    if (items.get(4).getId() == selectedId) {
                        items.get(4).setCheck(true);
                        container4.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                        hook4.setVisibility(View.VISIBLE);
                    } else {
                        container4.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        hook4.setVisibility(View.GONE);
                    }
                }
                if (items.size() > 5) {
                    text5.setText(items.get(5).getType_name());
                    if (items.get(5).getId() == selectedId) {
                        items.get(5).setCheck(true);
                        container5.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                        hook5.setVisibility(View.VISIBLE);
                    } else {
                        container5.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        hook5.setVisibility(View.GONE);
                    }
                }
                if (items.size() > 6) {
                    text6.setText(items.get(6).getType_name());
                    if (items.get(6).getId() == selectedId) {
                        items.get(6).setCheck(true);
                        container6.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                        hook6.setVisibility(View.VISIBLE);
                    } else {
                        container6.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        hook6.setVisibility(View.GONE);
                    }
                }
                // A handler is subscribed for all six slots whenever the list is non-empty.
                // throttleFirst passes the first click and drops any others within the next 500
                // ms, so a quick double tap selects only once.
                com.jakewharton.rxbinding.view.RxView.clicks(container1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        // This guard is what makes short rows safe. With 3 items, only indices 1
                        // and 2 exist, so taps on slots 3 to 6 do nothing.
                        if (items.size() > 1 && items.get(1) != null) {
                            items.get(1).setCheck(true);
                            // The slot is drawn as checked right away, before the full rebind
                            // below takes over.
                            container1.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                            hook1.setVisibility(View.VISIBLE);
                            // The listener is optional and is called before selectedId changes, so
                            // it receives the tapped category's name and id while the old
                            // selection is still stored.
                            if(categoryClickListener != null)
                                categoryClickListener.onClick(items.get(1).getType_name(),items.get(1).getId());
                            // Storing the new id and rebinding every row clears the previously
                            // checked slot, since each bind resets all slots to white and
                            // re-checks only the ids that match.
                            selectedId = items.get(1).getId();
                            notifyDataSetChanged();
                        }
                    }
                });
                // Slots 2 to 6 each get a handler identical to slot 1's, using their own index and
                // views.
                com.jakewharton.rxbinding.view.RxView.clicks(container2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        if (items.size() > 2 && items.get(2) != null) {
                            items.get(2).setCheck(true);
                            container2.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                            hook2.setVisibility(View.VISIBLE);
                            if(categoryClickListener != null)
                                categoryClickListener.onClick(items.get(2).getType_name(),items.get(2).getId());
                            selectedId = items.get(2).getId();
                            notifyDataSetChanged();
                        }
                    }
                });

                com.jakewharton.rxbinding.view.RxView.clicks(container3).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        if (items.size() > 3 && items.get(3) != null) {
                            items.get(3).setCheck(true);
                            container3.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                            hook3.setVisibility(View.VISIBLE);
                            if(categoryClickListener != null)
                                categoryClickListener.onClick(items.get(3).getType_name(),items.get(3).getId());
                            selectedId = items.get(3).getId();
                            notifyDataSetChanged();
                        }
                    }
                });

                com.jakewharton.rxbinding.view.RxView.clicks(container4).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        if (items.size() > 4 && items.get(4) != null) {
                            items.get(4).setCheck(true);
                            container4.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                            hook4.setVisibility(View.VISIBLE);
                            if(categoryClickListener != null)
                                categoryClickListener.onClick(items.get(4).getType_name(),items.get(4).getId());
                            selectedId = items.get(4).getId();
                            notifyDataSetChanged();
                        }
                    }
                });
                com.jakewharton.rxbinding.view.RxView.clicks(container5).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        if (items.size() > 5 && items.get(5) != null) {
                            items.get(5).setCheck(true);
                            container5.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                            hook5.setVisibility(View.VISIBLE);
                            if(categoryClickListener != null)
                                categoryClickListener.onClick(items.get(5).getType_name(),items.get(5).getId());
                            selectedId = items.get(5).getId();
                            notifyDataSetChanged();
                        }
                    }
                });
                com.jakewharton.rxbinding.view.RxView.clicks(container6).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        if (items.size() > 6 && items.get(6) != null) {
                            items.get(6).setCheck(true);
                            container6.setBackground(ContextCompat.getDrawable(context,R.drawable.checked));
                            hook6.setVisibility(View.VISIBLE);
                            if(categoryClickListener != null)
                                categoryClickListener.onClick(items.get(6).getType_name(),items.get(6).getId());
                            selectedId = items.get(6).getId();
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // Clearing the icon with Glide cancels any image load still pending for it, so an
                // earlier request cannot overwrite the default icon set on the next line.
                com.bumptech.glide.Glide.clear(icon);
                icon.setImageResource(R.mipmap.default_music_type);
            }
        }

        /**
         * Returns a slot to its unselected, empty state: blank label, white background, hidden
         * hook, and no click listener.
         */
        private void resetSlot(RelativeLayout container, TextView text, ImageView hook) {
            text.setText("");
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            hook.setVisibility(View.GONE);
            container.setOnClickListener(null);
        }
    }

    /**
     * Written by each holder's constructor and read by every holder during binding.
     */
    private Context context;
    /**
     * Each outer element is one row, and its inner list holds the icon entry followed by up to six
     * slot categories. The list is held by reference, so the caller's later changes show up after
     * the next notify.
     */
    private List<List<MusicCategory>> categories;

    public MusicCategoryAdapter(List<List<MusicCategory>> list) {
        categories = list;
    }

    @Override
    public BaseViewHolder<List<MusicCategory>> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row correct layout params and
        // leaves attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_category, parent, false);
        return new MusicCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates MusicCategoryViewHolder.
        bindCategoryRow((BaseViewHolder<List<MusicCategory>>) holder, position);
    }

    public void bindCategoryRow(BaseViewHolder<List<MusicCategory>> holder, int position) {
        // The row's list is passed as is, so setCheck calls during binding and taps change the
        // caller's MusicCategory objects.
        holder.onBind(position, categories.get(position));
    }


    /**
     * This does not notify the adapter, so the new selection appears only on the next bind or
     * notifyDataSetChanged.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    /**
     * May stay null. Slot taps check for null before calling it.
     */
    private OnCategoryClickListener categoryClickListener;

    public void setOnCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    /**
     * Receives the tapped category's type name and id at the moment a slot with a category behind
     * it is selected.
     */
    public interface OnCategoryClickListener {
        void onClick(String type_name, int id);
    }
}
