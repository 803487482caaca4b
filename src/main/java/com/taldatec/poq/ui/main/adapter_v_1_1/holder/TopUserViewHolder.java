/*
 * Shows one entry of a user ranking, with rank, avatar, nickname and favorite count, and opens
 * that user's profile on tap. onBind casts the item to TopUser and hands it to bindUser; the tap
 * handler casts the stored context to BaseActivity, so the holder must be created inside one.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.view.CircleImageView;

public class TopUserViewHolder extends BaseViewHolder {
    @Bind(R.id.tv_number)
    TextView mTvNumber;
    @Bind(R.id.iv_user_icon)
    CircleImageView mIvIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_favort_count)
    TextView mTvFavortCount;

    private final Context context;

    @Override
    public void onBind(int position, Object data) {
        bindUser(position, (TopUser) data);
    }

    public TopUserViewHolder(View view) {
        super(view);
        this.context = itemView.getContext();
    }


    public void bindUser(int position, final TopUser topUser) {
        // The rank is one-based and built left to right as (position + 1) then text, so position 0
        // shows "1" and position 9 shows "10".
        mTvNumber.setText(position + 1 + "");
        ImageLoaderUtils.display(context, mIvIcon, topUser.getHeadimg(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        mTvName.setText("@" + topUser.getNickname());
        mTvFavortCount.setText(topUser.getFavorites());
        // Replaced on every bind and capturing this topUser, so the uid sent under USER_ID matches
        // the row shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("USER_ID", topUser.getUid());
                ((BaseActivity) context).startActivity(NewUserInfoActivity.class, bundle);
            }
        });
    }
}
