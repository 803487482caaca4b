/*
 * Draws one challenge topic search result and opens that topic's video list when tapped. The row
 * shows a rank icon, the topic title formatted through a string resource, and its participant
 * count. SearchChallengeViewHolder$$ViewBinder fills the @Bind fields, and SearchAdapter builds
 * this holder when its view type is 1.
 */
package com.taldatec.poq.ui.found.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.found.activity.VideoListByTopicActivity;

/**
 * 挑战话题 View Holder
 */
public class SearchChallengeViewHolder extends BaseViewHolder<SearchBean> {

    @Bind(R.id.iv_icon)
    ImageView icon;

    @Bind(R.id.tv_name)
    TextView mTvName;

    @Bind(R.id.tv_video_count)
    TextView mTvVideoCount;

    private final Context context;

    public void onBind(int position, SearchBean object) {
        bindData(position, object);
    }

    public SearchChallengeViewHolder(View view) {
        super(view);
        context = itemView.getContext();
    }

    public void bindData(int position, final SearchBean bean) {
        // Positions 0 to 2 get distinct first, second and third icons, and every later position
        // shares one icon. Each branch sets an image, so recycled rows never keep a stale icon.
        if (position == 0) {
            icon.setImageResource(R.mipmap.challange_first);
        } else if (position == 1) {
            icon.setImageResource(R.mipmap.challange_second);
        } else if (position == 2) {
            icon.setImageResource(R.mipmap.challange_third);
        } else {
            icon.setImageResource(R.mipmap.challange_fish);
        }
        // The title and the users count are passed as format arguments to the hash and join_count
        // string resources, so their layout comes from the resource text.
        mTvName.setText(context.getString(R.string.hash, bean.getTitle()));
        mTvVideoCount.setText(context.getString(R.string.join_count, bean.getUsers_count()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The topic id goes under TOPIC_ID through putSerializable, and the cast requires
                // the row's context to be a BaseActivity.
                bundle.putSerializable("TOPIC_ID", bean.getId());
                ((BaseActivity)itemView.getContext()).startActivity(VideoListByTopicActivity.class, bundle);
            }
        });
    }

}
