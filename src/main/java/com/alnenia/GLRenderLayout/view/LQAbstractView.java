/*
 * Subclasses set themselves up, draw with a time value, release resources, and answer touch events
 * with a boolean.
 */
package com.alnenia.GLRenderLayout.view;

import android.view.MotionEvent;

/**
 * 描述：显示视图抽象类
 * 注意：具体应用调用的方法具体实现
 */
public abstract class LQAbstractView {

    public abstract void initView();

    public abstract void drawView(long time);

    public abstract void onDestroy();

    public abstract boolean onTouchEvent(MotionEvent event, long allCount);
}
