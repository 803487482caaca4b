/*
 * Fills one topic row and decides what a tap does, based on whether the topic already exists. An
 * existing topic shows its join count and description, and a tap posts a ChooseTopic event on
 * RxBus. A missing topic shows prompt strings, and a tap opens topic creation with the title.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.baserx.RxBus;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.TopicBean;
import com.taldatec.poq.bean.eventbus.ChooseTopic;
import com.taldatec.poq.ui.camera.GLSendVideoActivity;
import com.taldatec.poq.ui.main.activity.CreatTopicActivity;

/**
 * 话题列表项ViewHolder
 */
public class CrateTopicViewHolder extends BaseViewHolder {
    @Bind(R.id.tv_topic_title)
    TextView mTvTitle;
    @Bind(R.id.tv_count)
    TextView mTvCount;
    @Bind(R.id.tv_desc)
    TextView mTvDesc;
    private final Context context;

    @Override
    public void onBind(int position, Object object) {
        bindTopic(position, (TopicBean) object);
    }

    public CrateTopicViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public void bindTopic(int position, final TopicBean topic) {

        mTvTitle.setText(topic.getTitle());
        // An is_exist of 0 takes the create-topic path; any other value is treated as an existing
        // topic.
        if (topic.getIs_exist() == 0) {
            mTvCount.setText(context.getResources().getString(R.string.click_add_topic));
            mTvDesc.setText(context.getResources().getString(R.string.have_no_such_challenge));
            // Both branches set a listener, so a recycled holder never keeps the previous topic's
            // tap action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a GLSendVideoActivity, because the tap casts it to start
                    // CreatTopicActivity with the title and then dismiss that activity's topic
                    // dialog.
                    Bundle bundle = new Bundle();
                    bundle.putString("TOPIC_TITLE", topic.getTitle());
                    ((GLSendVideoActivity) context).startActivity(CreatTopicActivity.class, bundle);
                    ((GLSendVideoActivity) context).dismissTopicDialog();
                }
            });

        } else {
            mTvCount.setText(itemView.getContext().getResources().getString(R.string.join_count_challenge, topic.getUsers_count()));
            mTvDesc.setText(topic.getDesc());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post("CHOOSE_TOPIC", new ChooseTopic(topic.getId(), topic.getTitle(), false));
                }
            });
        }

    }
}
