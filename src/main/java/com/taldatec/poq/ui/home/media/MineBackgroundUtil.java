/*
 * Builds a new oval GradientDrawable filled with one of five fixed colours chosen at random on
 * each call.
 */
package com.taldatec.poq.ui.home.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Random;

/**
 * A round backdrop in one of a few colours, picked at random, for behind an avatar.
 */
public class MineBackgroundUtil {
    private static final int[] COLORS = {
            Color.parseColor("#ff4965"), Color.parseColor("#ffb74d"), Color.parseColor("#4fc3f7"),
            Color.parseColor("#81c784"), Color.parseColor("#ba68c8")
    };
    /**
     * One generator shared by all calls.
     */
    private static final Random RANDOM = new Random();

    public static Drawable getRandomBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // nextInt(5) yields 0 to 4, so every index of COLORS can be picked and none falls outside
        // the array.
        drawable.setColor(COLORS[RANDOM.nextInt(COLORS.length)]);
        return drawable;
    }
}
