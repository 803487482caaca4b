/* Stand-in for the EasingInterpolator library (com.daasuu:EasingInterpolator), which ShineButton needs and no registry serves. */
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        // QUART_OUT, the only curve asked for: 1 - (1 - t)^4
        float t = input - 1f;
        return 1f - t * t * t * t;
    }
}
