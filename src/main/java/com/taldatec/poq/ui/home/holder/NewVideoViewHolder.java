/*
 * Runs one full-screen entry of a video feed. bindVideo fills the views from a VideoBean,
 * setActive starts playback once the network and first-run checks pass, and deactivate queues a
 * stop on the TaskExecutor and cancels the music, guide and heart animations. Taps that need a
 * signed-in user store a pendingAction code and open the ActionSheetDialog, and its callbacks run
 * performPendingAction, which calls the VideoPlayerPresenter. The presenter answers through the
 * VideoPlayerView callbacks, which update baseVideo and post FAVORT_POSITION or FOLLOW on RxBus.
 * Boolean flags kept through SPUtils stop the first-run dialog, the network warning and both
 * guides from coming back.
 */
package com.taldatec.poq.ui.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TaldaTecStatisticsUtil;
import com.jaydenxiao.common.commonutils.MainHandler;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.NormalDialog;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonutils.Utils;
import com.jaydenxiao.common.fresco.FrescoUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;
import com.taldatec.poq.download.TaskExecutor;
import com.taldatec.poq.video.PlayCommand;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.BaseVideoBean;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.TopicBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.bean.VideoCategory;
import com.taldatec.poq.bean.eventbus.FavortEventBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.bean.message.EventCommentBean;
import com.taldatec.poq.ui.found.activity.VideoListByTopicActivity;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.ui.home.activity.VideoListByMusicActivity;
import com.taldatec.poq.ui.home.adapter.PlayerReadyCallback;
import com.taldatec.poq.ui.home.mvp.presenter.VideoPlayerPresenter;
import com.taldatec.poq.ui.home.mvp.view.VideoPlayerView;
import com.taldatec.poq.ui.home.media.MineBackgroundUtil;
import com.taldatec.poq.ui.main.activity_v_1_1.VideoListByTypeActivity;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.MultiLineMarqueeTextView;
import com.taldatec.poq.view.MyGestureView;
import com.taldatec.poq.view.VoiceLineView;
import com.taldatec.poq.view.dialog.ActionSheetDialog;
import com.taldatec.poq.view.dialog.ImageDialog;
import com.taldatec.poq.view.dialog.ShareDialog;
import com.taldatec.poq.view.periscopelayout.PeriscopeLayout;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import tcking.github.com.giraffeplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One full-screen video item in the feed. It binds a VideoBean, starts and stops playback in
 * setActive and deactivate, and sends follow, comment, double-tap and favourite through the login
 * action sheet before the presenter is called.
 */
