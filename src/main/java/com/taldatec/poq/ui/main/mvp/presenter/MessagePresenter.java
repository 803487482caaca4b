/*
 * Handles the comment, profile, update and video-publishing requests for one view. Comment listing
 * and posting call Api directly. Update info, profile changes, video upload and music logging go
 * through mModel. Every subscription is added to mRxManage. Publishing has separate steps:
 * startVideoExport runs a VideoExportTask on TaskExecutor, and getTargetId gets a scan task id for
 * the stored video over a blocking OkHttp call. Back on the main thread, getTargetId builds a JSON
 * body with createUploadBody and passes it to uploadVideo, which ends in uploadVideoSuccess or
 * uploadVideoFail. starUploadAnimation plays the publish-cover animation and tells the view when
 * it ends.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.MainHandler;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.CommentBean;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.UpLoadBean;
import com.taldatec.poq.bean.UpdateBean;
import com.taldatec.poq.bean.UploadVideo;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.bean.eventbus.ChooseTopic;
import com.taldatec.poq.download.TaskExecutor;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.ui.main.export.VideoExportTask;
import com.taldatec.poq.ui.main.video.UploadCallback;
import com.taldatec.poq.ui.main.mvp.contract.MessageContract;

import rx.functions.Func1;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter extends MessageContract.Presenter {


    /**
     * Loads one page of comments for a video and passes the list to requestMoreCommentList. No
     * loading indicator is used, and onStart only calls the superclass.
     */
    public void requestCommentLists(int videoId,int page) {
        mRxManage.add(Api.getDefault(1).getCommentList(videoId,page)
                .compose(RxHelper.<List<CommentBean>>handleResult()).subscribe(new RxSubscriber<List<CommentBean>>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void _onNext(List<CommentBean> commentBeanList) {
                mView.requestMoreCommentList(commentBeanList);
            }

            // Failures are dropped: the view gets neither a tip nor a callback, so a failed page
            // adds nothing.
            @Override
            protected void _onError(String message, int code) {

            }
        }));
    }

    /**
     * Posts a comment and, on success, builds the comment locally rather than using the server's
     * object, keeping only the id the server returned. replyName is never sent and only labels the
     * local copy. rid is sent to the server as given.
     */
    public void addComment(int uid, int videoId,String replyName, int rid,String comment) {
        mRxManage.add(Api.getDefault(1).addComment(uid,videoId,rid,comment)
                .map(new Func1<BaseRespose<CommentBean>, BaseRespose<CommentBean>>(){
                    @Override
                    public BaseRespose<CommentBean> call(BaseRespose<CommentBean> response) {
                        return response;
                    }
                })
                .compose(RxHelper.<CommentBean>handleResult())
                .subscribe(new RxSubscriber<CommentBean>(null,false) {
            @Override
            protected void _onNext(CommentBean commentBean) {
                if (mView != null) {
                    int oid = commentBean.getId();
                    // The local copy holds the server id and the comment text as typed. Headimg
                    // and nickname come from AppApplication.getCurrentUser(). When there is no
                    // current user they stay unset, but the id and content are still filled.
                    CommentBean newComment = new CommentBean();
                    newComment.setId(oid);
                    MyUserBean myUser = AppApplication.getCurrentUser();
                    if (myUser != null) {
                        newComment.setHeadimg(myUser.getHeadimg());
                        newComment.setNickname(myUser.getNickname());
                    }
                    newComment.setContent(comment);
                    // replyTo is set only for a named reply. rid 12 with a non-empty replyName
                    // sets it. rid 0 leaves it unset even when replyName is given, and so does an
                    // empty replyName.
                    if (rid != 0 && !TextUtils.isEmpty(replyName)) {
                        newComment.setReplyTo(replyName);
                    }
                    mView.onCommentSuccess(newComment);
                }
            }

            @Override
            protected void _onError(String message, int code) {
                if (mView != null) {
                    mView.showErrorTip(message);
                }
            }
        }));
    }

    /**
     * Asks the model for update info. A non-null UpdateBean goes to setUpdate. A null result or
     * any error leaves the view untouched, and no loading is shown.
     */
    @Override
    public void getUpdateInfo() {
        mRxManage.add(mModel.getUpdateInfo().subscribe(new RxSubscriber<UpdateBean>(mContext,false) {
            @Override
            protected void _onNext(UpdateBean updateBean) {
                if(updateBean != null){
                    mView.setUpdate(updateBean);
                }
            }

            @Override
            protected void _onError(String message, int code) {

            }
        }));
    }

    /**
     * Sends a prepared body to update the profile. The returned MyUserBean reaches
     * updateUserInfoResult before loading is hidden, and errors show the server message.
     */
    @Override
    public void updateUserInfo(RequestBody body) {
        mRxManage.add(mModel.updateUserInfo(body).subscribe(new RxSubscriber<MyUserBean>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(MyUserBean userBean) {
                mView.updateUserInfoResult(userBean);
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
     * Sends a publish request body; getTargetId passes one made by createUploadBody. upLoadBean is
     * not sent but is carried along, so uploadVideoSuccess receives it together with the server's
     * UploadVideo. A failure hides loading and calls uploadVideoFail rather than showErrorTip.
     */
    @Override
    public void uploadVideo(RequestBody body, UpLoadBean upLoadBean) {
        mRxManage.add(mModel.uploadVideo(body).subscribe(new RxSubscriber<UploadVideo>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(UploadVideo uploadVideo) {
                mView.uploadVideoSuccess(uploadVideo,upLoadBean);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
                mView.uploadVideoFail();
            }
        }));
    }

    /**
     * Success only logs the response text through LogUtils and hides loading. Failure only hides
     * loading, so the view is never told the outcome.
     */
    @Override
    public void uploadMusicLog(RequestBody body) {
        mRxManage.add(mModel.uploadMusicLog(body).subscribe(new RxSubscriber<BaseRespose>(mContext,false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseRespose baseRespose) {
                LogUtils.loge(" ========  "+baseRespose.toString());
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int code) {
                mView.stopLoading();
            }
        }));
    }


    /**
     * Hands a VideoExportTask for the bean to TaskExecutor instead of running it on the calling
     * thread. Progress and results go to the given callback, not to mView.
     */
    public void startVideoExport(Context ctx,UpLoadBean upLoadBean, UploadCallback callback) {

        TaskExecutor.getInstance().execute(new VideoExportTask(ctx, upLoadBean, callback));
    }


    /**
     * 检测视频是否包含敏感信息
     */
    public void getTargetId(UpLoadBean upLoadBean) {

        final String videoKey = upLoadBean.getVideoKey();
        final boolean isLandscape = upLoadBean.isLandscape();
        // Landscape videos are looked up under "landscape/" and others under "video/". With
        // videoKey "k1" and isLandscape true, the URL path becomes landscape/k1.mp4 on
        // sourceBucketHost.
        String prefix;
        if (isLandscape) {
            prefix = "landscape/";
        } else {
            prefix = "video/";
        }

        // The query asks the storage host to run the video scan named in x-oss-process on that
        // object. The JSON reply is read for data.taskId.
        String url = OssUploadManager.sourceBucketHost + prefix + videoKey+".mp4?x-oss-process=udf/green/video/scan,porn";
        Request request = new Request.Builder()
                .url(url)
                .addHeader("User-Agent","OkHttp Headers.java")
                .build();
        // A new OkHttpClient is created per call, and execute() blocks until the reply arrives.
        // This method must therefore run off the main thread, where Android throws
        // NetworkOnMainThreadException. For the same reason, every view update below is posted
        // through MainHandler.
        final OkHttpClient httpClient = new OkHttpClient();
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                // A reply without data or taskId throws JSONException and ends in postUploadFail,
                // the same as a transport error.
                final String taskId = data.getString("taskId");

                // Posted so that uploadVideo, whose onStart calls mView.showLoading, starts from
                // the main thread.
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        // Strips ".mp4" so that file_name holds the bare key: "k1.mp4" becomes
                        // "k1", and "k1" stays "k1".
                        String fileName = videoKey.replace(".mp4","");
                        RequestBody body = createUploadBody(fileName, taskId,isLandscape,upLoadBean);
                        uploadVideo(body,upLoadBean);
                    }
                });

            } else {
                // A reply outside 200–299 is closed without reading its body and is reported as
                // uploadVideoFail.
                response.close();
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.uploadVideoFail();
                    }
                });

            }
        } catch (JSONException e) {
            Log.e("GetSTSTokenFail", e.toString());
            e.printStackTrace();
            // A malformed reply and a network failure both end in the same postUploadFail.
            postUploadFail();
        } catch (IOException e) {
            e.printStackTrace();
            postUploadFail();
        }
    }

    /**
     * Shared failure path for the catch blocks. It posts uploadVideoFail to the main thread
     * because getTargetId runs off it.
     */
    private void postUploadFail() {
        MainHandler.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                mView.uploadVideoFail();
            }
        });
    }

    /**
     * Builds the JSON publish body from the bean and the scan task id, using fallbacks instead of
     * failing. With no current user, uid is left out. With no music, mid is 0. With no topic,
     * topic_id is 0. With no video type, category_id is 0. If building the JSON throws, null is
     * returned.
     */
    private RequestBody createUploadBody(String objectName ,String taskId, boolean isLandscape,UpLoadBean upLoadBean) {
        RequestBody uploadBody = null;

        MusicBean musicBean = upLoadBean.getMusicBean();
        ChooseTopic topic = upLoadBean.getTopic();
        VideoType type = upLoadBean.getVideoType();
        try {
            JSONObject object = new JSONObject();
            MyUserBean myUser = AppApplication.getCurrentUser();
            if (myUser != null) {
                object.put("uid", myUser.getHello_id());
            }
            object.put("mid", musicBean != null ? musicBean.getMid() : 0);
            object.put("title", upLoadBean.getTitle());
            object.put("file_name", objectName);
            object.put("task_id", taskId);
            object.put("location", "");
            // Orientation is sent as "cross" for landscape and "vertical" otherwise, matching the
            // prefix chosen in getTargetId.
            object.put("type", isLandscape ? "cross" : "vertical");
            object.put("topic_id", topic==null?0:topic.gettId());
            object.put("category_id",type==null?0:type.getCategory_id());

            uploadBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadBody;
    }
    /**
     * Plays R.anim.publish_cover on the image. The listener is attached after startAnimation, and
     * only onAnimationEnd does anything: it posts mView.onAnimationEnd through MainHandler.
     */
    public void starUploadAnimation(ImageView image) {

        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.publish_cover);
        image.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.onAnimationEnd();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


}
