/*
 * Shows one report reason. onBind casts the item to ReportType, and bindReport puts its reason
 * text into mTv, which ReportViewHolder$$ViewBinder assigns.
 */
package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.ReportType;

class ReportViewHolder extends BaseViewHolder {
    @Bind(R.id.tv_type)
    TextView mTv;
    private Context context = itemView.getContext();

    @Override
    public void onBind(int position, Object bean) {
        bindReport(position, (ReportType) bean);
    }

    public ReportViewHolder(View itemView) {
        super(itemView);

    }

    public void bindReport(int postion, ReportType bean) {
        mTv.setText(bean.getReason());
    }

}
