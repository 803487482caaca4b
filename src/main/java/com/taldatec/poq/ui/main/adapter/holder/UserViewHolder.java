/*
 * Shows one user as a round avatar with the nickname twice, and opens that user's profile when the
 * row is tapped. onBind casts the item to BaseUser, and bindUser loads the avatar and fills both
 * text views. bindUser then replaces the row's listener so that it starts NewUserInfoActivity with
 * the uid.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;

public class UserViewHolder extends BaseViewHolder {
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sign)
    TextView mTvAtName;
    private BaseUser user;
    private Context context;

    @Override
    public void onBind(int position, Object data) {
        // The item must be a BaseUser; any other type throws ClassCastException here.
        bindUser(position, (BaseUser) data);
    }
    
    public void bindUser(int position, final BaseUser baseUser) {
        user = baseUser;
        ImageLoaderUtils.displayRound(itemView.getContext(), mIvIcon, baseUser.getHeadimg());
        // context is assigned here rather than in a constructor, so it stays null until the first
        // bind.
        context = itemView.getContext();
        // The tv_sign view gets the nickname through the R.string.at format, and the tv_name view
        // gets the plain nickname.
        mTvAtName.setText(context.getString(R.string.at, baseUser.getNickname()));
        mTvName.setText(baseUser.getNickname());
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("USER_ID", baseUser.getUid());
                ((BaseActivity) itemView.getContext()).startActivity(NewUserInfoActivity.class, bundle);
            }
        });
    }

    /**
     * This is the only constructor, and it passes null to BaseViewHolder as the item view.
     */
    protected UserViewHolder() {
        super(null);
    }
}
