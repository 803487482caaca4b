package com.view.click;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import com.view.binding.util.Preconditions;

import g.e_2;

public final class ViewClicks {
  @CheckResult @NonNull
  public static e_2<Void> clicks(@NonNull View view) {
    Preconditions.checkNotNull(view, "view == null");
    return e_2.a(new ClickOnSubscribe(view));
  }
}
