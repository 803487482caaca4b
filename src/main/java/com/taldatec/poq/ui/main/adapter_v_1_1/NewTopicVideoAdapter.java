/*
 * Shows topic videos as covers in a RecyclerView and keeps their state in step with follow and
 * like events on the given RxManager. The constructor registers two handlers that change the
 * VideoBean objects in place. bindViewHolder binds each bean and sets a click that opens
 * NewVideoDetailListActivity with the whole list and the tapped position. The handlers change the
 * beans only, so a row shows new data the next time it is bound.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.baserx.RxManager;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.main.adapter_v_1_1.holder.NewFoundTopciVideoViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewTopicVideoAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the caller's list, which is then shared by
     * reference.
     */
    private List<VideoBean> videos = new ArrayList<VideoBean>();
    private int typeId;
    private final RxManager rxManager;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<VideoBean>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * rxManager is the hosting screen's, so the event subscriptions end when the screen is
     * destroyed.
     */
    public NewTopicVideoAdapter(List<VideoBean> data, RxManager rxManager) {
        videos = data;
        this.rxManager = rxManager;

        // 关注结果
        rxManager.on("FOLLOW", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleFollowResult((FollowResultBean) o);
            }

            public void handleFollowResult(FollowResultBean event) {
                if (event != null) {
                    for (int i = 0; i < videos.size(); i++) {
                        VideoBean video = videos.get(i);
                        BaseUser user = video.getUser();

                        if (event.getFid() == user.getUid()) {
                            video.getVideo().setFriendship(event.getFriendShip());
                            video.setReload(true);
                        }
                    }
                }
            }
        });

        // 点赞结果
        rxManager.on("FAVORT_POSITION", new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleFavortEvent((FavortEventBean) o);
            }

            public void handleFavortEvent(FavortEventBean event) {
                int position = event.getPosition();
                if (position < 0 || position >= videos.size()) return;
                BaseVideoBean video = videos.get(position).getVideo();
                if (video.getVid() == event.getVid()) {
                    video.setIslike(event.getIsLike());
                    video.setFavorite_times(event.getFavortCount());
                }
            }
        });
    }

    public BaseViewHolder<VideoBean> createItemViewHolder(ViewGroup parent, int viewType) {
        return new NewFoundTopciVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_new_found_topic_item_video_conver_layout, parent, false));
    }

    /**
     * The click listener captures position at bind time. It reads typeId and the list when the tap
     * happens, so a setTypeId call after binding still takes effect.
     */
    public void bindViewHolder(final BaseViewHolder<VideoBean> holder, final int position) {
        holder.onBind(position, videos.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("LIST_VIDEO_TYPE", 9);
                bundle.putInt("CURRENT_PATE", 1);
                bundle.putInt("CURRENT_POSITION", position);
                bundle.putInt("TYPE_ID", typeId);
                // The list is put in the bundle by casting it to Serializable, so it must be a
                // serializable List such as ArrayList. Otherwise this cast throws on click.
                bundle.putSerializable("DATA_LIST", (Serializable) videos);
                ((BaseActivity) holder.itemView.getContext()).startActivity(NewVideoDetailListActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
