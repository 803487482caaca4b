/*
 * Shows one user row with avatar, name, signature and a follow toggle, and keeps the toggle in
 * step with follows made elsewhere. bindUser stores the user and draws its follow state. Tapping
 * the follow row opens an ActionSheetDialog, whose already-logged-in and login-success callbacks
 * ask MessageViewHolderPresenter to follow. followSuccess and followFail redraw the toggle and
 * post a FOLLOW result on RxBus. While attached to a window, the holder listens for FOLLOW_OTHER
 * events and redraws when the event's uid matches its user.
 */
package com.taldatec.poq.ui.home.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.eventbus.FollowBean;
import com.taldatec.poq.bean.eventbus.FollowResultBean;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.ui.main.mvp.MessageViewHolderView;
import com.taldatec.poq.ui.main.mvp.presenter.MessageViewHolderPresenter;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.dialog.ActionSheetDialog;

import rx.functions.Action1;

public class UserViewHolder extends BaseViewHolder implements MessageViewHolderView {
    @Bind(R.id.iv_more)
    ImageView mIvMore;
    @Bind(R.id.iv_icon)
    CircleImageView mIvIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sign)
    TextView mTvSign;
    @Bind(R.id.iv_follow)
    ImageView mIvFollow;
    @Bind(R.id.tv_follow)
    TextView mTvFollow;
    @Bind(R.id.ll_follow)
    LinearLayout mLinearLayout;

    private final Context context;
    private final ActionSheetDialog menuDialog;
    /**
     * The presenter is given this holder as its MessageViewHolderView.
     */
    private final MessageViewHolderPresenter presenter;
    /**
     * Set by bindUser and null until the first bind, which is why sendFollow, showFollowed and
     * showUnfollowed check it.
     */
    private BaseUser user;
    /**
     * Non-null only between attach and detach: it is replaced on each attach and cleared with its
     * subscriptions on detach.
     */
    private RxManager mRxManager;

    @Override
    public void onBind(int position, Object data) {
        bindUser(position, (BaseUser) data);
    }

    /**
     * context must be a BaseActivity, because it is cast to one for the dialog's fragment manager
     * and for starting the profile screen.
     */
    public UserViewHolder(View view, Context context, boolean showMoreButton, int position) {
        super(view);
        this.context = context;
        presenter = new MessageViewHolderPresenter(this);
        // Both paths that end logged in, already or just now, lead to sendFollow; failure and
        // cancel change nothing.
        ActionSheetDialog.ActionSheetListener listener = new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onAlreadyLogin() {
                sendFollow();
            }

            @Override
            public void onLoginFail() {

            }

            @Override
            public void onLoginSuccess() {
                sendFollow();
            }

            @Override
            public void onLoginCancel() {

            }
        };
        menuDialog = new ActionSheetDialog(((BaseActivity) this.context).getSupportFragmentManager(),
                this.context, listener, false);
        // Every holder instance registers its own listener while its view is attached to a window.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerFollowListener();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clearing on detach stops an off-screen or recycled row from reacting to follow
                // events.
                if (mRxManager != null) {
                    mRxManager.clear();
                    mRxManager = null;
                }
            }
        });
    }

    /**
     * Nothing is sent unless a user is bound and a current user exists. The request pairs the
     * current user's hello_id with the row user's uid.
     */
    private void sendFollow() {
        if (user != null) {
            MyUserBean userBean = AppApplication.getCurrentUser();
            if (presenter != null && userBean != null) {
                presenter.setFollow(userBean.getHello_id(), user.getUid());
            }
        }
    }

    private void registerFollowListener() {
        // Clearing the previous manager first means repeated attaches leave a single FOLLOW_OTHER
        // subscription.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        mRxManager = new RxManager();
        mRxManager.on("FOLLOW_OTHER", new Action1() {
            @Override
            public void call(Object o) {
                onFollowEvent((FollowBean) o);
            }

            public void onFollowEvent(FollowBean event) {
                // Only events for this row's user change the toggle. For example, an event with
                // uid 42 redraws only rows bound to uid 42.
                if (event.getUid() == user.getUid()) {
                    if (event.isFollow()) {
                        showFollowed();
                    } else {
                        showUnfollowed();
                    }
                }
            }
        });
    }

    public void bindUser(int position, BaseUser user) {
        this.user = user;
        mIvMore.setVisibility(View.GONE);

        ImageLoaderUtils.display(itemView.getContext(), mIvIcon, user.getHeadimg(),
                R.mipmap.default_avatar, R.mipmap.default_avatar);

        MyUserBean userBean = AppApplication.getCurrentUser();
        // The follow row is hidden only when the row shows the logged-in user, so it stays visible
        // when nobody is logged in.
        if (userBean != null && userBean.getUid() == user.getUid()) {
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
        }

        mTvName.setText(context.getResources().getString(R.string.at, user.getNickname()));
        mTvSign.setText(user.getSign());
        // Any friendship value other than 1 draws the unfollowed state.
        if (user.getFriendship() == 1) {
            showFollowed();
        } else {
            showUnfollowed();
        }
    }

    /**
     * Writing friendship back to the bound user means a later rebind of the same object draws the
     * state shown here.
     */
    private void showFollowed() {
        if (user != null) {
            user.setFriendship(1);
        }
        mIvFollow.setBackground(ContextCompat.getDrawable(context, R.mipmap.not_follow));
        mTvFollow.setTextColor(ContextCompat.getColor(context, R.color.message_text_gray));
        mTvFollow.setText(context.getResources().getString(R.string.had_follow));
    }

    private void showUnfollowed() {
        if (user != null) {
            user.setFriendship(0);
        }
        mIvFollow.setBackground(ContextCompat.getDrawable(context, R.mipmap.add_follow));
        mTvFollow.setTextColor(ContextCompat.getColor(context, R.color.tab_orange));
        mTvFollow.setText(context.getResources().getString(R.string.follow));
    }

    @OnClick({R.id.ll_follow, R.id.ll, R.id.iv_icon})
    void onClick(View view) {
        // The avatar and the ll container open this user's profile with IS_MINE false. The follow
        // row only opens the dialog, whose listener performs the follow.
        switch (view.getId()) {
            case R.id.iv_icon:
            case R.id.ll:
                Bundle bundle = new Bundle();
                bundle.putInt("USER_ID", user.getUid());
                bundle.putBoolean("IS_MINE", false);
                ((BaseActivity) context).startActivity(NewUserInfoActivity.class, bundle);
                break;
            case R.id.ll_follow:
                if (menuDialog != null) {
                    menuDialog.show();
                }
                break;
        }
    }

    @Override
    public void followSuccess(int result) {
        // A result of 1 means followed, and any other value is posted on FOLLOW as 0. For example,
        // a result of 2 draws unfollowed and posts 0.
        if (result == 1) {
            showFollowed();
        } else {
            showUnfollowed();
        }
        if (user != null) {
            RxBus.getInstance().post("FOLLOW", new
                    FollowResultBean(user.getUid(), result == 1 ? 1 : 0));
        }
    }

    @Override
    public void followFail() {
        ToastUitl.showShort(context.getResources().getString(R.string.follow_fail));
        if (user != null) {
            // The posted value is the user's unchanged friendship, since nothing was redrawn on
            // failure.
            RxBus.getInstance().post("FOLLOW", new FollowResultBean(user.getUid(), user
                    .getFriendship()));
        }
    }

    @Override
    public void commentSuccess() {

    }

    @Override
    public void commentFail() {

    }
}
