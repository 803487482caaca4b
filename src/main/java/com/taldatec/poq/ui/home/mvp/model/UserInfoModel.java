/*
 * Wraps four user-profile requests from Api.getDefault(1) as Observables for the home screen
 * presenters. Each method builds its request from the ids passed in and returns an Observable that
 * does nothing until it is subscribed. The profile call and both video-list calls compose
 * RxHelper.handleResult. Going by the return types, that turns an Observable of BaseRespose<T>
 * into one of T. setFollow instead keeps the whole BaseRespose and only composes
 * RxSchedulers.io_main.
 */
package com.taldatec.poq.ui.home.mvp.model;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.bean.VideoBean;
import com.taldatec.poq.ui.home.mvp.contract.UserInfoContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * des:UserInfoMode类
 */
public class UserInfoModel implements UserInfoContract.Model {

    /**
     * Fetches fid's profile for uid. handleResult turns the wrapped BaseRespose into a bare
     * BaseUser.
     */
    @Override
    public Observable<BaseUser> getUserInfo(int uid, int fid) {
        // uid and fid go to the API in that order. The map step passes each response on as it is,
        // so the unwrapping comes from handleResult alone.
        return Api.getDefault(1).getUserInfo(uid,fid)
                .map(new Func1<BaseRespose<BaseUser>,BaseRespose<BaseUser>>(){

                    @Override
                    public BaseRespose<BaseUser> call(BaseRespose<BaseUser> usersBaseRespose) {
                        return usersBaseRespose;
                    }
                })
                .compose(RxHelper.<BaseUser>handleResult());
    }

    @Override
    public Observable<List<VideoBean>> getVideoLists(int uid, int fid, int page) {
        // Requests one page of fid's videos for uid. page is forwarded without any check, so its
        // numbering is whatever the API uses.
        return Api.getDefault(1).getMyVideoList(uid,fid,page)
                .map(new Func1<BaseRespose<List<VideoBean>>,BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {

                        return listBaseRespose;
                    }
                }).compose(RxHelper.<List<VideoBean>>handleResult());
    }

    @Override
    public Observable<List<VideoBean>> getFavortVideoList(int uid, int fid, int page) {
        // Uses the same chain as getVideoLists, but against the favourites list endpoint.
        return Api.getDefault(1).getMyFavortVideoList(uid,fid,page)
                .map(new Func1<BaseRespose<List<VideoBean>>, BaseRespose<List<VideoBean>>>() {
                    @Override
                    public BaseRespose<List<VideoBean>> call(BaseRespose<List<VideoBean>> listBaseRespose) {
                        return listBaseRespose;
                    }
                }).compose(RxHelper.<List<VideoBean>>handleResult());
    }

    @Override
    public Observable<BaseRespose> setFollow(int userId, int followId) {
        // Callers receive the BaseRespose itself rather than an unwrapped body, so whether the
        // follow took effect has to be read from its code.
        return Api.getDefault(1).setFollow(userId,followId)
                .map(new Func1<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose baseRespose) {


                        return baseRespose;
                    }
                }).compose(RxSchedulers.<BaseRespose>io_main());
    }
}
