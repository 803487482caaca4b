/*
 * Keeps the on/off state in checked and the thumb position in fraction, which onDraw turns into
 * the track colour and the thumb centre. A tap goes through toggle, which animates only when the
 * effect is on and then notifies the listener; setChecked always jumps and never notifies. Any
 * running animation is cancelled before a new state is applied, so only one animator writes
 * fraction at a time.
 */
package com.taldatec.poq.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it and reports the
 * new state; setChecked changes it without reporting.
 */
public class SwitchButton extends View {
    private static final int CHECKED_COLOR = Color.parseColor("#ff4965");
    private static final int UNCHECKED_COLOR = Color.parseColor("#dddddd");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private boolean enableEffect = true;
    private boolean shadowEffect;
    /**
     * 0 with the thumb on the left (off), 1 on the right (on).
     */
    private float fraction;
    /**
     * Kept so a state change can cancel a slide still in progress.
     */
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void toggle() {
        // The listener is called after the state is set, so it sees the new value at once, even
        // while the thumb is still sliding.
        setCheckedInternal(!checked, enableEffect);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setChecked(boolean checked) {
        setCheckedInternal(checked, false);
    }

    private void setCheckedInternal(boolean checked, boolean animate) {
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            // Starting from the current fraction rather than from 0 or 1 lets a tap during a slide
            // reverse the thumb from where it is.
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
    }

    /**
     * With the effect on, the thumb slides to its new side; with it off, it jumps.
     */
    public void setEnableEffect(boolean enableEffect) {
        this.enableEffect = enableEffect;
    }

    /**
     * Draws a soft shadow under the thumb.
     */
    public void setShadowEffect(boolean shadowEffect) {
        this.shadowEffect = shadowEffect;
        // Paint shadow layers on shapes are drawn by the software renderer, so the layer type
        // switches together with the effect.
        setLayerType(shadowEffect ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_NONE, null);
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 52 by 30 dp is the preferred size; resolveSize takes an exact size from the parent as
        // given and caps the preferred size by an at-most limit.
        int width = resolveSize(dp(52), widthMeasureSpec);
        int height = resolveSize(dp(30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits 3 dp inside the padding on every side, and its ends are semicircles of
        // half its height.
        float inset = dp(3);
        track.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float radius = track.height() / 2f;

        // Cleared each frame so the track is not drawn with the shadow left on the paint by the
        // previous frame's thumb.
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(UNCHECKED_COLOR, CHECKED_COLOR, fraction));
        canvas.drawRoundRect(track, radius, radius, paint);

        float thumbRadius = radius - dp(2);
        // The thumb centre travels between the centres of the two end caps; a track 46 wide and 24
        // high gives radius 12 and cx from left + 12 at fraction 0 to left + 34 at fraction 1.
        float cx = track.left + radius + (track.width() - 2 * radius) * fraction;
        paint.setColor(Color.WHITE);
        if (shadowEffect) {
            paint.setShadowLayer(dp(2), 0, dp(1), 0x55000000);
        }
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }

    /**
     * Interpolates each RGB channel linearly and drops alpha; at f = 0.5 each channel lies halfway
     * between the two colours.
     */
    private static int blend(int from, int to, float f) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }

    private int dp(float value) {
        // Truncates to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
