/*
 * Exposes a view's clicks as an Observable that emits null on each click; a null view is rejected
 * before anything is created.
 */
package com.view.click;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import com.view.binding.util.Preconditions;

import rx.Observable;

public final class ViewClicks {
  @CheckResult @NonNull
  public static Observable<Void> clicks(@NonNull View view) {
    Preconditions.checkNotNull(view, "view == null");
    return Observable.create(new ClickOnSubscribe(view));
  }
}
