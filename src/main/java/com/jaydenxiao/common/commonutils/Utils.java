/*
 * Turns one image resource into a drawable that greys itself while pressed.
 */
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

public class Utils {

    /**
     * The drawable as it is, darkened by a grey mask while pressed.
     */
    public static Drawable getMaskDrawable(Context context, int resId) {
        Drawable normal = ContextCompat.getDrawable(context, resId);
        // mutate() gives the pressed copy its own state, so the grey filter does not reach the
        // normal drawable or other users of the same resource.
        Drawable pressed = ContextCompat.getDrawable(context, resId).mutate();
        pressed.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // Added last because a StateListDrawable uses the first state that matches, and the empty
        // set matches every state.
        states.addState(new int[]{}, normal);
        return states;
    }
}
