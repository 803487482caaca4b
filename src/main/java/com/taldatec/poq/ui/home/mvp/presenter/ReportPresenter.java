/*
 * Sends a content report outside the MVP contract and tells the user the outcome with a toast. The
 * class owns its own RxManager and the Context it was built with. That Context must be non-null,
 * because both result paths read string resources from it. A caller that needs to act when the
 * request finishes passes a ReportCallback, which runs after the toast on either outcome; a null
 * callback is allowed.
 */
package com.taldatec.poq.ui.home.mvp.presenter;

import android.content.Context;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSchedulers;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;

import rx.functions.Func1;

public class ReportPresenter {
    /**
     * Holds this presenter's subscriptions; a new one is created for each instance.
     */
    private RxManager rxManager;
    private Context context;
    public ReportPresenter(Context context){
        this.context=context;
        rxManager=new RxManager();
    }
    public interface ReportCallback{
        void onReportResult();
    }
    /**
     * Sends a report and shows a toast with the result.
     *
     * @param callback   notified once the request has finished, on success or failure
     */
    public void report(int uid,int fid, int vid,int reasonId,int type,
                       final ReportCallback callback){
        rxManager.add(Api.getDefault(1).report(uid,fid,vid,reasonId,type)
        .map(new Func1<BaseRespose, BaseRespose>() {
            @Override
            public BaseRespose call(BaseRespose baseRespose) {
                return baseRespose;
            }
        }).compose(RxSchedulers.<BaseRespose>io_main())
                .subscribe(new RxSubscriber<BaseRespose>(null,false) {
                    @Override
                    protected void _onNext(BaseRespose baseRespose) {
                        // Only code 0 counts as success. A response with any other code still
                        // arrives here and gets the failure toast.
                        if (baseRespose.code==0){
                            ToastUitl.showShort(context.getResources().getString(R.string.report_success));
                        }else {
                            ToastUitl.showShort(context.getResources().getString(R.string.report_fail));
                        }
                        if (callback != null){
                            callback.onReportResult();
                        }


                    }

                    @Override
                    protected void _onError(String message, int code) {
                        ToastUitl.showShort(context.getResources().getString(R.string.report_fail));
                        if (callback != null){
                            callback.onReportResult();
                        }
                    }
                }));
    }
}
