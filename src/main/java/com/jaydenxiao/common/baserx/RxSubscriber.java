package com.jaydenxiao.common.baserx;

import android.app.Activity;
import android.content.Context;

import com.jaydenxiao.common.commonwidget.LoadingDialog;

import java.io.IOException;

import rx.Subscriber;

/**
 * Subscriber of the app's requests: optionally shows the loading dialog while the request runs,
 * and hands the result to _onNext or a message and code to _onError.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    /** The code passed to _onError when the request failed without a server code. */
    public static final int ERROR_NETWORK = -1;

    private Context context;
    private boolean showDialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    public RxSubscriber(Context context) {
        this(context, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog && context instanceof Activity) {
            LoadingDialog.showDialogForLoading((Activity) context);
        }
    }

    @Override
    public void onCompleted() {
        if (showDialog) {
            LoadingDialog.cancelDialogForLoading();
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (showDialog) {
            LoadingDialog.cancelDialogForLoading();
        }
        e.printStackTrace();
        if (e instanceof ServerException) {
            _onError(e.getMessage(), ((ServerException) e).code);
        } else if (e instanceof IOException) {
            _onError("网络不可用", ERROR_NETWORK);
        } else {
            _onError(String.valueOf(e.getMessage()), ERROR_NETWORK);
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message, int code);
}
