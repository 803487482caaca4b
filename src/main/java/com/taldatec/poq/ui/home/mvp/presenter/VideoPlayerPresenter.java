/*
 * Runs the video player's network calls (liking a video, following its author, loading a page of
 * comments and reporting a play) without a model layer, calling Api.getDefault(1) directly. Every
 * subscription goes into the single RxManager created in the constructor. Outcomes are reported
 * through the VideoPlayerView passed to the constructor. Each RxSubscriber is built with a null
 * context.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import android.text.TextUtils;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.ui.home.mvp.view.VideoPlayerView;

import rx.functions.Func1;

import java.util.List;

public class VideoPlayerPresenter {
    /**
     * Shared by all four request methods and created once per presenter.
     */
    private final RxManager rxManager;
    /**
     * The callbacks in favortVideo and the follow error path check this for null before use.
     */
    private VideoPlayerView mView;

    public VideoPlayerPresenter(VideoPlayerView mView) {
        this.mView = mView;
        rxManager = new RxManager();
    }

    /**
     * Only code 0 counts as success; any other code, and any stream error, is reported as
     * onFavouriteFail, e.g. a response with code 1 calls onFavouriteFail.
     */
    public void favortVideo(int userId, int authorId, int videoId) {
        rxManager.add(Api.getDefault(1).favortVideo(userId, authorId, videoId)
                .compose(RxSchedulers.<BaseRespose>io_main())
                .subscribe(new RxSubscriber<BaseRespose>(null, false) {
                    @Override
                    protected void _onNext(BaseRespose baseRespose) {
                        if (mView != null) {
                            if (baseRespose.code == 0) {
                                mView.onFavouriteSuccess();
                            } else {
                                mView.onFavouriteFail();
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.onFavouriteFail();
                        }
                    }
                }));
    }

    public void setFollow(int userId, int artistId) {
        // Success here is judged by the msg text rather than by code, unlike favortVideo.
        rxManager.add(Api.getDefault(1).setFollow(userId, artistId)
                .map(new Func1<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose o) {
                        return o;
                    }
                })
                .compose(RxSchedulers.<BaseRespose>io_main())
                .subscribe(new RxSubscriber<BaseRespose>(null, false) {
                    @Override
                    protected void _onNext(BaseRespose baseRespose) {
                        // A non-failure response with an empty msg is ignored. Otherwise the
                        // outcome is read from the message text: "关注成功" means now following
                        // (1), and "取消关注成功" means unfollowed (0).
                        if (!TextUtils.isEmpty(baseRespose.msg) || baseRespose.code == 1) {
                            if (baseRespose.code == 1) {
                                if (mView != null){
                                    // 关注失败
                                    mView.onFollowFail();
                                }
                            }
                            // These text checks run whether or not the code was 1, so only the msg
                            // text decides whether onFollowSuccess is called.
                            if (TextUtils.equals(baseRespose.msg, "关注成功")) {
                                mView.onFollowSuccess(1);
                            } else if (TextUtils.equals(baseRespose.msg, "取消关注成功")) {
                                mView.onFollowSuccess(0);
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        // A stream error carries no response msg, so it always maps to
                        // onFollowFail when a view is attached.
                        if (mView != null)
                            // 关注失败
                            mView.onFollowFail();
                    }
                }));
    }

    /**
     * Fetches one page of comments for videoId; handleResult turns the BaseRespose stream into a
     * stream of the comment list itself, which is what the subscriber's type expects.
     */
    public void requestCommentList(int videoId, int page) {
        rxManager.add(Api.getDefault(1).getCommentList(videoId, page)
                .map(new Func1<BaseRespose<List<CommentBean>>, BaseRespose<List<CommentBean>>>() {
                    @Override
                    public BaseRespose<List<CommentBean>> call(BaseRespose<List<CommentBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                })
                .compose(RxHelper.<List<CommentBean>>handleResult())
                .subscribe(new RxSubscriber<List<CommentBean>>(null, false) {

                    @Override
                    protected void _onNext(List<CommentBean> commentBeen) {
                    }

                    @Override
                    protected void _onError(String message, int code) {

                    }
                })

        );
    }

    /**
     * Reports a play of videoId to the server; nothing in the reply changes the view.
     */
    public void postPlayTimes(int videoId) {
        rxManager.add(Api.getDefault(1).postVideoPlayTime(videoId)
                .map(new Func1<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose o) {
                        return o;
                    }
                })
                .compose(RxSchedulers.<BaseRespose>io_main())
                .subscribe(new RxSubscriber<BaseRespose>(null, false) {

                    @Override
                    protected void _onNext(BaseRespose baseRespose) {

                    }

                    @Override
                    protected void _onError(String message, int code) {

                    }
                })
        );
    }
}
