/*
 * Bridges view clicks into an Rx subscriber: subscribing on the main thread sets a click listener
 * that emits null for each click while subscribed, and unsubscribing removes the view's click
 * listener on the main thread.
 */
package com.view.click;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class ClickOnSubscribe implements Observable.OnSubscribe {
  final View view;

  @Override
  public void call(Object subscriber) {
    subscribe((Subscriber<? super Void>) subscriber);
  }

  ClickOnSubscribe(View view) {
    this.view = view;
  }

  public void subscribe(final Subscriber<? super Void> subscriber) {
    MainThreadSubscription.verifyMainThread();

    View.OnClickListener listener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(null);
        }
      }
    };

    subscriber.add(new MainThreadSubscription() {
      @Override protected void onUnsubscribe() {
        view.setOnClickListener(null);
      }
    });
    // Replaces any listener already set on the view.
    view.setOnClickListener(listener);
  }
}
