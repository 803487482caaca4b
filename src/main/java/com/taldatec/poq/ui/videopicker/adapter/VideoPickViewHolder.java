/*
 * Fills one grid cell with a video's thumbnail and duration. On bind it pads the middle column of
 * each row of three and shows the thumbnail, the cbx view and the duration area. It starts a
 * background thumbnail load only when the cell now shows a different path than before, and records
 * that path as the image view's tag. formatDuration turns milliseconds into mm:ss, or hh:mm:ss
 * when the hour field is not zero.
 */
package com.taldatec.poq.ui.videopicker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoFile;
import com.taldatec.poq.download.TaskExecutor;
import com.taldatec.poq.ui.videopicker.loader.ThumbnailTask;

public class VideoPickViewHolder extends BaseViewHolder {

    @Bind(R.id.iv_thumbnail)
    ImageView mIvThumbnail;
    @Bind(R.id.cbx)
    ImageView mCbx;
    @Bind(R.id.txt_duration)
    TextView mDuration;
    @Bind(R.id.layout_duration)
    RelativeLayout mDurationLayout;
    @Bind(R.id.rl)
    RelativeLayout mRelativeLayout;
    private final Context context;
    private final int paddingPx;

    @Override
    public void onBind(int position, Object o) {
        bindVideo(position, (VideoFile) o);
    }

    public VideoPickViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        paddingPx = DisplayUtil.dip2px(1.5f);
    }

    public String formatDuration(long duration) {
        // Hours wrap within a day. For 90061000 ms, which is 1 day, 1 h, 1 min and 1 s, hour is 1
        // and the result is 01:01:01.
        long hour = duration % (1000 * 3600 * 24) / (1000 * 3600);
        long minute = duration % (1000 * 3600) / (1000 * 60);
        long second = duration % (1000 * 60) / 1000;
        String hourStr;
        String minuteStr;
        String secondStr;
        hourStr=hour<10?"0"+hour:""+hour;
        minuteStr=minute<10?"0"+minute:""+minute;
        secondStr=second<10?"0"+second:""+second;
        // For example, 65000 ms gives hour 0, so the result is 01:05 with no hour field.
        String rs = hour!=0 ? (hourStr + ":" + minuteStr + ":" + secondStr) : (minuteStr + ":" + secondStr);
        return rs;
    }

    public void bindVideo(int position, VideoFile videoFile) {
        // Position % 3 == 1 is the middle of three columns, which gets padding on both sides.
        // Other cells reset to zero padding because a recycled view may still carry the padding of
        // a middle cell.
        if (position % 3 == 1) {
            mRelativeLayout.setPadding(paddingPx, 0, paddingPx, 0);
        } else {
            mRelativeLayout.setPadding(0, 0, 0, 0);
        }
        mIvThumbnail.setVisibility(View.VISIBLE);
        mCbx.setVisibility(View.VISIBLE);
        mDurationLayout.setVisibility(View.VISIBLE);
        String mediapath = videoFile.getPath();
        // Only reload the thumbnail when this view is showing a different video
        if (mIvThumbnail.getTag() == null || !mediapath.equals(mIvThumbnail.getTag().toString())) {
            // Clearing the bitmap first keeps a recycled cell from showing the previous video's
            // frame while the new thumbnail loads.
            mIvThumbnail.setImageBitmap(null);
            mIvThumbnail.setTag(mediapath);
            TaskExecutor.getInstance().execute(new ThumbnailTask(context, mIvThumbnail));
        }
        mDuration.setText(formatDuration(videoFile.getDuration()));
    }
}
