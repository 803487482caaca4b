package com.jaydenxiao.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that binds one item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(int position, T t);
}
