/*
 * Ties one user's bus listeners and subscriptions together. on registers at most one bus
 * Observable per event name and adds each subscription to a CompositeSubscription, and add puts
 * other subscriptions into it too. clear unsubscribes them all and unregisters the observables
 * from RxBus. After clear the CompositeSubscription stays unsubscribed, so anything added later is
 * unsubscribed at once.
 */
package com.jaydenxiao.common.baserx;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds what one screen listens to on the RxBus and the requests it starts, so that clear() ends
 * them all together.
 */
public class RxManager {
    public RxBus mRxBus = RxBus.getInstance();
    private Map<String, Observable<?>> mObservables = new HashMap<String, Observable<?>>();
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public <T> void on(String eventName, Action1<T> action1) {
        @SuppressWarnings("unchecked")
        Observable<T> observable = (Observable<T>) mObservables.get(eventName);
        // A second on() with the same name reuses the Observable, so both actions subscribe to one
        // subject and each post reaches both.
        if (observable == null) {
            observable = mRxBus.register(eventName);
            mObservables.put(eventName, observable);
        }
        // Delivery moves to the main thread whatever thread called post. The error action only
        // prints the stack trace, so an error does not become OnErrorNotImplementedException.
        mCompositeSubscription.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(action1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void add(Subscription m) {
        mCompositeSubscription.add(m);
    }

    public CompositeSubscription getCompositeSubscription() {
        return mCompositeSubscription;
    }

    public void clear() {
        mCompositeSubscription.unsubscribe();
        // Unregistering takes each subject out of RxBus, so later posts no longer reach it.
        for (Map.Entry<String, Observable<?>> entry : mObservables.entrySet()) {
            mRxBus.unregister(entry.getKey(), entry.getValue());
        }
        mObservables.clear();
    }

    public void post(Object tag, Object content) {
        mRxBus.post(tag, content);
    }
}
