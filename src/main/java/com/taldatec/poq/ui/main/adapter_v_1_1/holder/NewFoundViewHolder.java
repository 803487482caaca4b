/*
 * Renders one topic card: a header with name, usage count and description, plus a horizontal list
 * of that topic's videos. The constructor builds one NewTopicVideoAdapter over the videoList
 * field, and bindTopic refills that same list for each topic and then notifies the adapter.
 * Tapping the header opens VideoListByTopicActivity for the bound topic.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.NewTopicType;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.found.activity.VideoListByTopicActivity;
import com.taldatec.poq.ui.main.adapter_v_1_1.NewTopicVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewFoundViewHolder extends BaseViewHolder {
    @Bind(R.id.rl_topic_title)
    RelativeLayout mRlTopicTitle;
    @Bind(R.id.tv_topic_name)
    TextView mTvTopicName;
    @Bind(R.id.tv_joion_count)
    TextView mTvJoinCount;
    @Bind(R.id.rv_topic_item)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_topic_title)
    TextView mTvTopicTitle;

    private NewTopicVideoAdapter adapter;
    /**
     * bindTopic clears and refills this instance, which was handed to the adapter, instead of
     * assigning a new list.
     */
    private List<VideoBean> videoList = new ArrayList<>();


    @Override
    public void onBind(int position, Object data) {
        bindTopic(position, (NewTopicType) data);
    }

    public NewFoundViewHolder(View view) {
        super(view);
        videoList.clear();
        // The cast requires the item view to live in a BaseActivity, whose mRxManager the adapter
        // receives; mRecyclerView must already be bound when super(view) returns, since it is used
        // just below.
        adapter = new NewTopicVideoAdapter(videoList, ((BaseActivity) itemView.getContext()).mRxManager);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
        // Tells RecyclerView that adapter changes do not alter its own size, so
        // notifyDataSetChanged need not resize it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }


    public void bindTopic(int position, final NewTopicType item) {
        final NewTopicType.TopicInfo topicInfo = item.getTopicInfo();
        String title = topicInfo.getTitle();
        // An empty or null title skips setText, leaving the text the view showed before.
        if (!TextUtils.isEmpty(title)) {
            mTvTopicName.setText(title);
        }
        // Appending "" turns the count into text, so a number is displayed as digits instead of
        // being read by setText as a resource id.
        mTvJoinCount.setText(topicInfo.getUsed_times() + "");
        mTvTopicTitle.setText(topicInfo.getDesc());

        videoList.clear();
        videoList.addAll(item.getV_list());
        adapter.setTypeId(item.getTopicInfo().getId());
        adapter.notifyDataSetChanged();
        // The listener is replaced on every bind and captures this call's topicInfo, so a tap
        // opens the topic now shown.
        mRlTopicTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TOPIC_ID", topicInfo.getId());
                ((BaseActivity) itemView.getContext()).startActivity(VideoListByTopicActivity.class, bundle);
            }
        });
    }


}
