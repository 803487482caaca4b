/*
 * Sends follow requests for a list item. Unlike the contract presenters, it has no model, calls
 * Api directly and keeps its own RxManager. The server reply decides the outcome. Code 1 reports
 * followFail. The msg text selects followSuccess(1) for a follow or followSuccess(0) for an
 * unfollow.
 */
package com.taldatec.poq.ui.main.mvp.presenter;

import android.text.TextUtils;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.ui.main.mvp.MessageViewHolderView;

import rx.functions.Func1;

public class MessageViewHolderPresenter{

    /**
     * The view that receives follow results; each callback checks it for null before use.
     */
    private final MessageViewHolderView mView;
    /**
     * Holds the setFollow subscriptions and is created once per presenter instance.
     */
    private final RxManager rxManager;

    public MessageViewHolderPresenter(MessageViewHolderView view) {
        mView = view;
        rxManager = new RxManager();
    }

    /**
     * The same call is used for following and unfollowing, and which one happened is read from the
     * reply text.
     */
    public void setFollow(int uid,int followId){
        rxManager.add( Api.getDefault(1).setFollow(uid, followId)
                .map(new Func1<BaseRespose, BaseRespose>() {
                    @Override
                    public BaseRespose call(BaseRespose response) {
                        return response;
                    }
                }).compose(RxSchedulers.<BaseRespose>io_main()).subscribe(new RxSubscriber<BaseRespose>(null, false) {

                    @Override
                    protected void _onNext(BaseRespose baseRespose) {
                        // A non-failure response with an empty msg is dropped without any view callback.
                        if (TextUtils.isEmpty(baseRespose.msg) && baseRespose.code != 1) return;

                        if(mView != null) {
                            if(baseRespose.code==1&&mView!=null) {
                                mView.followFail();
                            }
                            // Only these two exact messages count as success. Any other non-empty
                            // msg with a code other than 1 triggers no callback.
                            if(TextUtils.equals(baseRespose.msg, "关注成功")){
                                mView.followSuccess(1);
                            }else if(TextUtils.equals(baseRespose.msg, "取消关注成功")){
                                mView.followSuccess(0);
                            }
                        }

                    }

                    @Override
                    protected void _onError(String message,int code) {
                        if(mView != null) {
                            mView.followFail();
                        }
                    }
                }));
    }
}
