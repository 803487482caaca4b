package com.jaydenxiao.common.baserx;

import com.jaydenxiao.common.basebean.BaseRespose;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Unwraps the server's answers and counts down.
 */
public class RxHelper {

    /**
     * Passes the data of a successful answer on, on the main thread; any other answer becomes an
     * error carrying the server's message and code.
     */
    public static <T> Observable.Transformer<BaseRespose<T>, T> handleResult() {
        return new Observable.Transformer<BaseRespose<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseRespose<T>> observable) {
                return observable.flatMap(new Func1<BaseRespose<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseRespose<T> result) {
                        if (result.success()) {
                            return Observable.just(result.data);
                        }
                        return Observable.error(new ServerException(result.msg, result.code));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits time, time-1, ... 0 once a second, on the main thread, then completes.
     */
    public static Observable<Integer> countdown(final int time) {
        return Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return time - increaseTime.intValue();
                    }
                })
                .take(time + 1);
    }
}
