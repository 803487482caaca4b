/*
 * Each addBubble call adds one TextView note at the bottom centre with a random glyph and colour,
 * plays scale and path animators together, and removes the view when the set ends. The path is a
 * cubic Bézier from the bottom centre to a random point on the top edge, with one control point
 * drawn from the lower half of the layout and one from the upper half, so each note takes its own
 * curve. Notes added in quick succession animate independently.
 */
package com.taldatec.poq.view.periscopelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Music notes that rise from the bottom centre along a random curve, fading out as they go.
 */
public class PeriscopeLayout extends RelativeLayout {
    private static final int[] COLORS = {
            Color.parseColor("#ff4965"), Color.parseColor("#ffd54f"),
            Color.parseColor("#4fc3f7"), Color.parseColor("#81c784"), Color.WHITE
    };
    private static final String[] NOTES = {"\u266A", "\u266B"};
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBubble() {
        final TextView note = new TextView(getContext());
        note.setText(NOTES[random.nextInt(NOTES.length)]);
        note.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        note.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(note, lp);
        // Measuring with unspecified specs gives the note a measured size before layout, which
        // buildPathAnimator needs to centre its start point.
        note.measure(0, 0);

        // The note grows from 30% to full size while it rises.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(note, View.SCALE_X, 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(note, View.SCALE_Y, 0.3f, 1f);
        ValueAnimator path = buildPathAnimator(note);
        set.playTogether(scaleX, scaleY, path);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each finished note keeps the layout from piling up children.
                removeView(note);
            }
        });
        set.start();
    }

    private ValueAnimator buildPathAnimator(final View target) {
        // A layout not yet measured has sizes of 0; the Math.max(1, ...) calls below keep
        // Random.nextInt from receiving 0.
        int width = getWidth();
        int height = getHeight();
        float startX = (width - target.getMeasuredWidth()) / 2f;
        float startY = height - target.getMeasuredHeight();
        PointF start = new PointF(startX, startY);
        PointF end = new PointF(random.nextInt(Math.max(1, width)), 0);
        // For a 400 px high layout the first control point's y falls between 200 and 399 and the
        // second's between 0 and 199, so the curve bends through the lower half first.
        final PointF control1 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)) + height / 2f);
        final PointF control2 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)));
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float t, PointF p0, PointF p3) {
                // Cubic Bézier weights u³, 3u²t, 3ut² and t³ sum to 1, so t = 0 gives the start
                // point and t = 1 the end point.
                float u = 1 - t;
                PointF p = new PointF();
                p.x = u * u * u * p0.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * p3.x;
                p.y = u * u * u * p0.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * p3.y;
                return p;
            }
        }, start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                // setX and setY place the note directly in parent coordinates on every frame, so
                // the layout rules only decide where it sits before the first update.
                target.setX(p.x);
                target.setY(p.y);
                // Opacity falls from 1 to 0 with the animation's fraction, so the note has
                // vanished when it reaches the top.
                target.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2500);
        return animator;
    }
}