public class NewVideoViewHolder extends BaseViewHolder implements View.OnClickListener,
        com.waynell.videolist.visibility.items.ListItem, VideoPlayerView, MyGestureView.GestureCallback, IjkVideoView.OnPlayPositionListener {


    /**
     * Order matters here. The presenter, resources, currentUser and rxManager are set before
     * registerRxEvents and initViews use them. initViews dereferences player, videoCover,
     * mIvFollow and the other bound fields, so those must already hold views. mContext must be a
     * BaseActivity, or the casts throw ClassCastException.
     */
    public NewVideoViewHolder(View itemView, PlayerReadyCallback playerReadyCallback, String source, boolean readOnly) {
        super(itemView);
        this.readOnly = readOnly;
        mContext = itemView.getContext();
        playerCallback = playerReadyCallback;
        this.source = source;
        mPresenter = new VideoPlayerPresenter(this);
        mResources = mContext.getResources();
        // Read once here. favorVideoAction and showHeartAnimation read it again, and getLoginUserId
        // relies on it.
        currentUser = AppApplication.getCurrentUser();
        // The screen's own RxManager, so that the holder's subscriptions end when the screen is
        // destroyed.
        rxManager = ((BaseActivity) mContext).mRxManager;
        registerRxEvents();
        initViews();
    }

    /**
     * Runs once per holder, so the sheet, the listeners, the animations and the icon background
     * set here stay the same when the holder is rebound to other videos.
     */
    private void initViews() {
        // Already logged in and a fresh login both replay whatever pendingAction the last tap
        // stored, so the follow, comment, heart or favourite runs only after the sheet reports back.
        ActionSheetDialog.ActionSheetListener listener = new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onAlreadyLogin() {
                performPendingAction();
            }

            @Override
            public void onLoginFail() {
                TaldaTecStatisticsUtil.loginFail();
            }

            @Override
            public void onLoginSuccess() {
                performPendingAction();
            }

            @Override
            public void onLoginCancel() {
                TaldaTecStatisticsUtil.loginCannle();
            }
        };

        // One sheet per holder is shared by follow, comment, double tap and favourite. Only the
        // pendingAction stored just before show() decides what the login callbacks do.
        mActionSheetDialog = new ActionSheetDialog(((BaseActivity) mContext).getSupportFragmentManager(), mContext, listener, true);
        mTaskExecutor = TaskExecutor.getInstance();
        // Player and cover both get the full screen width and height in pixels, so the cover sits
        // exactly over the video until onStart hides it.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(mContext), DisplayUtil.getScreenHeight(mContext));
        player.setLayoutParams(fl);
        videoCover.setLayoutParams(fl);
        mIvFollow.setOnClickListener(this);
        if (mShineButton != null) {
            // init needs the Activity, so the context must be one for the favourite button to
            // work.
            mShineButton.init((Activity) mContext);
            mShineButton.setOnClickListener(this);
        }
        player.setOnPlayPositionListener(this);
        mMyButton.setOnDoubleClickListener(this);
        // Preparing a video hides a play button that a pause left visible.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mIvPlayButton.getVisibility() == View.VISIBLE)
                    mIvPlayButton.setVisibility(View.GONE);
            }
        });

        // The rotation comes from the img_animation resource. A linear interpolator keeps the
        // speed even across each turn.
        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.img_animation);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Each run reposts itself after 1000 ms. It keeps pulsing until it is removed from
        // handler, either by the rotation's end callback or by deactivate.
        musicPulse = new Runnable() {
            @Override
            public void run() {
                if (mBVMusic != null) {
                    mBVMusic.addBubble();
                }
                if (handler != null)
                    handler.postDelayed(this, 1000);
            }
        };
        // The background is picked once in initViews and not in bindVideo. A recycled holder
        // therefore keeps the same background for every video it shows.
        mIvIconBg.setImageDrawable(MineBackgroundUtil.getRandomBackground(mContext));
        // After the toast and hiding the voice line, the listener returns false, which reports the
        // error as not handled to the player.
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ToastUitl.showShort(mResources.getString(R.string.video_error));
                if (mVoiceLine != null) {
                    mVoiceLine.setVisibility(View.GONE);
                }
                return false;
            }
        });
        setupClickListeners();
    }

    /**
     * throttleFirst passes the first click and drops the others for 500 ms. For example, taps at
     * 0, 200 and 600 ms deliver only those at 0 and 600.
     */
    private void setupClickListeners() {
        if (mIvFollow != null) {
            com.jakewharton.rxbinding.view.RxView.clicks(mIvFollow)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new rx.functions.Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            requestFollow();
                        }

                        public void requestFollow() {
                            // Code 1 makes performPendingAction call performFollow once the sheet
                            // reports that a user is logged in.
                            pendingAction = 1;
                            if (mActionSheetDialog != null) {
                                mActionSheetDialog.show();
                            }
                        }
                    });
        }

        if (mCircleImageView != null) {
            com.jakewharton.rxbinding.view.RxView.clicks(mCircleImageView)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new rx.functions.Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            openMusicActivity();
                        }

                        public void openMusicActivity() {
                            // A video with no music, or with a music id of 0, ignores the tap.
                            // Otherwise IS_VIDEO_EDIT_PAGE is stored as false, and the list opens
                            // with IS_MAIN true and the MUSIC_ID.
                            if (music != null && music.getMid() != 0) {
                                SPUtils.setSharedBooleanData(mContext, "IS_VIDEO_EDIT_PAGE", false);
                                Bundle data = new Bundle();
                                data.putBoolean("IS_MAIN", true);
                                data.putInt("MUSIC_ID", music.getMid());
                                ((BaseActivity) mContext).startActivity(VideoListByMusicActivity.class, data);
                            }
                        }
                    });
        }
    }

    /**
     * Codes other than 1 to 4, including the initial 0, do nothing. The code is not cleared after
     * it runs, so each entry point sets it again before it shows the sheet.
     */
    private void performPendingAction() {
        switch (pendingAction) {
            case 1:
                performFollow();
                break;
            case 2:
                openComments();
                break;
            case 3:
                // Uses the coordinates that onDoubleTap saved before it opened the sheet, so the
                // heart appears where the user tapped.
                showHeartAnimation(touchX, touchY);
                break;
            case 4:
                favorVideoAction();
                break;
            default:
                break;
        }
    }

    /**
     * These four getters let code outside the holder reach the cover, the music cover, the comment
     * count and the follow icon without touching the fields.
     */
    public ImageView getCoverView() {
        return videoCover;
    }

    public ImageView getMusicCover() {
        return mCircleImageView;
    }

    public TextView getCommentCountView() {
        return mTvCommentCount;
    }

    public ImageView getFollowIcon() {
        return mIvFollow;
    }

    /**
     * Nothing is posted until bindVideo has set both user and baseVideo. The event carries the
     * video id, the comment count as bound, this item's position, source and readOnly.
     */
    private void openComments() {
        if (user != null && baseVideo != null) {
            rxManager.post("COMMENTS_SHOW_MAIN", new EventCommentBean(user, baseVideo.getVid(), baseVideo.getComments(), position, source, readOnly));

            UmengEvents.trackCommentVideo(mContext, "" + user.getUid());
        }
    }

    /**
     * Registered once per holder on the screen's RxManager. Each event on MAIN_ACTIVIT_RESULT is
     * cast to ShareResult, so every event on that key must be one.
     */
    private void registerRxEvents() {
        rxManager.on("MAIN_ACTIVIT_RESULT", new rx.functions.Action1<Object>() {
            @Override
            public void call(Object result) {
                onShareResult((ShareResult) result);
            }

            public void onShareResult(ShareResult shareResult) {
                if (shareDialog != null) {
                    // The result goes to the dialog's onActivityResult only when a share dialog
                    // has been built and is not showing.
                    if (shareResult != null && !shareDialog.isShowing()) {
                        shareDialog.onActivityResult(shareResult.getRequestCode(), shareResult.getResultCode(), shareResult.getData());
                    }
                }
            }
        });
    }

    /**
     * Reverses the hide that animateFollowIcon started, and shows the follow_icon mipmap through
     * getMaskDrawable.
     */
    private void restoreFollowIcon() {
        mIvFollow.setVisibility(View.VISIBLE);
        mIvFollow.setImageDrawable(Utils.getMaskDrawable(mContext, R.mipmap.follow_icon));
    }

    @Override
    public void onBind(int position, Object item) {
        bindVideo(position, (VideoBean) item);
    }

    /**
     * Runs for every item the holder is recycled onto. Resetting started lets the next onStart
     * hide the cover again. A reloaded item leaves the cover's visibility as it was.
     */
    public void bindVideo(int position, VideoBean item) {
        this.position = position;
        started = false;
        if (!item.isReload()) {
            videoCover.setVisibility(View.VISIBLE);
        }
        category = item.getCategory();
        if (category != null) {
            mTvCategoryName.setVisibility(View.VISIBLE);
            mTvCategoryName.setText(category.getCategory_name());
        } else {
            mTvCategoryName.setVisibility(View.GONE);
        }
        videoBean = item;
        baseVideo = item.getVideo();
        // An is_handpick of 1 shows the featured label, and any other value hides it.
        if (baseVideo.getIs_handpick() == 1) {
            mTvFeatured.setVisibility(View.VISIBLE);
        } else {
            mTvFeatured.setVisibility(View.GONE);
        }
        String url = baseVideo.getCover();

        FrescoUtils.setImageURI2(videoCover, url);
        topic = item.getTopic();
        music = item.getMusic();
        user = item.getUser();
        if (music != null) {
            ImageLoaderUtils.displayRoundByDefault(mContext, mCircleImageView, music.getMusic_cover(), R.mipmap.default_video_music_cover,
                    R.mipmap.default_video_music_cover);
            // Name and singer are written twice with six spaces between. For example, song A by B
            // becomes "A(B)      A(B)".
            mMarqueeTextView.setMarqueeText(music.getMusic_name() + "(" + music.getMusicer() + ")      " + music.getMusic_name() + "(" + music.getMusicer() + ")");
        } else {
            // Without music, the default cover is shown. If a user is bound, the origin_music text
            // and nickname are doubled the same way. With no user, the marquee keeps the previous
            // item's text.
            ImageLoaderUtils.displayNoError(mContext, mCircleImageView, R.mipmap.default_video_music_cover);

            if (user != null) {
                mMarqueeTextView.setMarqueeText(mResources.getString(R.string.origin_music) + " - " + user.getNickname() + "      " +
                        mResources.getString(R.string.origin_music) + " - " + user.getNickname());
            }
        }

        if (user != null) {
            ImageLoaderUtils.display(mContext, mIvIcon, user.getHeadimg(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        }
        // Any non-zero islike checks the heart. A friendship of 1 hides the follow icon with
        // INVISIBLE, so the layout keeps its space.
        mShineButton.setChecked(baseVideo.getIslike() != 0);
        mIvFollow.setVisibility(baseVideo.getFriendship() == 1 ? View.INVISIBLE : View.VISIBLE);
        mTvFavouriteCount.setText(String.valueOf(baseVideo.getFavorite_times()));
        mTvCommentCount.setText(String.valueOf(baseVideo.getComments()));
        mTvSign.setVisibility(TextUtils.isEmpty(baseVideo.getTitle()) ? View.GONE : View.VISIBLE);
        mTvSign.setText(baseVideo.getTitle());
        mIvFollow.setImageDrawable(Utils.getMaskDrawable(mContext, R.drawable.follow));
        // The follow icon is also hidden on the viewer's own videos. The author's uid is compared
        // with hello_id of currentUser as it was read in the constructor.
        if (user != null && currentUser != null) {
            if (user.getUid() == currentUser.getHello_id()) {
                mIvFollow.setVisibility(View.INVISIBLE);
            }
        }

        if (user != null) {
            mTvName.setText(mContext.getString(R.string.at, user.getNickname()));
        }
        if (topic != null) {
            mTvTopicName.setVisibility(View.VISIBLE);
            mTvTopicName.setText(mContext.getString(R.string.hash, topic.getTitle()));
        } else {
            mTvTopicName.setVisibility(View.GONE);
        }

        // The play URL is stored as the player's tag. Playback in this holder reads the URL from
        // baseVideo, not from the tag.
        player.setTag(baseVideo.getPlay_url());

    }

    private void showShareDialog() {
        // The dialog is built again whenever the viewer's ownership of the bound video changes.
        // Its last argument is true when the viewer owns the video. The listener is replaced on
        // every call.
        boolean isOwner = user != null && getLoginUserId() == user.getUid();
        if (shareDialog == null || shareDialogOwner != isOwner) {
            shareDialogOwner = isOwner;
            shareDialog = new ShareDialog(((BaseActivity) mContext).getSupportFragmentManager(),
                    mContext, true, true, isOwner);
        }
        // All three outcomes only dismiss the dialog.
        shareDialog.setShareResultListener(new ShareDialog.ShareResultListener() {
            @Override
            public void onShareSuccess() {
                shareDialog.dismiss();

            }

            @Override
            public void onShareCancel() {
                shareDialog.dismiss();
            }

            @Override
            public void onShareError() {
                shareDialog.dismiss();
            }
        });
        if (user != null && baseVideo != null) {
            // The dialog is shown only while isShowing() returns false.
            if (!shareDialog.isShowing()) {
                // The nickname and download address come from the bound video and its author. The
                // same position used by the comment event is passed along.
                shareDialog.show(user.getUid(), baseVideo.getVid(), 0, 0,
                        baseVideo.getDownload_addr(), user.getNickname(),
                        true, position);
            }
        }
    }

    private void startMusicRotation() {
        mMarqueeTextView.startMarquee();
        mCircleImageView.startAnimation(rotateAnimation);
        // The start callback posts the first pulse after 1000 ms. The end callback, also reached
        // when deactivate cancels the rotation, removes pending pulses.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Both handler and musicPulse are checked for null here, and again in
                // onAnimationEnd, before the pulse is posted or removed.
                if (handler != null && musicPulse != null && !animation.hasStarted()) {
                    handler.postDelayed(musicPulse, 1000);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (handler != null && musicPulse != null) {
                    handler.removeCallbacks(musicPulse);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showFollowGuide() {
        // Scale, then fade, then hide. SHOW_FOLLOW_GUIDE is stored only after the fade ends or
        // deactivate cancels it, so onPlayAgain can show the guide again until then.
        followTv.setVisibility(View.VISIBLE);
        // Both animations are loaded again on each call. deactivate checks the latest pair through
        // these fields.
        followAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_two);
        followFadeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        followTv.startAnimation(followAnimation);
        followAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade starts from the end of the scale, so deactivate has to check both
                // animations to stop the guide at any stage.
                followTv.startAnimation(followFadeAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        followFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                followTv.setVisibility(View.GONE);
                SPUtils.setSharedBooleanData(mContext, "SHOW_FOLLOW_GUIDE", true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showLikeGuide() {
        // The guide stays up until a heart is shown, guide_ll is double-tapped or deactivate
        // runs. Each of these stores SHOW_LIKE_GUIDE.
        guideLayout.setVisibility(View.VISIBLE);
        // guideAnimation is stored even when circle is null. In that case it never starts, and the
        // hasStarted checks that dismiss the guide find nothing to cancel.
        guideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
        if (circle != null) {
            circle.startAnimation(guideAnimation);
        }
    }

    private void showFirstInDialog() {
        // Shown only by startPlayback while IS_FIRST_IN has not been stored and the holder is not
        // readOnly.
        ImageDialog guideDialog = new ImageDialog(mContext, R.style.Dialog, R.layout.layout_dialog_guide);
        guideDialog.show();
        // Playback waits for the guide dialog to close. On dismiss the URL is set on the player
        // directly and it starts without going through the TaskExecutor. Storing IS_FIRST_IN sends
        // later activations down startPlayback's PlayCommand branch.
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (player != null) {
                    player.setVideoPath(baseVideo.getPlay_url());
                    player.start();
                }
                if (playerCallback != null) {
                    playerCallback.onPlayerReady(player, mIvPlayButton, mVoiceLine, position);
                }
                SPUtils.setSharedBooleanData(mContext, "IS_FIRST_IN", true);
            }
        });
    }

    @Override
    public void setActive(View view, int position) {
        started = false;
        mIvPlayButton.setVisibility(View.GONE);
        mVoiceLine.setVisibility(View.VISIBLE);
        if (!started)
            mVoiceLine.setVolume(20);
        // With no connection nothing plays and the play button stays hidden. Only the play count
        // below is still posted.
        if (NetWorkUtils.isConnected(mContext)) {
            // On a non-Wi-Fi connection, playback waits for the warning's confirm until that
            // confirm has been pressed once, which stores HAS_SHOW_NET_DIALOG. Cancel leaves the
            // video stopped. On Wi-Fi, or after one confirm, playback starts at once.
            if (!NetWorkUtils.isWifiConnected(mContext) && !SPUtils.getSharedBooleanData(mContext, "HAS_SHOW_NET_DIALOG")) {
                final NormalDialog dialog = new NormalDialog(((BaseActivity) mContext).getSupportFragmentManager(),
                        mResources.getString(R.string.is_not_wifi_play_video), mResources.getString(R.string.continue_play_video),
                        mResources.getString(R.string.cancel), false);
                dialog.show();
                dialog.setNormalDialogCallback(new NormalDialog.NormalDialogCallback() {
                    @Override
                    public void onConFirm() {
                        SPUtils.setSharedBooleanData(mContext, "HAS_SHOW_NET_DIALOG", true);
                        startPlayback();
                    }
                });
            } else {
                startPlayback();
            }
        }
        if (baseVideo != null) {
            // The play count is posted on every activation with a bound video, whether or not
            // playback actually starts.
            mPresenter.postPlayTimes(baseVideo.getVid());
        }
    }

    /**
     * A deleted video (is_del 1) only shows a toast. After the first-run guide has been dismissed
     * (IS_FIRST_IN), a PlayCommand with true and 150 goes to the TaskExecutor, then tracking,
     * rotation and the ready callback follow. Before that, the guide dialog shows unless readOnly,
     * in which case nothing plays.
     */
    private void startPlayback() {
        if (player != null) {
            if (baseVideo.getIs_del() == 1) {
                ToastUitl.showShort(mContext.getResources().getString(R.string.deleted_video));
            } else {
                if (SPUtils.getSharedBooleanData(mContext, "IS_FIRST_IN")) {
                    mTaskExecutor.execute(new PlayCommand(baseVideo.getPlay_url(), true, player,
                            150));
                    UmengEvents.trackPlayVideo(mContext, source, "" + baseVideo.getVid());
                    startMusicRotation();
                    if (playerCallback != null) {
                        playerCallback.onPlayerReady(player, mIvPlayButton, mVoiceLine, position);
                    }
                } else {
                    if (!readOnly) {
                        showFirstInDialog();
                    }
                }
            }
        }
    }

    @Override
    public void deactivate(View view, int position) {
        videoCover.setVisibility(View.VISIBLE);
        mIvPlayButton.setVisibility(View.GONE);
        // A playing video gets a 150 ms delay on the stop command and a stopped one gets 0. The
        // boolean is false here, where startPlayback passes true.
        int delayTime = player.isPlaying() ? 150 : 0;
        mTaskExecutor.execute(new PlayCommand(baseVideo.getPlay_url(), false, player, delayTime));
        if (handler != null && musicPulse != null) {
            handler.removeCallbacks(musicPulse);
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (mMarqueeTextView != null) {
            mMarqueeTextView.stopMarquee();
        }
        if (guideAnimation != null) {
            if (guideAnimation.hasStarted()) {
                guideAnimation.cancel();
                guideLayout.setVisibility(View.GONE);
                SPUtils.setSharedBooleanData(mContext, "SHOW_LIKE_GUIDE", true);
            }
        }

        if (followAnimation != null) {
            if (followAnimation.hasStarted()) {
                followAnimation.cancel();
                followTv.setVisibility(View.GONE);
                SPUtils.setSharedBooleanData(mContext, "SHOW_FOLLOW_GUIDE", true);
            }
        }

        if (followFadeAnimation != null) {
            if (followFadeAnimation.hasStarted()) {
                followFadeAnimation.cancel();
                followTv.setVisibility(View.GONE);
                SPUtils.setSharedBooleanData(mContext, "SHOW_FOLLOW_GUIDE", true);
            }
        }

        // Heart animations still running are cancelled, and every heart view is taken off
        // rootLayout now rather than in each animation's posted end removal.
        if (!heartAnimations.isEmpty()) {
            for (Animation animation : heartAnimations) {
                if (animation.hasStarted()) {
                    animation.cancel();
                }
            }
        }
        if (!heartViews.isEmpty()) {
            for (ImageView heartView : heartViews) {
                rootLayout.removeView(heartView);
            }
        }
    }

    @OnClick({R.id.iv_share, R.id.tv_name, R.id.iv_icon, R.id.tv_topic_name, R.id.tv_comment,
            R.id.tv_category_name, R.id.guide_ll, R.id.iv_play_button, R.id.iv_danmu})
    void clickVideoView(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
            case R.id.tv_name:
                if (user != null) {
                    Bundle userData = new Bundle();
                    userData.putInt("USER_ID", user.getUid());

                    ((BaseActivity) mContext).startActivity(NewUserInfoActivity.class, userData);
                }
                break;
            case R.id.tv_topic_name:
                if (topic != null) {
                    Bundle topicData = new Bundle();
                    topicData.putSerializable("TOPIC_ID", topic.getId());
                    ((BaseActivity) mContext).startActivity(VideoListByTopicActivity.class, topicData);
                }
                break;
            case R.id.tv_category_name:
                if (category != null) {
                    Bundle categoryData = new Bundle();
                    categoryData.putInt("VIDEO_TYPE_ID", category.getCategory_id());
                    categoryData.putSerializable("VIDEO_TYPE_NAME", category.getCategory_name());
                    ((BaseActivity) mContext).startActivity(VideoListByTypeActivity.class, categoryData);
                }
                break;
            case R.id.tv_comment:
                // Comments need a login. Code 2 is stored, and the sheet's callback decides
                // whether openComments runs.
                pendingAction = 2;
                if (mActionSheetDialog != null) {
                    mActionSheetDialog.show();
                }
                break;
            case R.id.iv_share:
                // IS_SHARE is stored as true before the dialog opens, on every tap of the share
                // button.
                SPUtils.setSharedBooleanData(mContext, "IS_SHARE", true);
                showShareDialog();
                break;
            case R.id.iv_play_button:
                togglePlay();
                break;
            case R.id.guide_ll:
                // mHits holds the last two tap times, oldest first. The shift drops the oldest and
                // the new time goes last. Taps at 10 000 and 10 300 ms give 300 < 500, so a heart
                // shows. A third tap 200 ms later is compared with the second and also counts.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (DOUBLE_TAPPED_INTERVAL > SystemClock.uptimeMillis() - mHits[0]) {
                    if (guideAnimation != null) {
                        if (guideAnimation.hasStarted()) {
                            guideAnimation.cancel();
                            guideLayout.setVisibility(View.GONE);
                            SPUtils.setSharedBooleanData(mContext, "SHOW_LIKE_GUIDE", true);
                        }
                    }
                    // Unlike onDoubleTap, this path skips the login sheet and places the heart at
                    // guide_ll's own x and y, not at the touch point.
                    showHeartAnimation(view.getX(), view.getY());
                }
                break;
        }
    }

    private void performFollow() {
        // uid is 0 when no user is known. The icon animation starts before the response, and
        // onFollowFail shows the icon again. currentUser is refreshed first, so a login made
        // through the sheet counts.
        currentUser = AppApplication.getCurrentUser();
        int uid = getLoginUserId();
        if (user != null) {
            // The hide animation runs as soon as a video user is bound, even when uid is 0.
            animateFollowIcon();
            if (mPresenter != null) {
                mPresenter.setFollow(uid, user.getUid());
            }
            UmengEvents.trackLikeVideo(mContext, String.valueOf(user.getUid()));
        }
    }

    private void animateFollowIcon() {
        // Nothing happens if the activity is already destroyed, since Glide refuses loads for a
        // destroyed activity.
        if (!((BaseActivity) mContext).isDestroyed()) {
            Glide.with(mContext).load(Integer.valueOf(R.drawable.follow))
                    .listener(new com.bumptech.glide.request.RequestListener<Integer, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Integer model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, Integer model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            rxManager.add(rx.Observable.just(resource)
                                    .flatMap(new rx.functions.Func1<com.bumptech.glide.load.resource.drawable.GlideDrawable, rx.Observable<?>>() {
                                        @Override
                                        public rx.Observable<?> call(com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable) {
                                            // wait for one full loop of the gif before hiding the icon
                                            int duration = 0;
                                            try {

                                                // A non-GIF drawable makes the cast throw, the catch
                                                // swallows it, and the duration stays 0, so the icon
                                                // hides at once. Frames of 100, 100 and 200 ms give
                                                // a 400 ms timer before the icon goes invisible.
                                                com.bumptech.glide.load.resource.gif.GifDrawable drawable = (com.bumptech.glide.load.resource.gif.GifDrawable) glideDrawable;
                                                com.bumptech.glide.gifdecoder.GifDecoder gifDecoder = drawable.getDecoder();
                                                for (int i = 0; i < drawable.getFrameCount(); ++i) {
                                                    duration += gifDecoder.getDelay(i);
                                                }
                                            } catch (Throwable ignore) {
                                            }
                                            return rx.Observable.timer(duration, TimeUnit.MILLISECONDS);
                                        }
                                    })
                                    .compose(RxSchedulers.io_main())
                                    .subscribe(new rx.functions.Action1<Object>() {
                                        @Override
                                        public void call(Object object) {
                                            mIvFollow.setVisibility(View.INVISIBLE);
                                        }
                                    }));
                            // Returning false lets Glide go on to set the drawable on the target,
                            // which plays it once (max loop count 1).
                            return false;
                        }
                    }).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(mIvFollow, 1));
        }
    }

    /**
     * hello_id is preferred. When it is 0, the uid of the user AppApplication returns at that
     * moment is used. With no currentUser the result is 0 and the fallback is not tried.
     */
    private int getLoginUserId() {
        int uid = 0;
        if (currentUser != null) {
            uid = currentUser.getHello_id();
            if (uid == 0) {
                MyUserBean mine = AppApplication.getCurrentUser();
                if (mine != null) {
                    uid = mine.getUid();
                }
            }
        }
        return uid;
    }

    private void favorVideoAction() {
        // currentUser is refreshed before uid is read, so a login made through the sheet counts.
        currentUser = AppApplication.getCurrentUser();
        int uid = getLoginUserId();
        if (mPresenter != null) {
            if (user != null && this.baseVideo != null) {
                // onFavortClick cleared doubleTapped before this runs, so a success toggles the
                // like and this path can also unlike.
                mPresenter.favortVideo(uid, user.getUid(), this.baseVideo.getVid());
            }
        }
    }


    private void togglePlay() {
        if (player.isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    private void pausePlayback() {
        if (player != null) {
            // The position is saved in ms so that resumePlayback can seek back to it. A pause at
            // 12 500 ms resumes with start and then seekTo(12 500).
            playPosition = player.getCurrentPosition();
            player.pause();
            if (mIvPlayButton != null) {
                mIvPlayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resumePlayback() {
        if (player != null) {
            player.start();
            player.seekTo(playPosition);
            if (mIvPlayButton != null) {
                mIvPlayButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDoubleTap(float x, float y) {
        pendingAction = 3;
        touchX = x;
        touchY = y;
        if (mActionSheetDialog != null) {
            mActionSheetDialog.show();
        }
        // Without the HAS_LOGIN flag, the checked heart and a count one above baseVideo's show at
        // once, and baseVideo is not changed. For example, 41 favourites display as 42.
        if (!SPUtils.getSharedBooleanData(mContext, "HAS_LOGIN")) {
            mShineButton.setChecked(true);
            mTvFavouriteCount.setText(String.valueOf(baseVideo.getFavorite_times() + 1));
        }
    }

    /**
     * Draws a heart at the touch point, hides the like guide, and sends a favourite unless the
     * video is already liked.
     */
    private void showHeartAnimation(final float x, final float y) {
        rxManager.add(rx.Observable.create(new rx.Observable.OnSubscribe<ImageView>() {
            @Override
            public void call(rx.Subscriber<? super ImageView> subscriber) {
                ImageView img = new ImageView(mContext);
                // nextInt() % 30f falls strictly between -30 and 30, so the heart may tilt either
                // way.
                img.setRotation(new Random().nextInt() % 30f);
                img.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.heart));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(110), DisplayUtil.dip2px(90));
                img.setLayoutParams(params);
                // Left is x minus half of the 110 dp width and top is y minus the full 90 dp
                // height, so the heart's bottom centre sits on the touch point. At 2 px per dp, a
                // touch at (500, 800) gives a left of 390 and a top of 620.
                params.setMargins((int) x - DisplayUtil.dip2px(55), (int) y - DisplayUtil.dip2px(90), 0, 0);
                subscriber.onNext(img);
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<ImageView>(mContext, false) {
                    @Override
                    protected void _onNext(ImageView view) {
                        addHeartView(view);
                    }

                    protected void addHeartView(final ImageView view) {
                        if (view != null) {
                            // Views and animations are kept so deactivate can cancel and remove
                            // them.
                            heartViews.add(view);
                            rootLayout.addView(view);
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_like);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Each heart removes its own view once its animation ends,
                                    // through a post on MainHandler's delivery.
                                    MainHandler.getDelivery().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            rootLayout.removeView(view);
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            heartAnimations.add(animation);
                            view.startAnimation(animation);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {

                    }
                }));
        if (guideAnimation != null) {
            if (guideAnimation.hasStarted()) {
                guideAnimation.cancel();
                guideLayout.setVisibility(View.GONE);
                SPUtils.setSharedBooleanData(mContext, "SHOW_LIKE_GUIDE", true);
            }
        }

        if (mPresenter != null) {
            if (baseVideo != null) {
                // An already-liked video returns here, before doubleTapped is set. The heart
                // shows, but no request goes out and the flag keeps its previous value.
                if (baseVideo.getIslike() == 1) {
                    return;
                }
                if (mPresenter != null) {
                    if (user != null) {
                        // currentUser is read again before the id, so a login made through the
                        // sheet is the one sent.
                        currentUser = AppApplication.getCurrentUser();
                        int loginId = getLoginUserId();
                        mPresenter.favortVideo(loginId, user.getUid(), baseVideo.getVid());
                    }
                }
            }

        }
        // The next favourite success is treated as coming from a double tap, which only ever sets
        // the like.
        doubleTapped = true;
    }

    @Override
    public void onSingleTap() {
        togglePlay();
    }

    @Override
    public void onFavouriteSuccess() {
        if (baseVideo != null) {
            if (!doubleTapped) {
                toggleFavorState();
            } else {
                setFavorStateFromDoubleTap();
            }
            RxBus.getInstance().post("FAVORT_POSITION", new FavortEventBean(position, baseVideo.getFavorite_times(), baseVideo.getIslike(), baseVideo.getVid()));
        }
    }

    /**
     * islike 0 with 10 favourites becomes 1 with 11, and a second success goes back to 0 with 10.
     */
    private void toggleFavorState() {
        int favorTimes = baseVideo.getFavorite_times();
        if (baseVideo.getIslike() == 0) {
            mShineButton.setChecked(true);
            baseVideo.setFavorite_times(++favorTimes);
            baseVideo.setIslike(1);
        } else {
            mShineButton.setChecked(false);
            baseVideo.setFavorite_times(--favorTimes);
            baseVideo.setIslike(0);
        }
        mTvFavouriteCount.setText(String.valueOf(baseVideo.getFavorite_times()));
    }

    /**
     * Never unlikes. An already-liked video is left unchanged, including its count.
     */
    private void setFavorStateFromDoubleTap() {
        int favorTimes = baseVideo.getFavorite_times();
        if (baseVideo.getIslike() == 0) {
            mShineButton.setChecked(true);
            baseVideo.setFavorite_times(++favorTimes);
            baseVideo.setIslike(1);
            mTvFavouriteCount.setText(String.valueOf(baseVideo.getFavorite_times()));
        }
    }

    @Override
    public void onFavouriteFail() {
    }

    @Override
    public void onFollowSuccess(int friendship) {
        if (friendship == 1) {
            if (baseVideo != null) {
                baseVideo.setFriendship(1);
            }
            if (user != null) {
                FollowResultBean bean = new FollowResultBean(user.getUid(), 1);
                bean.setPosition(position);
                RxBus.getInstance().post("FOLLOW", bean);
            }
        }
    }

    @Override
    public void onFollowFail() {
        if (user != null) {
            FollowResultBean bean = new FollowResultBean(user.getUid(), 0);
            bean.setPosition(position);
            RxBus.getInstance().post("FOLLOW", bean);
        }

        ToastUitl.showShort(mContext.getResources().getString(R.string.follow_fail));
        restoreFollowIcon();
    }

    @Override
    public void commentList(List<CommentBean> beanList) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favort:
                onFavortClick();
                break;
        }
    }

    private void onFavortClick() {
        // Clearing doubleTapped makes the coming success toggle, so this button can also unlike.
        doubleTapped = false;
        pendingAction = 4;
        if (mActionSheetDialog != null) {
            mActionSheetDialog.show();
        }
    }

    @Override
    public void onPlayAgain() {
        rxManager.post("GUIDE_PLAY_AGAIN", null);
        if (!SPUtils.getSharedBooleanData(mContext, "SHOW_FOLLOW_GUIDE") && !readOnly) {
            showFollowGuide();
        }
    }

    @Override
    public void onOncePlayCenter() {
        rxManager.post("GUIDE_PLAY_CENTER", null);
        if (!SPUtils.getSharedBooleanData(mContext, "SHOW_LIKE_GUIDE") && !readOnly) {
            showLikeGuide();
        }
    }

    /**
     * When true, the first-run dialog and both guides are never shown, and an item that has not
     * passed the first-run guide never plays.
     */
    private final boolean readOnly;
    /**
     * Reset by bindVideo and setActive. The first onStart after either reset sets it again, so
     * only that call hides the cover and the voice line.
     */
    private boolean started = false;
    /**
     * Created on the thread that builds the holder, and musicPulse is posted to it.
     */
    private Handler handler = new Handler();
    private Runnable musicPulse;
    private Animation rotateAnimation;
    private boolean autoPlayEnabled = true;
    private Animation guideAnimation;
    private Animation followAnimation;
    private Animation followFadeAnimation;
    @Bind(R.id.video_view)
    IjkVideoView player;
    @Bind(R.id.guide_ll)
    LinearLayout guideLayout;
    @Bind(R.id.container)
    RelativeLayout rootLayout;
    /**
     * Not read or written anywhere in the holder. commentList, the callback that receives comment
     * lists, leaves it untouched.
     */
    List<CommentBean> comments = new ArrayList<>();
    @Bind(R.id.circle)
    ImageView circle;
    @Bind(R.id.follow_guide)
    TextView followTv;
    @Bind(R.id.video_cover)
    SimpleDraweeView videoCover;
    @Bind(R.id.favort)
    ShineButton mShineButton;
    @Bind(R.id.iv_icon)
    CircleImageView mIvIcon;
    @Bind(R.id.iv_icon_bg)
    ImageView mIvIconBg;
    @Bind(R.id.marquee)
    MultiLineMarqueeTextView mMarqueeTextView;
    @Bind(R.id.iv_cicle)
    ImageView mCircleImageView;
    @Bind(R.id.fragment_view)
    MyGestureView mMyButton;
    @Bind(R.id.bv_mucis)
    PeriscopeLayout mBVMusic;
    @Bind(R.id.tv_topic_name)
    TextView mTvTopicName;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sign)
    TextView mTvSign;
    @Bind(R.id.iv_play_button)
    ImageView mIvPlayButton;
    @Bind(R.id.iv_follow)
    ImageView mIvFollow;
    @Bind(R.id.iv_danmu)
    ImageView mIvDanMu;
    @Bind(R.id.tv_favort_count)
    TextView mTvFavouriteCount;
    @Bind(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @Bind(R.id.tv_category_name)
    TextView mTvCategoryName;
    @Bind(R.id.tv_featured)
    TextView mTvFeatured;
    @Bind(R.id.voicLine)
    VoiceLineView mVoiceLine;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    private PlayerReadyCallback playerCallback;
    private VideoCategory category;
    private BaseUser user;
    private TopicBean topic;
    // action to run once the login dialog succeeds: 1 follow, 2 comment, 3 double tap, 4 favourite
    private int pendingAction;
    private BaseVideoBean baseVideo;
    private ShareDialog shareDialog;
    private boolean shareDialogOwner;
    private VideoBean videoBean;
    private ActionSheetDialog mActionSheetDialog;
    /**
     * Read in the constructor and read again before each follow or favourite request, so the id
     * sent matches the latest login.
     */
    private MyUserBean currentUser;
    private Context mContext;
    private Resources mResources;
    private VideoPlayerPresenter mPresenter;
    private TaskExecutor mTaskExecutor;
    private int position;
    private MusicBean music;
    /**
     * Playback position in ms, taken by pausePlayback and sought to by resumePlayback.
     */
    private int playPosition;
    private long startTime;
    private boolean doubleTapped = false;
    private float touchX;
    private float touchY;
    private String source;
    private List<ImageView> heartViews = new ArrayList<>();
    private List<Animation> heartAnimations = new ArrayList<>();
    private static final long DOUBLE_TAPPED_INTERVAL = 500;
    /**
     * The last two guide_ll tap times in uptime ms, oldest first. Both start at 0.
     */
    private long[] mHits = new long[2];
    private RxManager rxManager;

    @Override
    public void onStart(long offset) {
        if (!started && videoCover != null && mIvPlayButton != null) {
            started = true;
            if (mVoiceLine != null) {
                mVoiceLine.setVisibility(View.GONE);
            }
            videoCover.setVisibility(View.GONE);
            startTime = offset;
        }
    }
}
