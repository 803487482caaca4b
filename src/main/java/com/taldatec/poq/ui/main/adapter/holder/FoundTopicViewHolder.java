/*
 * Shows one topic from a SearchBean as a hashtag line and, on click, opens
 * VideoListByTopicActivity for that topic. Before navigating, it posts true on the "FOUND_SKIP"
 * RxBus channel. onBind casts the item to SearchBean and delegates to bindTopic.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.baserx.RxBus;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.found.activity.VideoListByTopicActivity;

public class FoundTopicViewHolder extends BaseViewHolder {
    @Bind(R.id.text)
    TextView mTextView;


    @Override
    public void onBind(int position, Object object) {
        bindTopic(position,(SearchBean) object);
    }

    public FoundTopicViewHolder(View itemView) {
        super(itemView);
    }

    public void bindTopic(final int position, final SearchBean topic) {
        // The title is formatted through the string resource hash, which takes it as its format
        // argument.
        mTextView.setText(itemView.getContext().getString(R.string.hash, topic.getTitle()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post("FOUND_SKIP", true);
                Bundle bundle = new Bundle();
                // The topic id goes in as a Serializable under TOPIC_ID; the cast on the next line
                // requires the row's context to be a BaseActivity.
                bundle.putSerializable("TOPIC_ID", topic.getId());
                ((BaseActivity) itemView.getContext()).startActivity(VideoListByTopicActivity.class, bundle);
            }
        });
    }
}
