package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatec.poq.R;
import com.taldatec.poq.bean.ReportType;

import java.util.List;

/**
 * The report reasons of the report sheet, one row each; a tap reports the reason's id.
 */
public class ReportTypeAdapter extends RecyclerView.Adapter<ReportViewHolder> {
    private final List<ReportType> reportTypes;
    private OnReportTypeListener listener;

    /**
     * The list is held by reference; the caller changes it and then notifies.
     */
    public ReportTypeAdapter(Context context, List<ReportType> reportTypes) {
        this.reportTypes = reportTypes;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One centred line of text; the holder finds it by its id, tv_type.
        TextView item = new TextView(parent.getContext());
        item.setId(R.id.tv_type);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, parent.getResources().getDisplayMetrics());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setTextColor(Color.parseColor("#333333"));
        return new ReportViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // The entry is read at bind time rather than at click time, so the id sent is the one
        // bound even if the list changes before the row is rebound.
        final ReportType reportType = reportTypes.get(position);
        holder.onBind(position, reportType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding still receives taps.
                if (listener != null) {
                    listener.onReportTypeClick(reportType.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportTypes.size();
    }

    public void setOnReportTypeListener(OnReportTypeListener listener) {
        this.listener = listener;
    }

    public interface OnReportTypeListener {
        void onReportTypeClick(int type);
    }
}
