/*
 * Shows a feed of NewMessageBean notifications, deciding per row which views are visible and what
 * each click opens from the message's type string and, for system and register messages, its
 * type_show string. Each bind subscribes throttled click streams on the row, the avatar, the title
 * and the like icon; every handler reads the message captured at bind time and starts an activity
 * through the host BaseActivity with a Bundle of extras, or first calls the Api for following a
 * fan and for register_user. The list starts null, so no rows show until setMessages is called.
 */
package com.taldatec.poq.ui.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.message.NewMessageBean;
import com.taldatec.poq.ui.found.activity.VideoListByTopicActivity;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.ui.home.activity.NewVideoDetailListActivity;
import com.taldatec.poq.ui.home.activity.UserInfoEditActivity;
import com.taldatec.poq.ui.home.activity.VideoListByMusicActivity;
import com.taldatec.poq.ui.main.activity.MusicChooseActivity;
import com.taldatec.poq.ui.webview.WebActiviy;
import com.taldatec.poq.view.emoticon.EmoticonHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.functions.Action1;

public class NewMessageAdapter extends RecyclerView.Adapter {
    /**
     * Null until setMessages runs; getItemCount counts null as empty.
     */
    private List<NewMessageBean> messages;
    /**
     * Context of the row bound most recently, overwritten on every bind; the like row handler and
     * the register_music handler read this field instead of their own row's context.
     */
    private Context context;

