package com.taldatec.poq.ui.camera.checksum;

import android.content.Context;

import com.jaydenxiao.common.commonutils.GlideRoundTransformUtil;

/**
 * Crops the loaded picture to a centred circle (music covers, filter icons).
 */
public class CircleBitmapTransformation extends GlideRoundTransformUtil {

    public CircleBitmapTransformation(Context context) {
        super(context, true, 0f);
    }
}
