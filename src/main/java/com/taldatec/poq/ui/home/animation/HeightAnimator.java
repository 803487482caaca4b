package com.taldatec.poq.ui.home.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimator {

    /**
     * A true collapse shrinks the view from defaultHeight to 0 while fading out; false grows it
     * from 0 while fading in. collapse must not be null because it is unboxed.
     */
    public static void animateHeight(Boolean collapse,
                                     final View view,
                                     int defaultHeight) {

        //layoutParams主要用动动态设置动画之后的值
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ValueAnimator animator;
        ObjectAnimator alpha;
        if (collapse) {
            animator = ValueAnimator.ofInt(defaultHeight, 0);
            alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        } else {
            animator = ValueAnimator.ofInt(0, defaultHeight);
            alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        }

        // 高度变化交给valueAnimator
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Height is written back on every frame, reusing the same LayoutParams object.
                layoutParams.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });

        // 透明度变化交给objectAnimator
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration applies to both animators, so height and alpha finish together after
        // 500 ms.
        animatorSet.setDuration(500);


        //设置 混合动画  两种动画并行
        animatorSet.playTogether(animator, alpha);
        animatorSet.start();
    }

}