    /**
     * Replaces the whole list by reference and redraws every row, with no per-item change notice.
     */
    public void setMessages(List<NewMessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every type; all differences between types come from toggling view
        // visibility in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        context = holder.itemView.getContext();
        final ViewHolder viewHolder = (ViewHolder) holder;
        final NewMessageBean message = messages.get(position);
        // Recording the bound message lets a late follow reply tell whether this holder has since
        // been reused for another message.
        viewHolder.boundMessage = message;
        // A null entry gets no handlers and no view changes, so the row keeps whatever the holder
        // showed before.
        if (message != null) {
            // throttleFirst passes the first click and drops further clicks for the next 500 ms,
            // so a quick double tap starts the screen once.
            RxView.clicks(viewHolder.itemView)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // getType must not be null, since switching on a null string throws; a
                            // type not listed here does nothing on row click.
                            switch (message.getType()) {
                                case "like":
                                case "comment":
                                case "commentremind":
                                case "movieremind":
                                case "handpick":
                                    Bundle bundle = new Bundle();
                                    // The list type 9 and the video id go to the detail screen as
                                    // is; how 9 is read is decided there.
                                    bundle.putInt("LIST_VIDEO_TYPE", 9);
                                    bundle.putInt("VIDEO_ID", message.getVideo_id());
                                    ((BaseActivity) viewHolder.itemView.getContext()).startActivity(NewVideoDetailListActivity.class, bundle);
                                    // Uses the shared context field, which is the context of the
                                    // row bound last rather than necessarily this row's.
                                    UmengEvents.trackPlayVideo(context, "PKVPlayerVideoTypeLike", message.getVideo_id() + "");
                                    break;
                                case "fan":
                                    Bundle userExtras = new Bundle();
                                    userExtras.putInt("USER_ID", message.getUser_id());
                                    ((BaseActivity) viewHolder.itemView.getContext()).startActivity(NewUserInfoActivity.class, userExtras);
                                    break;
                                case "system":
                                    switch (message.getType_show()) {
                                        case "system_music":
                                            SPUtils.setSharedBooleanData(viewHolder.itemView.getContext(), "IS_VIDEO_EDIT_PAGE", false);
                                            Bundle musicExtras = new Bundle();
                                            // For system_music and system_topic the music or topic
                                            // id is taken from the message's user_id field.
                                            musicExtras.putInt("MUSIC_ID", message.getUser_id());
                                            ((BaseActivity) viewHolder.itemView.getContext()).startActivity(VideoListByMusicActivity.class, musicExtras);
                                            break;
                                        case "system_topic":
                                            Bundle topicExtras = new Bundle();
                                            topicExtras.putInt("TOPIC_ID", message.getUser_id());
                                            ((BaseActivity) viewHolder.itemView.getContext()).startActivity(VideoListByTopicActivity.class, topicExtras);
                                            break;
                                        case "system_active":
                                        case "system_user":
                                            Log.i("TAG", "call: " + message.toString());
                                            Bundle webExtras = new Bundle();
                                            // user_name becomes the page title and link the
                                            // address; system_active and system_user share this
                                            // path.
                                            webExtras.putString("WEB_TITLE", message.getUser_name());
                                            webExtras.putString("WEB_URL", message.getLink());
                                            ((BaseActivity) viewHolder.itemView.getContext()).startActivity(WebActiviy.class, webExtras);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case "register":
                                    // Any type_show other than the two listed does nothing on
                                    // click.
                                    switch (message.getType_show()) {
                                        case "register_music":
                                            SPUtils.setSharedBooleanData(context, "IS_VIDEO_EDIT_PAGE", false);
                                            ((BaseActivity) viewHolder.itemView.getContext()).startActivity(MusicChooseActivity.class);
                                            break;
                                        case "register_user":
                                            // The same id is passed as both arguments of
                                            // getUserInfo.
                                            final int userId = message.getUser_id();
                                            Api.getDefault(1)
                                                    .getUserInfo(userId, userId)
                                                    .compose(RxHelper.handleResult())
                                                    .subscribe(new RxSubscriber<BaseUser>(viewHolder.itemView.getContext()) {
                                                        @Override
                                                        protected void _onNext(BaseUser user) {
                                                            handleUser(user);
                                                        }

                                                        @Override
                                                        protected void _onError(String message, int code) {

                                                        }

                                                        protected void handleUser(BaseUser user) {
                                                            Bundle bundle = new Bundle();
                                                            // The fetched profile fields travel as extras with
                                                            // the message's user id as EDIT_INFO_ID.
                                                            bundle.putString("HEADIMG", user.getHeadimg());
                                                            bundle.putString("NICKNAME", user.getNickname());
                                                            bundle.putString("LOCATION", user.getLocation());
                                                            bundle.putString("SIGN", user.getSign());
                                                            // message here is the row's NewMessageBean; the
                                                            // String parameter of _onError is only in scope
                                                            // inside that method.
                                                            bundle.putInt("EDIT_INFO_ID", message.getUser_id());
                                                            ((BaseActivity) viewHolder.itemView.getContext()).startActivity(UserInfoEditActivity.class, bundle);

                                                        }
                                                    });
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            RxView.clicks(viewHolder.avatar)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Avatar clicks open the sender's profile for every type but system
                            // and handpick, which do nothing here.
                            if (!message.getType().equals("system") && !message.getType().equals("handpick")) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("USER_ID", message.getUser_id());
                                ((BaseActivity) viewHolder.itemView.getContext()).startActivity(NewUserInfoActivity.class, bundle);
                            }
                        }
                    });
            RxView.clicks(viewHolder.messageTitle)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Title clicks open the profile only for these five types; handpick,
                            // system and register titles do nothing.
                            switch (message.getType()) {
                                case "comment":
                                case "commentremind":
                                case "movieremind":
                                case "like":
                                case "fan":
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("USER_ID", message.getUser_id());
                                    ((BaseActivity) viewHolder.itemView.getContext()).startActivity(NewUserInfoActivity.class, bundle);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            RxView.clicks(viewHolder.like)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // On a fan row the icon toggles following; on any other row it opens
                            // either a topic list or a web page.
                            if (message.getType().equals("fan")) {
                                MyUserBean currentUser = AppApplication.getCurrentUser();
                                // With no current user the click sends nothing and the icon stays
                                // as it is.
                                if (currentUser != null) {
                                    // is_following 0 sends "up" and any other value sends "out",
                                    // with the current user's hello id and the message's user id
                                    // as the two parties.
                                    Api.getDefault(1).setFollowByType(currentUser.getHello_id(), message.getUser_id(), message.getIs_following() == 0 ? "up" : "out")
                                            .compose(RxSchedulers.io_main())
                                            .subscribe(new Subscriber<BaseRespose>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                }

                                                @Override
                                                public void onNext(BaseRespose respose) {
                                                    handleFollowResult(respose);
                                                }

                                                protected void handleFollowResult(BaseRespose respose) {
                                                    // Only an exact match of the response msg with this
                                                    // text sets is_following to 0 and shows add_follow.
                                                    // Any other msg sets 1 and shows not_follow. The
                                                    // stored value decides the direction of the next
                                                    // request. The icon changes only while the holder
                                                    // still shows this message.
                                                    boolean bound = viewHolder.boundMessage == message;
                                                    if (respose.msg.equals("取消关注成功")) {
                                                        message.setIs_following(0);
                                                        if (bound) {
                                                            viewHolder.like.setBackgroundResource(R.mipmap.add_follow);
                                                        }
                                                    } else {
                                                        message.setIs_following(1);
                                                        if (bound) {
                                                            viewHolder.like.setBackgroundResource(R.mipmap.not_follow);
                                                        }
                                                    }
                                                }
                                            });
                                }
                            } else {
                                // type_show must not be null here; every value other than
                                // system_topic opens the web page with user_name as title and link
                                // as address.
                                if (message.getType_show().equals("system_topic")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("TOPIC_ID", message.getUser_id());
                                    ((BaseActivity) viewHolder.itemView.getContext()).startActivity(VideoListByTopicActivity.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("WEB_TITLE", message.getUser_name());
                                    bundle.putString("WEB_URL", message.getLink());
                                    ((BaseActivity) viewHolder.itemView.getContext()).startActivity(WebActiviy.class, bundle);
                                }
                            }
                        }
                    });

            // The avatar is loaded for every non-null message before the type-specific setup,
            // including rows that show the official logo.
            ImageLoaderUtils.displayRound(viewHolder.itemView.getContext(), viewHolder.avatar, message.getUser_avatar());
            // Holders are reused, so each case sets the visibility of the views it relies on; a
            // type not listed changes nothing, and the row keeps the previous message's visibility
            // and text.
            switch (message.getType()) {
                // Like rows show the type text and the video cover with 4 dp corners, and hide the
                // comment, logo and follow icon.
                case "like":
                    viewHolder.commentContent.setVisibility(View.GONE);
                    viewHolder.messageType.setVisibility(View.VISIBLE);
                    viewHolder.officialLogo.setVisibility(View.GONE);
                    viewHolder.videoCover.setVisibility(View.VISIBLE);
                    viewHolder.like.setVisibility(View.GONE);
                    viewHolder.messageTitle.setText(viewHolder.itemView.getContext().getString(R.string.at, message.getUser_name()));
                    viewHolder.messageType.setText(message.getType_string());
                    ImageLoaderUtils.displayRoundByDp(viewHolder.itemView.getContext(), viewHolder.videoCover, message.getVideo_cover(), 4);
                    break;
                // Same visible views as a like row; the comment view is hidden last instead of
                // first.
                case "movieremind":
                    viewHolder.messageType.setVisibility(View.VISIBLE);
                    viewHolder.officialLogo.setVisibility(View.GONE);
                    viewHolder.videoCover.setVisibility(View.VISIBLE);
                    viewHolder.like.setVisibility(View.GONE);
                    viewHolder.messageTitle.setText(viewHolder.itemView.getContext().getString(R.string.at, message.getUser_name()));
                    viewHolder.messageType.setText(message.getType_string());
                    ImageLoaderUtils.displayRoundByDp(viewHolder.itemView.getContext(), viewHolder.videoCover, message.getVideo_cover(), 4);
                    viewHolder.commentContent.setVisibility(View.GONE);
                    break;
                // Both comment types show the comment text and the cover and hide the type text;
                // the comment is set through EmoticonHelper rather than setText.
                case "comment":
                case "commentremind":
                    viewHolder.commentContent.setVisibility(View.VISIBLE);
                    viewHolder.officialLogo.setVisibility(View.GONE);
                    viewHolder.videoCover.setVisibility(View.VISIBLE);
                    viewHolder.messageType.setVisibility(View.GONE);
                    viewHolder.like.setVisibility(View.GONE);
                    viewHolder.messageTitle.setText(viewHolder.itemView.getContext().getString(R.string.at, message.getUser_name()));
                    EmoticonHelper.setEmoticonText(viewHolder.commentContent, message.getComment());
                    ImageLoaderUtils.displayRoundByDp(viewHolder.itemView.getContext(), viewHolder.videoCover, message.getVideo_cover(), 4);
                    break;
                // Handpick rows use the official_assistant title and put type_string, not a
                // comment, into the comment view.
                case "handpick":
                    viewHolder.commentContent.setVisibility(View.VISIBLE);
                    viewHolder.officialLogo.setVisibility(View.VISIBLE);
                    viewHolder.videoCover.setVisibility(View.VISIBLE);
                    viewHolder.messageType.setVisibility(View.GONE);
                    viewHolder.like.setVisibility(View.GONE);
                    viewHolder.messageTitle.setText(R.string.official_assistant);
                    EmoticonHelper.setEmoticonText(viewHolder.commentContent, message.getType_string());
                    ImageLoaderUtils.displayRoundByDp(viewHolder.itemView.getContext(), viewHolder.videoCover, message.getVideo_cover(), 4);
                    break;
                case "fan":
                    viewHolder.commentContent.setVisibility(View.GONE);
                    viewHolder.messageType.setVisibility(View.VISIBLE);
                    // is_following 0 shows add_follow and any other value not_follow; the like
                    // handler updates the same field after each follow request, so a rebind shows
                    // the latest state.
                    if (message.getIs_following() == 0) {
                        viewHolder.like.setBackgroundResource(R.mipmap.add_follow);
                    } else {
                        viewHolder.like.setBackgroundResource(R.mipmap.not_follow);
                    }
                    viewHolder.officialLogo.setVisibility(View.GONE);
                    viewHolder.messageTitle.setText(viewHolder.itemView.getContext().getString(R.string.at, message.getUser_name()));
                    viewHolder.messageType.setText(message.getType_string());
                    viewHolder.videoCover.setVisibility(View.GONE);
                    viewHolder.like.setVisibility(View.VISIBLE);
                    break;
                // System rows start with logo, comment and the img_join icon shown and the cover
                // hidden; of the sub-cases only system_music changes that base, by hiding the
                // icon.
                case "system":
                    viewHolder.commentContent.setVisibility(View.VISIBLE);
                    viewHolder.officialLogo.setVisibility(View.VISIBLE);
                    viewHolder.messageTitle.setText(viewHolder.itemView.getContext().getString(R.string.hash, message.getUser_name()));
                    viewHolder.commentContent.setText(message.getSystem_message());
                    viewHolder.messageType.setVisibility(View.GONE);
                    viewHolder.videoCover.setVisibility(View.GONE);
                    viewHolder.like.setVisibility(View.VISIBLE);
                    viewHolder.like.setBackgroundResource(R.mipmap.img_join);
                    switch (message.getType_show()) {
                        case "system_user":
                            viewHolder.officialLogo.setVisibility(View.VISIBLE);
                            break;
                        case "system_music":
                            viewHolder.videoCover.setVisibility(View.GONE);
                            viewHolder.like.setVisibility(View.GONE);
                            break;
                        case "system_topic":
                            viewHolder.officialLogo.setVisibility(View.VISIBLE);
                            break;
                        case "system_active":
                            viewHolder.officialLogo.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                // Register rows hide the icon, so only row and title clicks act on them; the two
                // sub-cases only set the logo visible.
                case "register":
                    viewHolder.commentContent.setVisibility(View.VISIBLE);
                    viewHolder.officialLogo.setVisibility(View.VISIBLE);
                    viewHolder.messageTitle.setText(viewHolder.itemView.getContext().getString(R.string.hash, message.getUser_name()));
                    viewHolder.commentContent.setText(message.getSystem_message());
                    viewHolder.messageType.setVisibility(View.GONE);
                    viewHolder.videoCover.setVisibility(View.GONE);
                    viewHolder.like.setVisibility(View.GONE);
                    switch (message.getType_show()) {
                        case "register_user":
                            viewHolder.officialLogo.setVisibility(View.VISIBLE);
                            break;
                        case "register_music":
                            viewHolder.officialLogo.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null counts as an empty list, so the view shows no rows before setMessages.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Holds the seven views of an item_message row and the message bound to it last.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.official_logo)
        ImageView officialLogo;
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.message_title)
        TextView messageTitle;
        @Bind(R.id.message_type)
        TextView messageType;
        @Bind(R.id.comment_content)
        TextView commentContent;
        @Bind(R.id.video_cover)
        ImageView videoCover;
        @Bind(R.id.like)
        ImageView like;
        /** The message bound last; a follow reply updates the icon only while it is still this one. */
        NewMessageBean boundMessage;

        ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the annotated fields from the view; it must run before
            // onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }
    }

}
