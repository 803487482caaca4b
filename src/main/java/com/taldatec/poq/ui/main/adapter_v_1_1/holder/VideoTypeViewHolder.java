/*
 * Shows one video category as an image and a name. Position 0 is styled as a highlighted entry
 * that opens TopTenActivity, and every other position opens VideoListByTypeActivity for its own
 * category. onBind casts the item to VideoType and calls bindType, and both the styling and the
 * click target depend on the position passed in.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.ui.main.activity_v_1_1.TopTenActivity;
import com.taldatec.poq.ui.main.activity_v_1_1.VideoListByTypeActivity;

public class VideoTypeViewHolder extends BaseViewHolder {
    @Bind(R.id.iv_item_category)
    ImageView mIV;
    @Bind(R.id.tv_item_category)
    TextView mTvTypeName;

    private final Context context;

    @Override
    public void onBind(int position, Object data) {
        bindType(position, (VideoType) data);
    }

    public VideoTypeViewHolder(View view) {
        super(view);
        this.context = itemView.getContext();
    }

    public void bindType(final int position, final VideoType item) {
        ImageLoaderUtils.displayRoundByDefault(context, mIV, item.getImage(), R.mipmap.default_video_type, R.mipmap.default_video_type);
        mTvTypeName.setText(item.getName());
        // The paint belongs to the TextView and keeps its fake-bold flag across binds, so each
        // branch below sets it explicitly; otherwise a holder rebound after position 0 would stay
        // bold.
        TextPaint paint = mTvTypeName.getPaint();
        paint.setFakeBoldText(true);
        if (position == 0) {
            paint.setFakeBoldText(true);
            mTvTypeName.setTextColor(context.getResources().getColor(R.color.type_red));
        } else {
            paint.setFakeBoldText(false);
            mTvTypeName.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        // Starting either screen casts the context to BaseActivity, so the holder must be inflated
        // inside one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TOP_TEN_TYPE", 2);
                    ((BaseActivity) context).startActivity(TopTenActivity.class, bundle);

                } else {
                    // The category id goes in as an int and the name as a Serializable, under
                    // VIDEO_TYPE_ID and VIDEO_TYPE_NAME.
                    Bundle bundle = new Bundle();
                    bundle.putInt("VIDEO_TYPE_ID", item.getCategory_id());
                    bundle.putSerializable("VIDEO_TYPE_NAME", item.getName());
                    ((BaseActivity) context).startActivity(VideoListByTypeActivity.class, bundle);
                }
            }
        });
    }
}
