/*
 * Renders one SearchBean row as a colored text cell. onBind hands off to bindItem, which picks the
 * background from the position alone and installs a click listener that shows a short toast; the
 * bean's fields are not read.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;

public class FoundViewHolder extends BaseViewHolder<SearchBean> {
    @Bind(R.id.text)
    TextView mTextView;

    @Override
    public void onBind(int position, SearchBean data) {
        bindItem(position, data);
    }

    public void bindItem(int position, SearchBean data) {
        // Positions 0, 9, 18 and so on get the red color; every other position, for example 1
        // through 8, gets main_color.
        if (position % 9 == 0) {
            mTextView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.red));
        } else {
            mTextView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.main_color));
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUitl.showShort("item 点击");
            }
        });
    }

    protected FoundViewHolder(View itemView) {
        super(itemView);
    }
}
