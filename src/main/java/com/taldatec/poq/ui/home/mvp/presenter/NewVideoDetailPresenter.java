/*
 * Backs the video detail screen. It fetches a video's info, pages of comments and several kinds of
 * video lists, and it posts new comments, passing each result to a matching view method. The
 * model-based requests share one pattern: onStart shows the view's loading indicator, and _onNext
 * delivers the data and then clears it. _onError clears the indicator and in most cases shows the
 * message. requestCommentLists and addComment call Api.getDefault(1) directly and unwrap with
 * RxHelper.handleResult; neither shows the loading indicator. All subscriptions are added to the
 * inherited mRxManage.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import android.text.TextUtils;

import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.mvp.contract.NewVideoDetailContract;

import java.util.List;

public class NewVideoDetailPresenter extends NewVideoDetailContract.Presenter {
    @Override
    public void getVideoInfo(int videoId, int user_id) {
        // videoId and user_id go to the model as given. The VideoBean reaches requestVideoInfo
        // before the indicator is cleared.
        mRxManage.add(mModel.getVideoInfo(videoId,user_id).subscribe(new RxSubscriber<VideoBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(VideoBean videoBean) {
                mView.requestVideoInfo(videoBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    public void requestCommentLists(int videoId, int page) {
        // Fetches one page of comments for videoId. Every page, including the first, goes to
        // requestMoreCommentList, so the view decides how pages are combined.
        mRxManage.add(Api.getDefault(1).getCommentList(videoId,page)
        .compose(RxHelper.<List<CommentBean>>handleResult())
        .subscribe(new RxSubscriber<List<CommentBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void _onNext(List<CommentBean> commentBeen) {
                mView.requestMoreCommentList(commentBeen);
            }

            @Override
            protected void _onError(String message, int code) {

            }
        }));
    }

    @Override
    public void requestVideoFromNet(int uid, int lastVid) {
        // uid and lastVid are forwarded as given. Unlike the other list requests here, this one
        // takes no page or showDialog argument.
        mRxManage.add(mModel.getNetVideos(uid,lastVid).subscribe(new RxSubscriber<List<VideoBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoBean> videoBeens) {
                mView.requestNetVideos(videoBeens);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                // This is the only list request here that forwards errors through onNetError,
                // including their code.
                mView.onNetError(message,code);
            }
        }));
    }

    @Override
    public void requestVideoFromNetByMusic(int musicId, int page,boolean showDialog) {
        // showDialog is passed as RxSubscriber's second argument, while the view's own indicator
        // is shown either way.
        mRxManage.add(mModel.getNetVideosByMusic(musicId,page).subscribe(new RxSubscriber<List<VideoBean>>(mContext,showDialog) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoBean> videoBeen) {
                mView.requestNetVideosByMusic(videoBeen);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestTopicInfoAndVideos(int uid, int topicId, int page,boolean showDialog) {
        // The topic details and its videos arrive together in one TopicVideoBean, so a single
        // success call updates both.
        mRxManage.add(mModel.requestTopicInfoAndVideos(uid,topicId,page).subscribe(new RxSubscriber<TopicVideoBean>(mContext,showDialog) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(TopicVideoBean topicVideoBean) {
                mView.requestTopicInfoAndVideosSuccess(topicVideoBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestHotVideoList(int uid, int page,boolean showDialog) {
        // On failure only the indicator is cleared, so the view gets no message and keeps its
        // current list.
        mRxManage.add(mModel.requestHotVideoList(uid,page).subscribe(new RxSubscriber<List<VideoBean>>(mContext,showDialog) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoBean> videoBeen) {
                mView.requestHotVideo(videoBeen);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
            }
        }));
    }

    @Override
    public void requestUserWorkVideo(int uid, int fid, int page,boolean showDialog) {
        // uid, fid and page reach getUserVideoLists in that order, and the results go to
        // requestUserWorkVideoList.
        mRxManage.add(mModel.getUserVideoLists(uid,fid,page).subscribe(new RxSubscriber<List<VideoBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoBean> videoBeen) {
                mView.requestUserWorkVideoList(videoBeen);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestUserFavortVideo(int uid, int fid, int page,boolean showDialog) {
        // Follows the same steps as requestUserWorkVideo, but reads the favourites list and
        // reports to requestUserFavortVideoList.
        mRxManage.add(mModel.getUserFavortVideoList(uid,fid,page).subscribe(new RxSubscriber<List<VideoBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoBean> videoBeen) {
                mView.requestUserFavortVideoList(videoBeen);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void requestVideoListByType(int uid, int categoryId, int type, int page,boolean showDialog) {
        // The four values are forwarded in the order uid, categoryId, type, page, and the model
        // decides how type narrows the list.
        mRxManage.add(mModel.requestVideoListByType(uid,categoryId,type,page).subscribe(new RxSubscriber<List<VideoBean>>(mContext,showDialog) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(List<VideoBean> videoBeen) {
                mView.requestVideoListByTypeSuccess(videoBeen);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * Posts comment text for videoId, optionally as a reply. On success the view receives a
     * CommentBean built here, not the one the server returned.
     */
    public void addComment(int uid, int videoId,int replyCommentId,String replyToName, final String comment) {

        // replyCommentId is sent to the server but replyToName is not; the name is used only for
        // the local reply label.
        mRxManage.add(Api.getDefault(1).addComment(uid,videoId,replyCommentId,comment)
                .compose(RxHelper.<CommentBean>handleResult())
                .subscribe(new RxSubscriber<CommentBean>(null,false) {
                    @Override
                    protected void _onNext(CommentBean commentBean) {
                        if (mView != null){
                            // Only the server-assigned id is taken from the response. The avatar
                            // and nickname come from the current user, and both stay unset when
                            // getCurrentUser returns null.
                            int id = commentBean.getId();
                            CommentBean postedComment = new CommentBean();
                            postedComment.setId(id);

                            MyUserBean myUser = AppApplication.getCurrentUser();
                            if (myUser != null){
                                postedComment.setHeadimg(myUser.getHeadimg());
                                postedComment.setNickname(myUser.getNickname());
                            }
                            // The content shown is the text the user typed, not a copy returned by
                            // the server.
                            postedComment.setContent(comment);
                            // The reply label is set only when the id is non-zero and the name is
                            // non-empty. For example, replyCommentId 0 with a name gives a plain
                            // comment.
                            if (replyCommentId != 0 && !TextUtils.isEmpty(replyToName)){
                                postedComment.setReplyTo(replyToName);
                            }
                            mView.onCommentSuccess(postedComment);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {

                        if (mView!=null){
                            mView.showErrorTip(message);
                        }
                    }
                }));
    }
}
