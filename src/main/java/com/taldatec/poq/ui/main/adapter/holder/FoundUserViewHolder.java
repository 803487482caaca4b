/*
 * Shows one user from a search result and lets the viewer follow or unfollow that user. onBind
 * casts the item to SearchBean, and bindSearch fills the background, avatar, name, location and
 * signature. It picks the follow style from isFollow and makes the row open the user's profile. A
 * tap on the follow area opens an ActionSheetDialog. When the viewer is already logged in or logs
 * in successfully, toggleFollow sends one request whose reply message sets both the bean's
 * isFollow and the follow views. The searchBean field holds the most recently bound item, so the
 * dialog acts on whatever the holder currently shows.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.SearchBean;
import com.taldatec.poq.ui.home.activity.NewUserInfoActivity;
import com.taldatec.poq.ui.home.media.MineBackgroundUtil;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.view.CircleImageView;
import com.taldatec.poq.view.dialog.ActionSheetDialog;

import rx.Observer;

public class FoundUserViewHolder extends BaseViewHolder {

    @Bind(R.id.iv_icon_bg)
    ImageView mIconBg;
    @Bind(R.id.iv_icon)
    CircleImageView mIcon;
    @Bind(R.id.tv_author_name)
    TextView mTvName;
    @Bind(R.id.tv_location)
    TextView mTvLocation;
    @Bind(R.id.tv_author_sign)
    TextView mTvSign;
    @Bind(R.id.iv_follow)
    ImageView mIvFollow;
    @Bind(R.id.tv_follow)
    TextView mTvFollow;
    /**
     * Taken from the item view once. The follow dialog casts it to MainActivity, so a click throws
     * ClassCastException if the list lives in any other activity.
     */
    private final Context context;
    /**
     * Overwritten on every bind. The dialog callbacks read this field when they fire, so after
     * recycling they act on the newly bound user.
     */
    private SearchBean searchBean;

    public FoundUserViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    public void onBind(int position, Object data) {
        // The item must be a SearchBean; any other type throws ClassCastException here.
        bindSearch(position, (SearchBean) data);
    }

    public void bindSearch(int position, final SearchBean search) {
        searchBean = search;
        // A random background is picked on every bind, so rebinding the same user can show a
        // different background.
        mIconBg.setImageDrawable(MineBackgroundUtil.getRandomBackground(context));
        ImageLoaderUtils.display(context, mIcon, search.getHeadimg(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        // The nickname is passed as the argument of the R.string.at format rather than shown raw.
        mTvName.setText(context.getResources().getString(R.string.at, search.getNickname()));
        mTvLocation.setText(search.getLocation());
        mTvSign.setText(search.getSign());

        //控制关注或取消
        if (search.getIsFollow() == 1)
            showFollowed();
        else
            showUnfollowed();

        // The listener is replaced on every bind and captures this bind's search. A click posts
        // FOUND_SKIP true on RxBus first, then starts NewUserInfoActivity with USER_ID set to the
        // uid. This assumes the item view's context is a BaseActivity.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post("FOUND_SKIP", true);
                Bundle bundle = new Bundle();
                bundle.putInt("USER_ID", search.getUid());
                ((BaseActivity) itemView.getContext()).startActivity(NewUserInfoActivity.class, bundle);
            }
        });
    }


    /**
     * Already logged in and a fresh login both send the same request. The state shown afterwards
     * comes from the server reply.
     */
    @OnClick(R.id.ll_follow)
    void onClick(View view){
        // Only ll_follow is routed to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.ll_follow:
                // The supplied fragment manager comes from casting context to MainActivity.
                // onLoginFail and onLoginCancel are empty, so on those paths no request is sent
                // and the follow view keeps its current state.
                new ActionSheetDialog(((MainActivity) context).getSupportFragmentManager(), context,
                        new ActionSheetDialog.ActionSheetListener() {

                            @Override
                            public void onAlreadyLogin() {
                                toggleFollow(searchBean);
                            }

                            @Override
                            public void onLoginFail() {
                            }

                            @Override
                            public void onLoginSuccess() {
                                toggleFollow(searchBean);
                            }

                            @Override
                            public void onLoginCancel() {
                            }

                        }, true);
                break;
        }
    }

    /**
     * Sets only the views, to the not_follow image, gray text and had_follow label. The caller
     * updates the bean.
     */
    private void showFollowed(){
        mIvFollow.setBackground(ContextCompat.getDrawable(context, R.mipmap.not_follow));
        mTvFollow.setTextColor(ContextCompat.getColor(context, R.color.message_text_gray));
        mTvFollow.setText(context.getResources().getString(R.string.had_follow));
    }

    /**
     * Shows the add_follow image, orange text and follow label. Like showFollowed, it leaves the
     * bean alone.
     */
    private void showUnfollowed(){
        mIvFollow.setBackground(ContextCompat.getDrawable(context, R.mipmap.add_follow));
        mTvFollow.setTextColor(ContextCompat.getColor(context, R.color.tab_orange));
        mTvFollow.setText(context.getResources().getString(R.string.follow));
    }

    /**
     * 关注或取消
     */
    private void toggleFollow(final SearchBean searchBean) {
        // With no current user, nothing is sent and no message is shown.
        MyUserBean mUser = AppApplication.getCurrentUser();
        if (mUser != null) {
            // The same setFollow call is used in both directions, with the viewer's hello id and
            // the target uid, so the reply decides which state results. io_main delivers onNext on
            // the main thread, which the view updates in handleFollowResult need.
            Api.getDefault(1)
                    .setFollow(mUser.getHello_id(), searchBean.getUid())
                    .compose(RxSchedulers.io_main())
                    .subscribe(new Observer() {

                        @Override
                        public void onNext(Object object) {
                            // The cast assumes the API emits a BaseRespose; any other type throws
                            // ClassCastException inside onNext.
                            BaseRespose res = (BaseRespose) object;
                            handleFollowResult(res);

                        }

                        @Override
                        public void onError(Throwable ex) {
                            // A failed request only shows a toast; the bean and the follow views
                            // keep their previous state.
                            ToastUitl.showShort(context.getResources().getString(R.string.follow_fail));
                        }

                        @Override
                        public void onCompleted() {
                        }

                        /**
                         * 处理关注或取消的结果
                         */
                        public void handleFollowResult(BaseRespose res) {
                            // The result is chosen by comparing msg to one fixed text. A match
                            // sets isFollow to 0 and the unfollowed style; any other text sets 1
                            // and the followed style. A null msg throws NullPointerException here.
                            if (res.msg.equals("\u53d6\u6d88\u5173\u6ce8\u6210\u529f")){
                                // This searchBean is the method parameter, the item that was bound
                                // when the dialog fired, not a later rebind.
                                searchBean.setIsFollow(0);
                                showUnfollowed();
                            }else {
                                searchBean.setIsFollow(1);
                                showFollowed();
                            }
                        }
                    });

        }
    }
}
