/*
 * Draws one user search result and opens that user's profile when tapped. The row shows the
 * avatar, nickname, signature, app id and fan count. SearchUserViewHolder$$ViewBinder fills the
 * @Bind fields, and SearchAdapter builds this holder when its view type is 0. bindData sets every
 * view and a fresh listener on each call, so recycled rows show only the current user.
 */
package com.taldatec.poq.ui.found.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.view.CircleImageView;

/**
 * 用户 View Holder
 */
public class SearchUserViewHolder extends BaseViewHolder<SearchBean> {

    @Bind(R.id.iv_icon)
    CircleImageView mIvIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sign)
    TextView mTvSign;
    @Bind(R.id.tv_id)
    TextView mTvId;
    @Bind(R.id.tv_fans_count)
    TextView mTvFansCount;

    private final Context context;

    public void onBind(int position, SearchBean object) {
        bindData(position, object);
    }

    public SearchUserViewHolder(View view) {
        super(view);
        context = itemView.getContext();
    }

    public void bindData(int position, final SearchBean bean) {
        // The default avatar serves as both the placeholder and the error image.
        ImageLoaderUtils.display(context, mIvIcon, bean.getHeadimg(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        mTvSign.setText(bean.getSign());
        mTvName.setText(bean.getNickname());
        // The fan count follows its label after one space, giving for example the label, then "
        // 120".
        mTvFansCount.setText(context.getResources().getString(R.string.fans_count) + " " + bean.getFans_cnt());
        // The uid is appended directly after the app_id label with no separator, so a uid of 1024
        // gives the label immediately followed by "1024".
        mTvId.setText(context.getResources().getString(R.string.app_id) + bean.getUid());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The user id travels under USER_ID, and the cast requires the row's context to be
                // a BaseActivity.
                bundle.putInt("USER_ID", bean.getUid());
                ((BaseActivity) itemView.getContext()).startActivity(NewUserInfoActivity.class, bundle);
            }
        });
    }

}
