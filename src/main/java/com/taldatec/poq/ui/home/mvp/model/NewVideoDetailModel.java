/*
 * Fetches each kind of video list, a topic with its videos, and a single video's info from the
 * server. Every method calls one Api endpoint and composes RxHelper.handleResult(), which yields
 * the response payload. The map steps return their input unchanged, so each stream amounts to the
 * Api call plus that unwrapping. The hot and by-type lists use Api.getDefault(2), while the rest
 * use Api.getDefault(1).
 */
package com.taldatec.poq.ui.home.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.TopicVideoBean;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.mvp.contract.NewVideoDetailContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

public class NewVideoDetailModel implements NewVideoDetailContract.Model {

    @Override
    public Observable<List<VideoBean>> getNetVideos(int uid, int lastVid) {
        // lastVid is forwarded as is, in place of a page index.
        return Api.getDefault(1).getLatestVideoList(uid, lastVid)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {
                        // Returning the argument keeps the type BaseRespose<List<VideoBean>>,
                        // which handleResult then unwraps to the list.
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<TopicVideoBean> requestTopicInfoAndVideos(int uid, int topicId, int page) {
        // Topic info and its page of videos arrive together as one TopicVideoBean.
        return Api.getDefault(1).requestTopicAndVideos(uid, topicId, page)
                .map(new Func1<BaseRespose<TopicVideoBean>, BaseRespose<TopicVideoBean>>() {
                    @Override
                    public BaseRespose<TopicVideoBean> call(BaseRespose<TopicVideoBean> respose) {
                        return respose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<VideoBean>> getNetVideosByMusic(int musicId, int page) {
        // Uses the same endpoint as SingleMusicModel.getNetVideos, here with an added pass-through
        // map.
        return Api.getDefault(1).getMusicVideoList(musicId, page)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<VideoBean>> requestHotVideoList(int uid, int page) {
        // Sends only uid and page, with no category or type filter.
        return Api.getDefault(2).requestHotVideoList(uid, page)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<VideoBean>> getUserVideoLists(int uid, int fid, int page) {
        // Forwards both uid and fid; getUserFavortVideoList sends the same pair to a different
        // endpoint.
        return Api.getDefault(1).getMyVideoList(uid, fid, page)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<VideoBean>> requestVideoListByType(int uid, int categoryId, int type, int page) {
        // Sends both the category id and the type for each page.
        return Api.getDefault(2).requestVideoListByType(uid, categoryId, type, page)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<VideoBean>> getUserFavortVideoList(int uid, int fid, int page) {
        return Api.getDefault(1).getMyFavortVideoList(uid, fid, page)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<VideoBean> getVideoInfo(int videoId, int userId) {
        // The only method here without a pass-through map, and it emits a single VideoBean.
        return Api.getDefault(1).getVideoInfo(videoId, userId).compose(RxHelper.handleResult());
    }

}
