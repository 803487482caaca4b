/*
 * Shows one comment row. onBind hands the item to bindComment, which fills the avatar, the
 * nickname and the content. When the comment replies to someone, the content gets a formatted
 * reply-to prefix, and EmoticonHelper turns emoticon tags into images. Tapping the avatar opens
 * NewUserInfoActivity for the comment's uid.
 */
package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.emoticon.EmoticonHelper;

class CommentViewHolder extends BaseViewHolder {
    @Bind(R.id.iv_icon)
    CircleImageView mIvIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_content)
    TextView mTvContent;

    /**
     * Java runs field initialisers after super(itemView) returns, so itemView is already set when
     * this context is read.
     */
    private Context context = itemView.getContext();

    @Override
    public void onBind(int position, Object bean) {
        bindComment(position, (CommentBean) bean);
    }

    public CommentViewHolder(View itemView) {
        super(itemView);

    }

    public void bindComment(int postion, final CommentBean comment) {
        ImageLoaderUtils.display(context, mIvIcon, comment.getHeadimg(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        mTvName.setText(comment.getNickname());

        // An empty or null replyTo adds nothing. Otherwise R.string.reply_to, formatted with that
        // name, goes directly in front of the content, with no separator added here.
        String reply = !TextUtils.isEmpty(comment.getReplyTo()) ?
                context.getResources().getString(R.string.reply_to, comment.getReplyTo()) : "";
        EmoticonHelper.setEmoticonText(mTvContent, reply + comment.getContent());

        // The listener is replaced on every bind, so a reused row opens the profile for the
        // comment it now shows. The view's context must be a BaseActivity, or the cast inside
        // onClick throws.
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("USER_ID", comment.getUid());
                ((BaseActivity) itemView.getContext()).startActivity(NewUserInfoActivity.class, bundle);
            }
        });

    }

}
