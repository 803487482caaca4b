package com.view.click;

import android.view.View;

import g.e_2;
import g.k;

final class ClickOnSubscribe implements e_2.a_2 {
  final View view;

  @Override
  public void call(Object subscriber) {
    subscribe((k<? super Void>) subscriber);
  }

  ClickOnSubscribe(View view) {
    this.view = view;
  }

  public void subscribe(final k<? super Void> subscriber) {
    g.a.a_2.b();

    View.OnClickListener listener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(null);
        }
      }
    };

    subscriber.add(new g.a.a_2() {
      @Override protected void a() {
        view.setOnClickListener(null);
      }
    });
    view.setOnClickListener(listener);
  }
}
