/*
 * Holds the three child views of one list row, looking each up by id once in the constructor so
 * that later binds reuse the same references.
 */
package com.taldatec.poq.ui.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatec.poq.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup itemButton;
    public TextView itemText;
    public TextView checkedText;

    public ItemViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    private void bindViews() {
        itemText = (TextView) itemView.findViewById(R.id.item_tv);
        checkedText = (TextView) itemView.findViewById(R.id.checked);
        itemButton = (ViewGroup) itemView.findViewById(R.id.item_btn);
    }

}
